/*
 * Static helpers for AdEventListener2, one per playback event (start, complete, pause, resume,
 * skip, click, mute), each taking the MediaFileInfo of the file involved. A final one takes a
 * GfpError instead. The class keeps no state, so the listener is passed on every call.
 */
package com.naver.gfpsdk;

/**
 * Handlers for {@link AdEventListener2}.
 */
public final class AdEventHandlers {

    public static void onStart(AdEventListener2 listener, MediaFileInfo mediaFileInfo) {

    }

    public static void onComplete(AdEventListener2 listener, MediaFileInfo mediaFileInfo) {

    }

    public static void onPause(AdEventListener2 listener, MediaFileInfo mediaFileInfo) {

    }

    public static void onResume(AdEventListener2 listener, MediaFileInfo mediaFileInfo) {

    }

    public static void onSkip(AdEventListener2 listener, MediaFileInfo mediaFileInfo) {

    }

    public static void onClick(AdEventListener2 listener, MediaFileInfo mediaFileInfo) {

    }

    public static void onMute(AdEventListener2 listener, MediaFileInfo mediaFileInfo) {

    }

    public static void onError(AdEventListener2 listener, GfpError error) {

    }

}
