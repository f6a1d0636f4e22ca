package com.naver.speech.clientapi;

/** Stand-in for the voice recognition client SDK (com.naver.speech.clientapi, not served). */
public interface SpeechRecognitionListener {
    void onInactive();
    void onReady();
    void onRecord(short[] speech);
    void onPartialResult(String partialResult);
    void onEndPointDetected();
    void onResult(SpeechRecognitionResult result);
    void onError(int errorCode);
    void onEndPointDetectTypeSelected(SpeechConfig.EndPointDetectType endPointDetectType);
}
