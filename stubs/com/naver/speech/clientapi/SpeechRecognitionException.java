package com.naver.speech.clientapi;

/** Stand-in for the voice recognition client SDK (com.naver.speech.clientapi, not served). */
public class SpeechRecognitionException extends Exception {
    public SpeechRecognitionException(String message) {
        super(message);
    }
}
