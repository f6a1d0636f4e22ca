/*
 * Contract for turning speech samples into feature vectors: AudioManager calls initialize before
 * its capture loop, then extract on each 320-sample frame expecting 39 values back, and
 * unInitialize after the loop.
 */
package com.naver.speech.main;

public interface FeatureExtractor {
	// Feature Extraction Processor Interfaces
	public void initialize();
	public String getVersion();
	public void unInitialize();
    public short[] extract(short[] speech);

}
