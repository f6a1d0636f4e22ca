/*
 * Carries a recognizer event type, taken from the five codes below, plus an optional value whose
 * meaning depends on the type.
 */
package com.nhn.android.naverdic.module.voicerec.eventbus.event;

/**
 * voice recognize event
 */

public class GeneralVoiceRecognizerEvent {
    public static final int EVENT_RECORD_DECIBEL = 0x170;
    public static final int EVENT_PARTIAL_RESULT = 0x171;
    public static final int EVENT_RESULT = 0x172;
    public static final int EVENT_ERROR = 0x173;
    public static final int EVENT_END_POINT_DETECTED = 0x174;

    private final int mEventType;
    /**
     * Stays null when the type-only constructor is used; readers must cast it to the type they
     * expect.
     */
    private Object mEventValue;

    public GeneralVoiceRecognizerEvent(int eventType) {
        mEventType = eventType;
    }

    public GeneralVoiceRecognizerEvent(int eventType, Object eventValue) {
        mEventType = eventType;
        mEventValue = eventValue;
    }

    public int getEventType() {
        return mEventType;
    }

    public Object getEventValue() {
        return mEventValue;
    }
}
