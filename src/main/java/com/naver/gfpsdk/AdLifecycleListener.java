package com.naver.gfpsdk;

import androidx.annotation.NonNull;

/**
 * Lifecycle callbacks for a BaseAd2. Both error callbacks receive a non-null ad and a non-null
 * GfpError.
 */
public interface AdLifecycleListener {

    default void onAdLoaded(@NonNull BaseAd2 ad) {}
    default void onAdClosed(@NonNull BaseAd2 ad) {}

    void onAdStarted(@NonNull BaseAd2 ad);
    void onAdCompleted(@NonNull BaseAd2 ad);
    void onAdClicked(@NonNull BaseAd2 ad);

    void onAdErrorOccurred(@NonNull BaseAd2 ad, @NonNull GfpError adError);
    void onAdPaused(@NonNull BaseAd2 ad);
    void onAdResumed(@NonNull BaseAd2 ad);
    void onAdFailed(@NonNull BaseAd2 ad, @NonNull GfpError adError);
    void onAdSkipped(@NonNull BaseAd2 ad);
    void onAdMuted(@NonNull BaseAd2 ad);
}
