/*
 * Callbacks a rewarded ad adapter uses to report load and show outcomes, start, click and close;
 * completion carries the RewardItem earned.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.RewardItem;

import androidx.annotation.NonNull;

public interface RewardedAdapterListener {

    void onAdLoaded(@NonNull GfpRewardedAdAdapter adapter);

    void onAdFailedToLoad(@NonNull GfpRewardedAdAdapter adapter, @NonNull GfpError error);

    void onAdStarted(@NonNull GfpRewardedAdAdapter adapter);

    void onAdFailedToShow(@NonNull GfpRewardedAdAdapter adapter, @NonNull GfpError error);

    /**
     * The reward is delivered with completion, not with close.
     */
    void onAdCompleted(@NonNull GfpRewardedAdAdapter adapter, @NonNull RewardItem rewardItem);

    void onAdClosed(@NonNull GfpRewardedAdAdapter adapter);

    void onAdClicked(@NonNull GfpRewardedAdAdapter adapter);
}
