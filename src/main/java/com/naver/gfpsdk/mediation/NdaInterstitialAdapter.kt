/*
 * Loads a full-screen video interstitial and then shows it in a separate full-screen activity.
 * doRequestAd resolves a FullScreenAd in the background. On success it stores the ad, makes this
 * adapter its event and error listener, and builds a broadcast receiver keyed by a new channel id.
 * showAd registers that receiver on the caller's activity, registers the ad under the same channel
 * id and starts the activity. Ad events become the base adapter's callbacks, and a close event or
 * an error runs releaseActivity, which tears all of this down. showAd needs a successful load
 * first, because it relies on fullScreenAd and receiver.
 */
package com.naver.gfpsdk.mediation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import app.ads.core.Assertions
import app.ads.core.DeviceUtils
import com.naver.ads.NasLogger
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.GfpError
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
import java.lang.ref.WeakReference
import annotations.ExperimentalMarker

/**
 * Adapter for NDA interstitial (full screen) video ads.
 *
 * @suppress
 */
@Provider(
    creativeType = [CreativeType.VIDEO],
    renderType = [RenderType.NDA_VIDEO],
    productType = ProductType.INTERSTITIAL
)
class NdaInterstitialAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpInterstitialAdAdapter(context, adParam, ad, eventReporter, extraParameter), AdEvent.AdEventListener,
    AdErrorListener {

    /**
     * Set only when a resolve succeeds, and isLoaded reports whether it is non-null.
     */
    @ExperimentalMarker
    internal var fullScreenAd: FullScreenAd? = null

    /**
     * Key shared by the receiver, the FullScreenAd registry, the activity intent extra and the
     * close broadcast. It stays empty until a resolve succeeds.
     */
    @ExperimentalMarker
    internal var receiveChannelId: String = ""

    /**
     * Built on load, registered on the showing activity in showAd, and unregistered in
     * releaseActivity.
     */
    @ExperimentalMarker
    internal var receiver: FullScreenBroadcastReceiver? = null

    /**
     * Held weakly so the adapter does not keep the activity alive. releaseActivity uses it only to
     * unregister the receiver.
     */
    @ExperimentalMarker
    internal var activityRef: WeakReference<Activity>? = null

    override fun getExpirationDelay(): Long = expirationDelayValue


    override fun doRequestAd() {
        OmidManager.activate(context)
        val param = VideoAdCommonParam.fromBundle(extraParameters)
        val option = FullScreenAd.FullScreenAdOption(
            isRewardAd = false,
            videoAdCommonParam = param,
            interstitialInfo = adInfo.interstitialInfo
        )
        // Resolution is asynchronous, so the success and failure branches run when the task
        // completes, not inside this call.
        FullScreenAd.resolve(adInfo, option, adCallId).whenComplete({ task ->
            runCatching {
                // A null result fails the cast to the non-null FullScreenAd, so both a missing
                // result and a result of the wrong type end in onFailure.
                Assertions.checkNotNull(task.result) as FullScreenAd
            }.onSuccess { ad ->
                fullScreenAd = ad
                ad.setAdErrorListener(this@NdaInterstitialAdapter)
                ad.setAdEventListener(this@NdaInterstitialAdapter)

                // Combines the current time in milliseconds with the ad's hash code, giving an id
                // shaped like "<millis>_<hash>".
                receiveChannelId = "${System.currentTimeMillis()}_${ad.hashCode()}"

                // Relays lifecycle callbacks from the full-screen activity to the loaded ad.
                // onAdReadyToStart only logs.
                receiver = FullScreenBroadcastReceiver(object : FullScreenActivityListener {
                    override fun onAdReadyToStart() {
                        NasLogger.debug(LOG_TAG, "onAdReadyToStart")
                    }

                    override fun onAdHidden() {
                        NasLogger.debug(LOG_TAG, "onAdHidden")
                        fullScreenAd?.onAdHidden()
                    }

                    override fun onAdShown() {
                        NasLogger.debug(LOG_TAG, "onAdShown")
                        fullScreenAd?.onAdShown()
                    }

                    override fun onAdDestroyed() {
                        NasLogger.debug(LOG_TAG, "onAdDestroyed")
                        fullScreenAd?.destroyResources()
                    }

                    override fun onConfigurationChanged(newConfig: Configuration?) {
                        NasLogger.debug(LOG_TAG, "onConfigurationChanged")

                        // A null configuration is ignored rather than forwarded.
                        newConfig ?: return
                        fullScreenAd?.dispatchConfigurationChanged(newConfig)
                    }
                }, receiveChannelId)
                // Called only after the ad, listeners, channel id and receiver are all set, so
                // showAd finds them ready.
                adLoaded()
            }.onFailure {
                // Any resolve failure is reported as LOAD_PARAM_ERROR with subcode
                // GFP_FAILED_TO_RESOLVE.
                adError(GfpError.create(
                    AdErrorType.LOAD_PARAM_ERROR,
                    "GFP_FAILED_TO_RESOLVE",
                    it.message
                ))
            }
        })
        // Reported as soon as resolution starts, without waiting for its outcome.
        adRequested()
    }

    override fun shouldCaptureViewForDebugger(): Boolean {
        return PelnoFen.isEnabled()
    }

    override fun isLoaded(): Boolean {
        return fullScreenAd != null
    }

    /**
     * The expiration flag is consulted only when a positive expiry came with the ad. Otherwise the
     * ad never counts as invalidated.
     */
    override fun isAdInvalidated(): Boolean {
        if (expirationDelayValue > 0) {
            return isAdExpiration.get()
        }
        return false
    }

    /**
     * Reports the error, then tears down the activity, receiver and registration just as a close
     * does.
     */
    override fun onAdError(error: GfpError) {
        NasLogger.info(
            LOG_TAG, "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s", error.errorType.errorCode,
            error.errorSubCode, error.errorMessage
        )
        adError(error)
        releaseActivity()
    }

    override fun onAdEvent(adEvent: AdEvent) {
        // Maps full-screen ad events onto the base adapter callbacks. Events not listed here are
        // only logged as errors.
        when (adEvent.type) {
            AdEvent.AdEventType.FULL_SCREEN_AD_START -> adStarted()
            AdEvent.AdEventType.FULL_SCREEN_AD_IMPRESSION -> adViewableImpression()
            AdEvent.AdEventType.AD_CLICKED -> adClicked()
            AdEvent.AdEventType.FULL_SCREEN_AD_CLOSED -> {
                // The elapsed_time extra is parsed from a string, so "1500" becomes 1500L. A
                // missing value becomes INVALID_ELAPSED_TIME.
                adClosed((adEvent.extra["elapsed_time"] as String?)?.toLong() ?: INVALID_ELAPSED_TIME)
                releaseActivity()
            }
            // Completion needs no callback, since closing is reported separately through
            // FULL_SCREEN_AD_CLOSED.
            AdEvent.AdEventType.FULL_SCREEN_AD_COMPLETE -> Unit
            else -> NasLogger.error(LOG_TAG, "Do not handle event: ${adEvent.type.name}")
        }
    }

    /**
     * Release current activity if exists.
     */
    @ExperimentalMarker
    internal fun releaseActivity() {
        // Each step is wrapped on its own so that a failure in destroying the ad does not skip
        // unregistering the receiver or the close broadcast.
        kotlin.runCatching {
            fullScreenAd?.destroyResources()
            fullScreenAd?.destroy()
        }
        // Android throws for a receiver that was never registered. runCatching absorbs that, and a
        // missing activity makes this a no-op.
        kotlin.runCatching { activityRef?.get()?.unregisterReceiver(receiver) }
        try {
            // Unregister the ad and broadcast the close request
            FullScreenAd.unregisterAd(receiveChannelId)
            sendCloseBroadcast()
        } catch (e: Exception) {
            NasLogger.info(LOG_TAG, "Failed to finish activity successfully. (errorMessage: ${e.message})")
        } finally {
            // Runs whether or not unregistering and broadcasting succeed, so the activity
            // reference is always dropped.
            activityRef?.clear()
            activityRef = null
        }
    }

    private fun sendCloseBroadcast() {
        // The intent carries the channel id so the matching full-screen screen can be told apart,
        // and setPackage keeps delivery inside this app.
        val intent = Intent("com.naver.gfpsdk.nda.fullscreen.close")
        intent.putExtra("GFP_FULL_SCREEN_AD_KEY", receiveChannelId)
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun showAd(activity: Activity): Boolean {
        // The base class can refuse to show, in which case nothing is registered or started.
        if (!super.showAd(activity)) return false

        // A destroyed activity is treated like a missing one and leads to the "Null activity."
        // error below.
        val activityForFullscreen = if (activity.isDestroyed) null else activity
        activityForFullscreen?.let { act ->
            activityRef = WeakReference(act)
            return runCatching {
                val orientation = DeviceUtils.getActivityOrientation(act)
                // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED. Older
                // versions have no such flag and use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    act.registerReceiver(
                        receiver,
                        receiver?.intentFilter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    act.registerReceiver(receiver, receiver?.intentFilter)
                }
                // The launch intent carries the channel id, plus orientation and ad call id when
                // present. The ad is registered under the channel id before the activity starts.
                // If showAd runs before a successful load, fullScreenAd!! throws here.
                FullScreenActivity.create(act).also {
                    it.putExtra("gfp_receive_channel_id", receiveChannelId)
                    orientation?.let { value -> it.putExtra("gfp_orientation", value) }
                    adCallId?.let { id -> it.putExtra("gfp_ad_call_id", id) }
                    FullScreenAd.registerAd(receiveChannelId, fullScreenAd!!, getClickHandler())
                    FullScreenActivity.start(act, it)
                }
            }.onFailure {
                adError(
                    GfpError.create(
                        AdErrorType.INTERSTITIAL_RENDERING_ERROR,
                        "GFP_INTERNAL_ERROR",
                        it.message ?: "Failed to show"
                    )
                )
            }.isSuccess
        } ?: run {
            adError(
                GfpError.create(
                    AdErrorType.INTERSTITIAL_RENDERING_ERROR,
                    "GFP_INTERNAL_ERROR",
                    "Null activity."
                )
            )
            return false
        }
    }

    /**
     * Uses the ad's expireTimeMillis when it is positive and INVALID_EXPIRE_TIME otherwise. For
     * example, 0 gives INVALID_EXPIRE_TIME.
     */
    private val expirationDelayValue: Long
        get() = if (adInfo.expireTimeMillis > 0) adInfo.expireTimeMillis else INVALID_EXPIRE_TIME

    companion object {

        private const val LOG_TAG = "NdaInterstitialAdapter"

        const val KEY_SKIP_AFTER = "skipAfter"

        const val KEY_SKIP_MIN = "skipMin"
    }
}
