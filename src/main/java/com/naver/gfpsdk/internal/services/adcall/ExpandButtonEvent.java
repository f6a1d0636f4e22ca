/*
 * Defines the expand-button events used as event tracker keys, each with the string key it is
 * reported under.
 */
package com.naver.gfpsdk.internal.services.adcall;

import com.naver.gfpsdk.internal.EventTracker;

import org.jetbrains.annotations.NotNull;

public enum ExpandButtonEvent implements EventTracker.EventTrackerKey {
    COLLAPSE("collapse"),
    EXPAND("expand"),
    RESUME_BTN("resumeBtn"),
    PAUSE_BTN("pauseBtn");

    @NotNull
    private final String key;
    /**
     * Every constant is one-time; the value is fixed here rather than passed per constant.
     */
    private final boolean oneTime = true;
    /**
     * Never set, so getProgress returns false for every constant.
     */
    private boolean progress;

    public static final ExpandButtonEvent[] allValues() {
        return new ExpandButtonEvent[]{COLLAPSE, EXPAND, RESUME_BTN, PAUSE_BTN};
    }

    ExpandButtonEvent(String key) {
        this.key = key;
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
