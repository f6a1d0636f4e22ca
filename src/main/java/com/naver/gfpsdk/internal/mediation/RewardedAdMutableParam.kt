/*
 * Bundles the rewarded ad options with an optional click handler, which defaults to null.
 */
package com.naver.gfpsdk.internal.mediation

import app.ads.core.ClickHandler
import com.naver.gfpsdk.RewardedAdOptions

internal data class RewardedAdMutableParam(
    val rewardedAdOptions: RewardedAdOptions,
    val clickHandler: ClickHandler? = null
)
