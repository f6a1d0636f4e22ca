/*
 * Holds a result string, set at construction and returned unchanged by getResult.
 */
package com.nhn.android.naverdic.module.voicerec.eventbus.event;

/**
 * 语音识别结果Event
 */
public class GeneralVoiceResultEvent {
    private String mResult;

    public GeneralVoiceResultEvent(String result) {
        mResult = result;
    }

    public String getResult() {
        return mResult;
    }
}
