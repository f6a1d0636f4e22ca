/*
 * Declares one callback method that passes a non-null RewardStatus together with an isReward flag.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen;

import com.naver.gfpsdk.internal.mediation.RewardStatus;

import org.jetbrains.annotations.NotNull;

public interface RewardVideoCallback {
    void onAdVerificationEvent(@NotNull final RewardStatus status, boolean isReward);
}
