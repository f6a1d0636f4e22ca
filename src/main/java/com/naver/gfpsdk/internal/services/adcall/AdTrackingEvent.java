/*
 * Defines the tracking events used as event tracker keys, each with the string key it is reported
 * under and whether it is meant to fire only once.
 */
package com.naver.gfpsdk.internal.services.adcall;

import com.naver.gfpsdk.internal.EventTracker;

import org.jetbrains.annotations.NotNull;

public enum AdTrackingEvent implements EventTracker.EventTrackerKey {
    ACK_IMPRESSION("ackImpressions", true),
    CLICKED("clicks", false),
    COMPLETED("completions", true),
    MUTED("mute", true),
    ATTACHED("attached", true),
    RENDERED_IMPRESSION("renderedImpressions", true),
    VIEWABLE_IMPRESSION("viewableImpressions", true),
    LOAD_ERROR("loadErrors", true),
    START_ERROR("startErrors", false),
    LAZY_RENDER_MEDIA_FAILED("lazyRenderMediaFailed", true),
    CLOSED("close", true),
    V_IMP_1PX("vimp1px", true),
    V_IMP_100("vimp100", true),
    V_IMP_100P("vimp100p", true),
    BOUNCE("bounce", false),
    PRIV("priv", false);

    @NotNull
    private final String key;
    /**
     * True for most events, such as the impression kinds; false only for CLICKED, START_ERROR,
     * BOUNCE and PRIV.
     */
    private final boolean oneTime;
    /**
     * Never assigned here, so every constant reports false from getProgress.
     */
    private boolean progress;

    /**
     * Returns a new array on each call, in declaration order, so callers can change it freely.
     */
    public static final AdTrackingEvent[] allValues() {
        return new AdTrackingEvent[]{ACK_IMPRESSION, CLICKED, COMPLETED, MUTED, ATTACHED, RENDERED_IMPRESSION, VIEWABLE_IMPRESSION, LOAD_ERROR, START_ERROR, LAZY_RENDER_MEDIA_FAILED, CLOSED, V_IMP_1PX, V_IMP_100, V_IMP_100P, BOUNCE, PRIV};
    }

    AdTrackingEvent(String key, boolean oneTime) {
        this.key = key;
        this.oneTime = oneTime;
    }

    @Override
    public boolean getProgress() {
        return this.progress;
    }

    @Override
    @NotNull
    public String getKey() {
        return this.key;
    }

    @Override
    public boolean getOneTime() {
        return this.oneTime;
    }
}
