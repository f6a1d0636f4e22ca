package com.naver.speech.main;

/**
 * One event for SpeechRecognizer.handleEvent: an EVENT_* type and its data (session id, partial
 * text, feature frames, result or error code).
 */
public class Message {
    private final int type;
    private final Object data;

    private Message(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static Message obtain(int type, Object data) {
        return new Message(type, data);
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
