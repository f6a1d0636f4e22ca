/*
 * Says whether an overlay sits below the media or on top of it.
 */
package com.naver.gfpsdk.internal.services.adcall;

public enum OverlayPosition {
    BelowMedia,
    OnMedia;

    public static final OverlayPosition[] allValues() {
        return new OverlayPosition[]{BelowMedia, OnMedia};
    }
}
