/*
 * Adapts a resolved full-screen video ad to the rewarded-ad lifecycle of its base adapter.
 * doRequestAd resolves the ad asynchronously, makes this adapter its error and event listener,
 * builds a per-load channel id and a broadcast receiver that forwards activity lifecycle callbacks
 * to the ad, then reports the load. showAd registers that receiver on the caller's activity,
 * registers the ad under the channel id and starts the full-screen activity with that id in its
 * intent. Ad events map onto base-adapter callbacks, and closing, errors or destroy all end in
 * releaseActivity. showAd relies on a prior successful load, since it uses the resolved ad and
 * receiver.
 */
package com.naver.gfpsdk.mediation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import annotations.ExperimentalMarker
import com.naver.ads.NasLogger
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.ErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.RewardItem
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.mediation.VideoAdCommonParam
import com.naver.gfpsdk.internal.mediation.nda.AdErrorListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenActivity
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenActivityListener
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenAd
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenBroadcastReceiver
import com.naver.gfpsdk.internal.omid.OmidManager
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.CreativeType
import com.naver.gfpsdk.internal.services.adcall.ProductType
import com.naver.gfpsdk.internal.services.adcall.RenderType
import deferred.tasks.whenComplete
import app.ads.core.Assertions
import app.ads.core.DeviceUtils
import java.lang.ref.WeakReference

