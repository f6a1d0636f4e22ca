/*
 * Loads a rewarded ad from a given ad call response by running mediation across the rewarded
 * adapter classes.
 */
package com.naver.gfpsdk

import android.content.Context
import com.naver.gfpsdk.internal.mediation.Providers
import com.naver.gfpsdk.internal.mediation.RewardedAdMutableParam
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import app.ads.core.Assertions
import app.ads.core.ClickHandler

class RewardedAdImpl(
    private val context: Context,
    initAdParam: AdParam
) : AbstractRewardedAd(context, initAdParam) {

    @Synchronized
    fun loadAdResponse(adCallResponse: AdCallResponse) {
        Assertions.checkState(!isDestroyed(), "Cannot load ad after destroy. (it is no longer available)")
        // Any earlier loader is released before the state becomes LOADING and a new processor
        // takes its place. A call after destroy fails the state check instead.
        releaseLoader()
        state = AdInstance.LoadState.LOADING
        rewardLoader = RewardedAdProcessor(context, adParam, this)
        rewardLoader.requestMediation(
            adCallResponse,
            Providers.rewardedAdapterClasses,
            RewardedAdMutableParam(getRewardParam(), requestInfo)
        )
    }

    fun setClickHandler(clickHandler: ClickHandler) {
        // The handler is stored as requestInfo, which the next loadAdResponse passes into
        // RewardedAdMutableParam.
        this.requestInfo = clickHandler
    }
}
