/*
 * Holds a View reference, set at construction and returned unchanged by getEventView.
 */
package com.nhn.android.naverdic.module.voicerec.eventbus.event;

import android.view.View;

/**
 * 语音识别Event
 */
public class GeneralVoiceRecEvent {
    private View mView;

    public GeneralVoiceRecEvent(View view) {
        mView = view;
    }

    public View getEventView() {
        return mView;
    }
}
