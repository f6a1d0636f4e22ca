/*
 * Immutable event carrying one string, the original content of a finished speech-practice
 * evaluation.
 */
package com.nhn.android.naverdic.eventbus.events;

/**
 * 语音练习 结果数据
 */
public class SpeechEvaluationResultEvent {

    private String mResultOriginalContent;

    public SpeechEvaluationResultEvent(String originalContent) {
        mResultOriginalContent = originalContent;
    }

    public String getResultOriginalContent() {
        return mResultOriginalContent;
    }
}
