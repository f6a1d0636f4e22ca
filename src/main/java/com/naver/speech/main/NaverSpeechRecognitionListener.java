package com.naver.speech.main;

/**
 * Callbacks through which the recognizer reports readiness, inactivity, error codes, end-point
 * detection, partial and final results, and recorded samples to the application.
 */
public interface NaverSpeechRecognitionListener {
	void onReady();
	void onInactive();
	void onError(int errorCode);
	void onEndPointDetected();
	void onResult(SpeechRecognizerResult result);
	
	// partial result 전달용 메소드
	void onPartitialResult(String partResult);
	
	// recorded samples
	void onRecord(short[] newSamples);
}
