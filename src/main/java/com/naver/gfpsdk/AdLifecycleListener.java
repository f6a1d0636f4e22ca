package com.naver.gfpsdk;

import androidx.annotation.NonNull;

/**
 * Lifecycle callbacks for a RewardedAd. Both error callbacks receive a non-null ad and a non-null
 * GfpError.
 */
public interface AdLifecycleListener {

    default void onAdLoaded(@NonNull RewardedAd ad) {}
    default void onAdClosed(@NonNull RewardedAd ad) {}

    void onAdStarted(@NonNull RewardedAd ad);
    void onAdCompleted(@NonNull RewardedAd ad);
    void onAdClicked(@NonNull RewardedAd ad);

    void onAdErrorOccurred(@NonNull RewardedAd ad, @NonNull GfpError adError);
    void onAdPaused(@NonNull RewardedAd ad);
    void onAdResumed(@NonNull RewardedAd ad);
    void onAdFailed(@NonNull RewardedAd ad, @NonNull GfpError adError);
    void onAdSkipped(@NonNull RewardedAd ad);
    void onAdMuted(@NonNull RewardedAd ad);
}
