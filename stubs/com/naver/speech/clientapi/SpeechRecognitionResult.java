package com.naver.speech.clientapi;

import java.util.List;

/** Stand-in for the voice recognition client SDK (com.naver.speech.clientapi, not served). */
public class SpeechRecognitionResult {
    private final List<String> results;

    public SpeechRecognitionResult(List<String> results) {
        this.results = results;
    }

    public List<String> getResults() {
        return results;
    }
}
