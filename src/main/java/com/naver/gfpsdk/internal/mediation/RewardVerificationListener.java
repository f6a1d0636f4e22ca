/*
 * Callbacks for the three outcomes of server reward verification; only the failure case carries a
 * GfpError.
 */
package com.naver.gfpsdk.internal.mediation;

import com.naver.gfpsdk.GfpError;

import org.jetbrains.annotations.NotNull;

public interface RewardVerificationListener {

    void onFailedServerRewardVerification(@NotNull GfpError error);
    void onReceiveErrorServerRewardVerification();
    void onSuccessServerRewardVerification();
}
