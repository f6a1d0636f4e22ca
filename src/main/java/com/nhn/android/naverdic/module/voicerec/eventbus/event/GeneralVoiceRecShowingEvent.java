/*
 * Carries one boolean, set by the constructor and read with isShowing.
 */
package com.nhn.android.naverdic.module.voicerec.eventbus.event;

/**
 * 语音识别显示Event
 */
public class GeneralVoiceRecShowingEvent {
    private boolean showing;

    /**
     * Private, so callers must always pass the flag explicitly.
     */
    private GeneralVoiceRecShowingEvent() {}

    public GeneralVoiceRecShowingEvent(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }
}
