package com.naver.gfpsdk.mediation;

/**
 * How a native ad's premium (rich) form was resolved: not premium, premium, or premium whose rich
 * form failed, so the normal form is shown.
 */
public enum NativeAdResolveResult {
    NOT_PREMIUM,
    PREMIUM,
    PREMIUM_BUT_FAILED
}
