/*
 * Relays callbacks from a rewarded-ad adapter to two receivers. The rewarded ad manager hears
 * about clicks, closes, rewards, starts, loads and show failures, while the nullable inherited
 * listener hears clicks, load failures, show errors and readiness. attach must run first, because
 * it is what asks the adapter to load, with this object as its callback.
 */
package com.naver.gfpsdk

import com.naver.gfpsdk.internal.mediation.RewardedAdMutableParam
import com.naver.gfpsdk.mediation.GfpRewardedAdAdapter
import com.naver.gfpsdk.mediation.RewardedAdapterListener

internal class RewardedAdListener(
    adapter: GfpRewardedAdAdapter,
    private val rewardedAdMutableParam: RewardedAdMutableParam,
    private val rewardedAdManager: AbstractRewardedAd
) : AdAdapterHolder<GfpRewardedAdAdapter>(adapter), RewardedAdapterListener {

    override fun attach(adapterProcessorListener: AdapterProcessorListener, adCallId: String) {
        super.attach(adapterProcessorListener, adCallId)
        // The base attach runs before the adapter is asked to load.
        adapter.requestAd(rewardedAdMutableParam, this)
    }

    override fun onAdClicked(adapter: GfpRewardedAdAdapter) {
        rewardedAdManager.notifyClicked()
        listener?.onAdClicked()
    }

    override fun onAdClosed(adapter: GfpRewardedAdAdapter) {
        rewardedAdManager.notifyClosed()
    }

    override fun onAdCompleted(adapter: GfpRewardedAdAdapter, rewardItem: RewardItem) {
        // The rewardItem is not forwarded; only the fact of the reward reaches the manager.
        rewardedAdManager.notifyRewarded()
    }

    override fun onAdFailedToLoad(adapter: GfpRewardedAdAdapter, error: GfpError) {
        listener?.onAdLoadFailed(error)
    }

    override fun onAdFailedToShow(adapter: GfpRewardedAdAdapter, error: GfpError) {
        rewardedAdManager.failedToShow(error)
        listener?.onAdError(error)
    }

    override fun onAdLoaded(adapter: GfpRewardedAdAdapter) {
        rewardedAdManager.onAdLoaded()
        listener?.onAdViewReady(rewardedAdManager)
    }

    override fun onAdStarted(adapter: GfpRewardedAdAdapter) {
        rewardedAdManager.notifyShow()
    }
}
