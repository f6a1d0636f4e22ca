/*
 * Drives mediation for a rewarded ad. It reports the REWARDED product type, picks a request
 * timeout, wraps a loaded adapter in a RewardedAdListener and loads it into the ad slot, and later
 * shows the ad on demand. The requestId from the ad call response is kept so that, when an ad is
 * received, server-to-server reward callback data can be built from it together with the ad's
 * info. Load and show failures go to the rewarded ad manager; once releaseResources2 drops the
 * manager, show failures are only logged.
 */
package com.naver.gfpsdk

import android.app.Activity
import android.content.Context
import ads.loader.AdException
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.mediation.RewardedAdMutableParam
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import com.naver.gfpsdk.internal.services.adcall.ProductType
import com.naver.gfpsdk.mediation.GfpRewardedAdAdapter
import reward.S2sInfo
import app.ads.core.Assertions

internal class RewardedAdProcessor(
    context: Context,
    adParam: AdParam,
    private var rewardedAdManager: AbstractRewardedAd?
) : AdMediator<GfpRewardedAdAdapter, RewardedAdMutableParam>(context, adParam, false) {

    /**
     * Empty until onResponse runs; buildS2sInfo copies whatever value it holds at that moment.
     */
    private var adCallId = ""

    var s2sInfo: S2sInfo? = null

    companion object {
        private val LOG_TAG = RewardedAdProcessor::class.java.simpleName
    }

    override fun getProductType(): ProductType = ProductType.REWARDED

    override fun getTimeOffsetMillis(): Long {
        // Example: a manager timeout of 5000 is used as is, while 0, a negative value or a null
        // manager falls back to the SDK property.
        val timeoutMillis = rewardedAdManager?.timeoutMillis ?: -1L
        return if (timeoutMillis > 0) timeoutMillis else GfpSdk.getSdkProperties().getRewardedAdRequestTimeoutMillis()
    }

    /**
     * True exactly when the manager has a positive timeout, the same test getTimeOffsetMillis
     * uses.
     */
    override fun isInstreamVideo(): Boolean = (rewardedAdManager?.timeoutMillis ?: -1L) > 0L

    val rewardedAdapter: GfpRewardedAdAdapter?
        get() = adSlot.getAdAdapter() as? GfpRewardedAdAdapter

    val isAdInvalidated: Boolean
        get() = rewardedAdapter?.isAdInvalidated ?: false

    val isAdLoaded: Boolean
        get() = rewardedAdapter?.isLoaded ?: false

    override fun onAdPickFailed(error: GfpError) {
        NasLogger.warn(
            LOG_TAG,
            "onFailed: code[%d] subCode[%s] message[%s]",
            error.errorCode, error.errorSubCode, error.errorMessage
        )
        rewardedAdManager?.failedToLoad(error)
    }

    override fun onAdAdapterPicked(error: AdException) {
        // Nothing to do for rewarded ads.
    }

    override fun onAdapterLoaded(adapter: GfpRewardedAdAdapter) {
        // Both are expected to be non-null here; the manager becomes null after releaseResources2.
        val mutableParam = Assertions.checkNotNull(mutableParam)
        val rewardedManager = Assertions.checkNotNull(rewardedAdManager)
        adSlot.setAdAdapter(RewardedAdListener(adapter, mutableParam, rewardedManager))
        adSlot.load()
    }

    fun showAd(activity: Activity): Boolean {
        // A null adapter counts as not shown (false) with no error report; only a thrown exception
        // is reported.
        val result = runCatching { rewardedAdapter?.showAd(activity) ?: false }
        // The elvis branch runs when the safe call yields null, as it does when the manager is
        // null.
        result.exceptionOrNull()?.let { error ->
            rewardedAdManager?.failedToShow(
                GfpError.create(
                    ErrorType.REWARDED_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_REWARDED_AD",
                    error.message
                )
            ) ?: NasLogger.error(
                LOG_TAG,
                "Failed to show rewarded ad. Because the RewardedAdManager is null, " +
                    "error is not passed to the callback and are only logged"
            )
        }
        // A thrown exception yields false.
        return result.getOrDefault(false)
    }

    override fun onResponse(adCallResponse: AdCallResponse) {
        super.onResponse(adCallResponse)
        // Kept for buildS2sInfo, which copies it into the S2S data.
        this.adCallId = adCallResponse.requestId
    }

    override fun onAdReceived(currentAd: Ad) {
        super.onAdReceived(currentAd)
        this.s2sInfo = buildS2sInfo(currentAd)
    }

    private fun buildS2sInfo(currentAd: Ad): S2sInfo? {
        // Returns null unless the ad has both adInfo and a rewarded S2S callback; in that case
        // onAdReceived overwrites any earlier s2sInfo with null.
        val adInfo = currentAd.adInfo ?: return null
        val s2sCallback = adInfo.rewardedInfo?.s2sCallback ?: return null
        return S2sInfo(
            callbackUrl = s2sCallback.url,
            adCallId = this.adCallId,
            vendorName = currentAd.adProviderName,
            placementId = adInfo.placeId,
            campaignId = adInfo.campaignId,
            creativeId = adInfo.creativeId,
            adUnitId = adParam.adUnitId,
            timeoutMs = s2sCallback.callTimeoutMillis
        )
    }

    override fun releaseResources2() {
        super.releaseResources2()
        // With the manager gone, load failures are dropped silently and show failures are only
        // logged.
        rewardedAdManager = null
    }
}
