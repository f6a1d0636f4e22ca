/*
 * Loads a native ad of the NATIVE creative and NDA_NATIVE_NORMAL render type and turns its
 * lifecycle into GfpNativeAdAdapter reporting calls. A request activates OMID and then resolves a
 * NativeNormalAd asynchronously under a cancellation token. On success the adapter registers
 * itself as the ad's error and event listener and hands the ad to NdaNativeNormalApi.prepare; on
 * failure it reports a load error. Later ad events become click, mute, privacy and render reports.
 * Every callback shares one nullable ad field, so a call made before resolution or after destroy
 * skips the ad.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle

import com.naver.ads.NasLogger
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.mediation.VideoAdCommonParam
import com.naver.gfpsdk.internal.mediation.nda.AdErrorListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeAdResolveException
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd
import com.naver.gfpsdk.internal.omid.OmidManager
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.CreativeType
import com.naver.gfpsdk.internal.services.adcall.RenderType

import app.ads.core.Assertions
import app.ads.core.ExceptionUnwrapper

import deferred.tasks.Task
import deferred.tasks.CancellationTokenSource
import deferred.tasks.WrappedTaskException
import deferred.tasks.whenComplete

@Provider(
    creativeType = [CreativeType.NATIVE],
    renderType = [RenderType.NDA_NATIVE_NORMAL]
)
/**
 * Listens on the resolved ad for both errors and events, and is also the callback given to
 * NdaNativeNormalApi.prepare.
 */
internal class NdaNativeNormalAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameters: Bundle
) : GfpNativeAdAdapter(
    context,
    adParam,
    ad,
    eventReporter,
    extraParameters
), AdEventListener, AdErrorListener {
    /**
     * Null until a resolve succeeds and again after destroy, so every use goes through a safe
     * call.
     */
    private var nativeNormalAd: NativeNormalAd? = null
    /**
     * One source per adapter that is never replaced, so destroy cancels the token of any resolve
     * this adapter started.
     */
    private val cancellationTokenSource = CancellationTokenSource()

    override fun adViewableImpression() {
        super.adViewableImpression()
        // The OMID impression is sent only when an ad has been resolved.
        nativeNormalAd?.invokeOmidImpression()
    }

    override fun destroy() {
        super.destroy()
        // Cancelling first stops a resolve still in flight before the ad reference is dropped.
        cancellationTokenSource.cancel()
        nativeNormalAd?.destroy()
        nativeNormalAd = null
    }

    override fun doRequestAd() {
        OmidManager.activate(context)
        resolveNativeAd()
    }

    override fun hasAdditionalImpressionEvents(): Boolean {
        return true
    }

    private fun resolveNativeAd() {
        val videoAdCommonParam = VideoAdCommonParam.fromBundle(extraParameters)
        NativeNormalAd.resolve(
            context,
            adInfo,
            nativeAdOptions,
            autoPlayConfig,
            videoAdCommonParam,
            diskCacheMode,
            adCallId,
            cancellationTokenSource.token
        ).whenComplete { task: Task<NativeNormalAd> ->
            try {
                // A failed task or a null result throws here, so every load failure ends in the
                // catch block below.
                val ad = Assertions.checkNotNull(task.result)
                nativeNormalAd = ad
                ad.setAdErrorListener(this@NdaNativeNormalAdapter)
                ad.setAdEventListener(this@NdaNativeNormalAdapter)
                NdaNativeNormalApi.prepare(
                    nativeAdOptions,
                    ad,
                    getClickHandler(),
                    callback = this@NdaNativeNormalAdapter
                )
            } catch (e: Exception) {
                // Strips WrappedTaskException layers so that the check below sees the exception
                // raised during resolution.
                val exception: Throwable = ExceptionUnwrapper.unwrapCause(e, WrappedTaskException::class.java)
                exception.let {
                    // A NativeAdResolveException keeps its own errorSubType, while any other
                    // exception, such as one from the null check above, maps to
                    // GFP_FAILED_TO_RESOLVE.
                    val errorSubCode: String = if (it is NativeAdResolveException) {
                        it.errorSubType
                    } else {
                        "GFP_FAILED_TO_RESOLVE"
                    }
                    adError(
                        GfpError.create(
                            AdErrorType.LOAD_ERROR,
                            errorSubCode,
                            it.message,
                        )
                    )
                }
            }
        }
        // Reported as soon as the resolve has been started, without waiting for it to complete.
        adRequested()
    }

    override fun onAdError(error: GfpError) {
        NasLogger.info(
            LOG_TAG,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorCode, error.errorSubCode, error.errorMessage,
        )
        adError(error)
        // After an error, visibility is no longer tracked for this ad.
        nativeNormalAd?.finishTrackingVisibility()
    }

    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.getType()) {
            AdEventType.AD_CLICKED -> {
                adClicked()
            }

            AdEventType.AD_SLOT_CLICKED -> {
                // Reports only when the event carries a slotIndex: a slotIndex of 2 reports
                // adSlotClicked(2), and a missing key reports nothing.
                adEvent.getExtra()["slotIndex"]?.toInt()?.let {
                    adSlotClicked(it)
                }
            }

            AdEventType.AD_MUTED -> {
                adMuted()
                // A muted ad also stops having its visibility tracked.
                nativeNormalAd?.finishTrackingVisibility()
            }

            AdEventType.PRIVACY_CLICKED -> {
                privacyClicked()
            }

            AdEventType.LAZY_RENDER_MEDIA_FAILED -> {
                lazyRenderMediaFailed()
            }

            else -> {
                NasLogger.debug(LOG_TAG, "Do not handle event: ${adEvent.getType().name}")
            }
        }
    }

    override fun onImpress1px() {
        adRenderedImpression()
    }

    override fun shouldCaptureViewForDebugger(): Boolean {
        return PelnoFen.isEnabled()
    }

    companion object {
        private val LOG_TAG: String = NdaNativeNormalAdapter::class.java.simpleName
    }
}
