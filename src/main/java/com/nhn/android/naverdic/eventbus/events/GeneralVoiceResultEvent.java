/*
 * Carries a voice-recognition result string; the fragment posts it as JSON with langCode and
 * content.
 */
package com.nhn.android.naverdic.eventbus.events;

public class GeneralVoiceResultEvent {
    private String mResult;

    public GeneralVoiceResultEvent(String result) {
        mResult = result;
    }

    public String getResult() {
        return mResult;
    }
}
