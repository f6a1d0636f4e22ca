package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Empty handlers for {@link AdEventListener3} events.
 */
public final class AdEvents {

    public static void notifyAdLoaded(AdEventListener3 listener, @NonNull AdSize2 size) {
        // not implemented
    }

    public static void notifyAdError(AdEventListener3 listener, @NonNull GfpError gfpError) {
        // not implemented
    }

    public static void notifyAdImpression(AdEventListener3 listener) {
        // not implemented
    }

    public static void notifyAdClicked(AdEventListener3 listener) {
        // not implemented
    }

    public static void notifyAdMuted(AdEventListener3 listener) {
        // not implemented
    }

    public static void notifyAdDestroyed(AdEventListener3 listener) {
        // not implemented
    }

    public static void notifyVideoProgress(AdEventListener3 listener, int progress) {
        // not implemented
    }

    public static void notifyAdMetaChanged(AdEventListener3 listener, @NonNull Map<String, String> meta) {
        // not implemented
    }

    public static void notifyExpandableAdEvent(AdEventListener3 listener, @NonNull ExpandableAdEvent eventState) {
        // not implemented
    }
}
