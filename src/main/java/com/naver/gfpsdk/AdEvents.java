/*
 * Static helpers named after AdapterProcessorListener callbacks, each taking the listener first
 * and then that callback's payload. As written every body is empty, so a call leaves the listener
 * untouched and has no other effect.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Empty handlers for {@link AdapterProcessorListener} events.
 */
public final class AdEvents {

    /**
     * The AdSize2 argument mirrors onAdLoaded; onAdViewReady and onAdLoadFailed have no helper in
     * this class.
     */
    public static void notifyAdLoaded(AdapterProcessorListener listener, @NonNull AdSize2 size) {
        // not implemented
    }

    /**
     * Mirrors onAdError rather than onAdLoadFailed, though both listener methods take a GfpError.
     */
    public static void notifyAdError(AdapterProcessorListener listener, @NonNull GfpError gfpError) {
        // not implemented
    }

    public static void notifyAdImpression(AdapterProcessorListener listener) {
        // not implemented
    }

    public static void notifyAdClicked(AdapterProcessorListener listener) {
        // not implemented
    }

    public static void notifyAdMuted(AdapterProcessorListener listener) {
        // not implemented
    }

    public static void notifyAdDestroyed(AdapterProcessorListener listener) {
        // not implemented
    }

    public static void notifyVideoProgress(AdapterProcessorListener listener, int progress) {
        // not implemented
    }

    /**
     * Parameter types match the listener methods one for one, so a body can forward its arguments
     * unchanged.
     */
    public static void notifyAdMetaChanged(AdapterProcessorListener listener, @NonNull Map<String, String> meta) {
        // not implemented
    }

    public static void notifyExpandableAdEvent(AdapterProcessorListener listener, @NonNull ExpandableAdEvent eventState) {
        // not implemented
    }
}
