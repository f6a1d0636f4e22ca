/*
 * Enumerates ad event kinds, with the VD_ prefix marking video playback events.
 */
package com.naver.gfpsdk.internal.omid;

public enum OmidEventType {
    IMPRESSION,
    CLICK,
    VD_FULLSCREEN,
    VD_NORMAL,
    ERROR,
    VD_START,
    VD_1Q,
    VD_MID,
    VD_3Q,
    VD_COMPLETE,
    VD_PAUSE,
    VD_RESUME,
    VD_BUFFER_START,
    VD_BUFFER_END,
    VD_VOLUME_CHANGE,
    VD_SKIP;
    /**
     * Returns a fresh array in declaration order on every call, so a caller can change it without
     * affecting other callers.
     */
    public static final OmidEventType[] allValues() {
        return new OmidEventType[]{IMPRESSION, CLICK, VD_FULLSCREEN, VD_NORMAL, ERROR, VD_START, VD_1Q, VD_MID, VD_3Q, VD_COMPLETE, VD_PAUSE, VD_RESUME, VD_BUFFER_START, VD_BUFFER_END, VD_VOLUME_CHANGE, VD_SKIP};
    }
}
