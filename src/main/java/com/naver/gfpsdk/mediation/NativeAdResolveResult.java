package com.naver.gfpsdk.mediation;

/**
 * How a native ad's premium (rich) form was resolved: not premium, premium, or premium whose rich
 * form failed, so the normal form is shown.
 */
public enum NativeAdResolveResult {
    NOT_PREMIUM(0),
    PREMIUM(1),
    PREMIUM_BUT_FAILED(2);

    /** What the event trackers' query carries ("prm"). */
    public final int value;

    NativeAdResolveResult(int value) {
        this.value = value;
    }
}
