/*
 * Wraps one recognizer callback as a type code plus an optional value. The value is null from the
 * one-argument constructor, a Float for decibels, a String for results and an Integer for errors.
 */
package com.nhn.android.naverdic.recognizer;

public class GeneralVoiceRecognizerEvent {
    public static final int EVENT_RECORD_DECIBEL = 368;
    public static final int EVENT_PARTIAL_RESULT = 369;
    public static final int EVENT_RESULT = 370;
    public static final int EVENT_ERROR = 371;
    public static final int EVENT_END_POINT_DETECTED = 372;
    private final int mEventType;
    private Object mEventValue;

    public GeneralVoiceRecognizerEvent(int eventType) {
        this.mEventType = eventType;
    }

    public GeneralVoiceRecognizerEvent(int eventType, Object value) {
        this.mEventType = eventType;
        this.mEventValue = value;
    }

    public int getEventType() {
        return mEventType;
    }

    public Object getEventValue() {
        return mEventValue;
    }
}
