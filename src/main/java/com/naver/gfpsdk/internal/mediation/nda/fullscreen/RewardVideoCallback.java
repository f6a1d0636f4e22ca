package com.naver.gfpsdk.internal.mediation.nda.fullscreen;

import com.naver.gfpsdk.internal.mediation.RewardStatus;

import wb0.l_2;

public interface RewardVideoCallback {
    /**
     * Called with a verification status and the isReward flag.
     */
    void onAdVerificationEvent(@l_2 final RewardStatus status, boolean isReward);
}