@Suppress("DEPRECATION")
@Provider(
    creativeType = [CreativeType.VIDEO],
    productType = ProductType.REWARDED,
    renderType = [RenderType.NDA_VIDEO]
)
class NdaRewardedAdapter(
    context: Context, adParam: AdParam, ad: Ad,
    eventReporter: EventReporter, extraParameter: Bundle
) : GfpRewardedAdAdapter(context, adParam, ad, eventReporter, extraParameter),
    AdEvent.AdEventListener,
    AdErrorListener {

    /**
     * Set only when resolving succeeds; isLoaded is true exactly when this is non-null, and the
     * lifecycle and verification forwards do nothing while it is null.
     */
    @ExperimentalMarker
    internal var fullScreenAd: FullScreenAd? = null
    @ExperimentalMarker
    internal var receiver: FullScreenBroadcastReceiver? = null
    /**
     * Empty until a load succeeds, then "<currentTimeMillis>_<ad hashCode>", e.g. "1000_42". The
     * same id is the close broadcast extra, the receiver's channel, the registry key and the
     * activity intent extra, so they must all stay in step.
     */
    @ExperimentalMarker
    internal var receiveChannelId: String = ""
    /**
     * Held weakly so the adapter does not keep the caller's activity alive; it is the activity the
     * receiver was registered on, and releaseActivity clears it.
     */
    @ExperimentalMarker
    internal var activityRef: WeakReference<Activity>? = null

    /**
     * The explicit package keeps the broadcast inside this app, and the channel id extra tells the
     * listening side which ad it is meant for.
     */
    private fun sendCloseBroadcast() {
        context.sendBroadcast(Intent("com.naver.gfpsdk.nda.fullscreen.close").apply {
            putExtra("GFP_FULL_SCREEN_AD_KEY", receiveChannelId)
            setPackage(context.packageName)
        })
    }

    override fun destroy() {
        // Base teardown runs first, then the ad, receiver and activity link are released.
        super.destroy()
        releaseActivity()
    }

    override fun doRequestAd() {
        OmidManager.activate(context)

        val videoAdCommonParam: VideoAdCommonParam =
            VideoAdCommonParam.fromBundle(extraParameters)
        // Video settings come from the extra parameters bundle given at construction.
        val fullScreenAdOption = FullScreenAd.FullScreenAdOption(
            true,
            videoAdCommonParam,
            null
        )

        // The completion callback either stores the ad and calls adLoaded, or reports
        // LOAD_PARAM_ERROR with the thrown message; a null result rejected by checkNotNull or a
        // result of another type both end in onFailure.
        FullScreenAd.resolve(adInfo, fullScreenAdOption, adCallId)
            .whenComplete({ result ->
                runCatching { Assertions.checkNotNull(result.result) as FullScreenAd }
                    .onSuccess { fullScreenAd ->
                        this.fullScreenAd = fullScreenAd
                        fullScreenAd.setAdErrorListener(this)
                        fullScreenAd.setAdEventListener(this)
                        // Built only after the ad exists, since its hash is part of the id.
                        receiveChannelId = "${System.currentTimeMillis()}_${fullScreenAd.hashCode()}"
                        // Each callback reads the fullScreenAd field at call time through
                        // this@NdaRewardedAdapter rather than the captured local.
                        receiver = FullScreenBroadcastReceiver(object : FullScreenActivityListener {
                            override fun onAdReadyToStart() {
                                NasLogger.info(LOG_TAG, "onAdReadyToStart")
                            }

                            override fun onAdShown() {
                                NasLogger.info(LOG_TAG, "onAdShown")
                                this@NdaRewardedAdapter.fullScreenAd?.onAdShown()
                            }

                            override fun onAdHidden() {
                                NasLogger.info(LOG_TAG, "onAdHidden")
                                this@NdaRewardedAdapter.fullScreenAd?.onAdHidden()
                            }

                            override fun onAdDestroyed() {
                                NasLogger.info(LOG_TAG, "onAdDestroyed")
                                this@NdaRewardedAdapter.fullScreenAd?.destroyResources()
                            }

                            override fun onConfigurationChanged(newConfig: Configuration?) {
                                NasLogger.info(LOG_TAG, "onConfigurationChanged")
                                newConfig?.let {
                                    this@NdaRewardedAdapter.fullScreenAd?.dispatchConfigurationChanged(
                                        it
                                    )
                                }
                            }
                        }, receiveChannelId)

                        // Reported only after the listeners, channel id and receiver are all set,
                        // so a later showAd finds them ready.
                        adLoaded()
                    }.onFailure { error ->
                        this.adError(
                            GfpError.create(
                                ErrorType.LOAD_PARAM_ERROR,
                                GFP_FAILED_TO_RESOLVE_ERROR_SUB_CODE,
                                error.message
                            )
                        )
                    }
            })

        // Called right after the resolve starts, whatever its outcome.
        adRequested()
    }

    override fun getExpirationDelay(): Long {
        return expirationDelayValue
    }

    /**
     * A non-positive delay means no expiry, so the ad is never treated as invalid; otherwise the
     * expiry flag decides.
     */
    override fun isAdInvalidated(): Boolean {
        return if (expirationDelayValue > 0L) {
            isAdExpiration.get()
        } else false
    }

    /**
     * Example: expireTimeMillis 30000 gives 30000; 0 or a negative value gives
     * INVALID_EXPIRE_TIME.
     */
    private val expirationDelayValue: Long
        get() = if (adInfo.expireTimeMillis > 0) adInfo.expireTimeMillis else GfpRewardedAdAdapter.INVALID_EXPIRE_TIME.toLong()

    override fun isLoaded(): Boolean {
        return fullScreenAd != null
    }

    /**
     * Reports the error first, then tears down the ad and activity link.
     */
    override fun onAdError(error: GfpError) {
        NasLogger.warning(LOG_TAG, "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s", error.errorType.errorCode, error.errorSubCode, error.errorMessage)
        adError(error)
        releaseActivity()
    }

    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.AD_CLICKED -> adClicked()

            AdEvent.AdEventType.FULL_SCREEN_AD_IMPRESSION -> adViewableImpression()

            AdEvent.AdEventType.FULL_SCREEN_AD_START -> adStarted()

            // Verification is requested before the reward is reported; every completion grants the
            // same DEF_REWARD.
            AdEvent.AdEventType.FULL_SCREEN_AD_COMPLETE -> {
                requestAdVerification()
                adCompleted(DEF_REWARD)
            }

            AdEvent.AdEventType.FULL_SCREEN_AD_CLOSED -> {
                // The elapsed time arrives as a string, e.g. "1500" becomes 1500; when the extra
                // is missing, INVALID_ELAPSED_TIME is sent instead.
                val elapsedTime = adEvent.extra["elapsed_time"] as String?
                adClosed(elapsedTime?.toLong() ?: GfpRewardedAdAdapter.INVALID_ELAPSED_TIME)
                releaseActivity()
            }

            else -> NasLogger.debug(
                LOG_TAG,
                "Do not handle event: ${adEvent.type.name}"
            )
        }
    }

    override fun onFailedServerRewardVerification(error: GfpError) {
        NasLogger.debug(
            LOG_TAG,
            "onFailedServerRewardVerification(error: $error)"
        )
        // Server verification results are passed to the ad's video renderer; nothing happens when
        // no ad or renderer exists.
        fullScreenAd?.videoRenderer?.onFailedServerRewardVerification(error)
    }

    override fun onReceiveErrorServerRewardVerification() {
        NasLogger.debug(
            LOG_TAG,
            "onReceiveErrorServerRewardVerification"
        )
        fullScreenAd?.videoRenderer?.onReceiveErrorServerRewardVerification()
    }

    override fun onSuccessServerRewardVerification() {
        NasLogger.debug(
            LOG_TAG,
            "onSuccessServerRewardVerification"
        )
        fullScreenAd?.videoRenderer?.onSuccessServerRewardVerification()
    }

    // Frees the ad, detaches the receiver and tells the full screen activity to close.
    @ExperimentalMarker
    internal fun releaseActivity() {
        // Destroying the ad and unregistering the receiver each sit in their own runCatching, so a
        // failure in one does not skip the other; an exception from unregisterAd or the broadcast
        // is logged by the catch. The finally block always drops the activity link.
        try {
            kotlin.runCatching {
                fullScreenAd?.destroyResources()
                fullScreenAd?.destroy()
            }
            kotlin.runCatching {
                // Unregisters through the same activity that registered it; Android throws when
                // the receiver is not registered there, and runCatching absorbs that.
                activityRef?.get()?.unregisterReceiver(receiver)
            }
            FullScreenAd.unregisterAd(receiveChannelId)
            sendCloseBroadcast()
        } catch (e: Exception) {
            NasLogger.warning(
                LOG_TAG,
                "Failed to finish activity successfully. (errorMessage: ${e.message})"
            )
        } finally {
            activityRef?.clear()
            activityRef = null
        }
    }

    /**
     * Asks the renderer to close the full-screen ad; nothing happens when no ad or renderer
     * exists.
     */
    override fun requestToClose() {
        fullScreenAd?.videoRenderer?.closeFullScreenAd()
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun showAd(activity: Activity?): Boolean {
        // The base class decides first whether showing may proceed at all.
        if (!super.showAd(activity)) {
            return false
        }

        // A null or destroyed activity skips this block and falls through to the null-activity
        // error below; otherwise the success of the block is returned directly.
        activity?.let { activityToStart ->
            activityToStart.takeUnless { it.isDestroyed }?.let { destroyedCheckedActivity ->
                activityRef = WeakReference(destroyedCheckedActivity)
                destroyedCheckedActivity.runCatching {

                    val orientation = DeviceUtils.getActivityOrientation(destroyedCheckedActivity)
                    // From API 33 a receiver registered at runtime needs an export flag;
                    // RECEIVER_NOT_EXPORTED stops other apps from sending to it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        destroyedCheckedActivity.registerReceiver(
                            receiver,
                            receiver?.intentFilter,
                            Context.RECEIVER_NOT_EXPORTED
                        )
                    } else {
                        destroyedCheckedActivity.registerReceiver(receiver, receiver?.intentFilter)
                    }
                    // The intent always carries the channel id; orientation and ad call id are
                    // added only when present.
                    val intent = FullScreenActivity.create(destroyedCheckedActivity).apply {
                        putExtra("gfp_receive_channel_id", receiveChannelId)
                        orientation?.let {
                            putExtra("gfp_orientation", it)
                        }
                        adCallId?.let {
                            putExtra("gfp_ad_call_id", it)
                        }
                    }
                    // Registered before the activity starts, so the ad is available under the
                    // channel id when the activity runs. If no ad was loaded, the !! throws and
                    // the failure is reported as a rendering error with false returned.
                    FullScreenAd.registerAd(receiveChannelId, fullScreenAd!!, getClickHandler())
                    FullScreenActivity.start(destroyedCheckedActivity, intent)
                }.onFailure { e ->
                    adError(
                        GfpError.create(
                            ErrorType.REWARDED_RENDERING_ERROR,
                            "GFP_INTERNAL_ERROR",
                            e.message ?: GFP_ERROR_FAIL_TO_SHOW
                        )
                    )
                }.isSuccess
            }?.let { success ->
                return success
            }

        }
        // Reached for a null or destroyed activity.
        adError(
            GfpError.create(
                ErrorType.REWARDED_RENDERING_ERROR,
                "GFP_INTERNAL_ERROR",
                GFP_ERROR_NULL_ACTIVITY
            )
        )
        return false
    }

    override fun shouldCaptureViewForDebugger(): Boolean = PelnoFen.isEnabled()

    companion object {
        private const val LOG_TAG = "NdaRewardedAdapter"
        private const val GFP_FAILED_TO_RESOLVE_ERROR_SUB_CODE = "GFP_FAILED_TO_RESOLVE"
        private const val GFP_ERROR_FAIL_TO_SHOW = "Failed to show"
        private const val GFP_ERROR_NULL_ACTIVITY = "Null activity."
        private const val NDA_REWARD_NAME = "NDA"
        private const val NDA_REWARD_AMOUNT = 1
        // Fixed reward, amount 1, used for every completed ad.
        @ExperimentalMarker
        internal val DEF_REWARD = RewardItem(NDA_REWARD_NAME, NDA_REWARD_AMOUNT)

        const val KEY_REWARD_CALLBACK_EXIST = "exist_reward_callback"

        const val KEY_SHOW_CLOSE_BUTTON = "show_close_button"
        const val KEY_PREVENT_LEAVE = "prevent_leave"
        const val KEY_REWARD_GRANT = "reward_grant"
    }
}
