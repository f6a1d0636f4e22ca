/*
 * Connects the speech feature-extractor interface to the native SpeechRecogJNI library, which the
 * static block loads when the class is first initialized; each method passes straight through to a
 * native counterpart.
 */
package com.naver.techlab.mobile.speech.audio;

public class FeatureExtractor implements com.naver.speech.main.FeatureExtractor {

    static {
        System.loadLibrary("SpeechRecogJNI");
    }

    @Override
    public String getVersion() {
        return getVersionByJNI();
    }

    @Override
    public void initialize() {
        initializeByJNI();
    }

    @Override
    public void unInitialize() {
        uninitializeByJNI();
    }

    /**
     * The same native call as unInitialize, under a second spelling.
     */
    public void uninitialize() {
        uninitializeByJNI();
    }

    @Override
    public short[] extract(short[] input) {
        // Always passes a window of 320 samples starting at index 0, whatever the length of input.
        return extractFeature(input, 0, 320);
    }

    public short[] extractFeature(short[] samples, int startIdx, int numSamples) {
        short[] extractedFeatureScalarArray = extractFeatureByJNI(samples, startIdx, numSamples);
        return extractedFeatureScalarArray;
    }

    private native void initializeByJNI();
    private native void uninitializeByJNI();
    private native short[] extractFeatureByJNI(short[] samples,int  startIdx, int numSamples);
    private native String getVersionByJNI();
}
