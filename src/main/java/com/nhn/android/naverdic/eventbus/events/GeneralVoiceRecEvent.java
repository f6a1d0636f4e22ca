/*
 * Wraps the view behind a voice-recognition control event; subscribers switch on its id.
 */
package com.nhn.android.naverdic.eventbus.events;

import android.view.View;

public class GeneralVoiceRecEvent {
    private View mView;

    public GeneralVoiceRecEvent(View view) {
        mView = view;
    }

    public View getEventView() {
        return mView;
    }
}
