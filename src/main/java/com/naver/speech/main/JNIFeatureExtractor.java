/*
 * Implements FeatureExtractor by passing every call to native methods of the SpeechRecogJNI
 * library. The library is loaded when the class is first initialised, so a missing library fails
 * at that point with UnsatisfiedLinkError.
 */
package com.naver.speech.main;

public class JNIFeatureExtractor implements FeatureExtractor {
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

    @Override
    public short[] extract(short[] speech) {
        // Always passes offset 0 and length 320, so only the first 320 samples of the array are
        // used, matching the frame size AudioManager copies.
        return extractFeature(speech, 0, 320);
    }

    // Java and JNI interface
    private native String getVersionByJNI();
    private native void initializeByJNI();
    private native void uninitializeByJNI();

    public short[] extractFeature(short[] pcmArray, int offsetInShorts, int lenInShorts) {
	// The native call receives the offset and length, so a caller can extract from part of a
	// larger array without copying it.
	short[] extractedFeatureScalarArray = extractFeatureByJNI(pcmArray, offsetInShorts, lenInShorts);
	return extractedFeatureScalarArray;
    }

    private native short[] extractFeatureByJNI(short[] pcmArray, int offsetInShorts, int lenInShorts);
}
