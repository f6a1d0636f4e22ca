/*
 * Loads a native simple ad for the NDA provider and relays its lifecycle to the base adapter. A
 * request resolves the ad asynchronously with a cancellable token. On success the adapter
 * registers itself as the ad's error, event and expandable-event listener, keeps the ad, and hands
 * it to NdaNativeSimpleApi with itself as the callback; a failure becomes a load error. Later
 * callbacks from the ad, such as errors, clicks, mutes, expandable events and the one-pixel
 * impression, are forwarded to base-class reporting methods, and destroy cancels any pending
 * resolve and releases the ad.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import app.ads.core.Assertions
import app.ads.core.ExceptionUnwrapper
import com.naver.ads.NasLogger
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.ExpandableAdEvent
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.mediation.VideoAdCommonParam
import com.naver.gfpsdk.internal.mediation.nda.AdErrorListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeAdResolveException
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeSimpleAd
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.CreativeType
import com.naver.gfpsdk.internal.services.adcall.RenderType
import deferred.tasks.Task
import deferred.tasks.CancellationTokenSource
import deferred.tasks.WrappedTaskException
import deferred.tasks.whenComplete

@Provider(
    creativeType = [CreativeType.NATIVE],
    renderType = [RenderType.NDA_NATIVE_SIMPLE]
)
class NdaNativeSimpleAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameters: Bundle
) : GfpNativeSimpleAdAdapter(
    context,
    adParam,
    ad,
    eventReporter,
    extraParameters
), AdEvent.AdEventListener, AdErrorListener, ExpandableAdEvent.Listener {

    companion object {
        private val LOG_TAG = NdaNativeSimpleAdapter::class.java.simpleName
    }

    /**
     * Set only after a successful resolve and cleared by destroy, so it stays null while a resolve
     * is pending or after a failure.
     */
    private var nativeSimpleAd: NativeSimpleAd? = null
    /**
     * Its token is handed to the resolve call, and destroy cancels it.
     */
    private val cancellationTokenSource = CancellationTokenSource()

    override fun hasAdditionalImpressionEvents(): Boolean {
        return true
    }

    override fun shouldCaptureViewForDebugger(): Boolean {
        return PelnoFen.isEnabled()
    }

    override fun doRequestAd() {
        resolveNativeSimpleAd()
    }

    /**
     * Calls the base destroy first, then cancels the token and destroys the held ad; nulling the
     * field keeps a second destroy from touching the ad again.
     */
    override fun destroy() {
        super.destroy()
        cancellationTokenSource.cancel()
        nativeSimpleAd?.destroy()
        nativeSimpleAd = null
    }

    private fun resolveNativeSimpleAd() {
        // Video-related options are read from the extra parameters bundle supplied at
        // construction.
        val options = VideoAdCommonParam.fromBundle(extraParameters)
        val adapter = this

        NativeSimpleAd.resolve(
            context,
            adInfo,
            nativeSimpleAdOptions,
            autoPlayConfig,
            options,
            diskCacheMode,
            adCallId,
            cancellationTokenSource.token
        ).whenComplete { task: Task<NativeSimpleAd> ->
            try {
                // Throws when the task has no result, which sends control to the catch below
                // instead of registering listeners on nothing.
                val ad = Assertions.requireNotNull(task.result)
                ad.setAdErrorListener(adapter)
                ad.setAdEventListener(adapter)
                ad.setExpandableAdEventListener(adapter)
                // The ad is stored only after all three listeners are attached, and resolveResult
                // is copied from it before prepare reports back.
                adapter.nativeSimpleAd = ad
                resolveResult = ad.resolveResult
                // prepare reports success through onPrepared or failure through onApiError on this
                // adapter, which serves as the callback through its base type.
                NdaNativeSimpleApi.prepare(nativeSimpleAdOptions, ad, getClickHandler(), adapter)
            } catch (taskError: Exception) {
                // Unwrap the task failure to reach the actual resolve error.
                val error = ExceptionUnwrapper.unwrapCause(taskError, WrappedTaskException::class.java)
                // Fallback subcode for failures that are not a NativeAdResolveException, for
                // example the exception from a null result.
                var errorSubCode = "GFP_FAILED_TO_RESOLVE"
                if (error is NativeAdResolveException) {
                    // A resolve exception carries its own resolve result and subtype, and these
                    // replace the fallback.
                    resolveResult = error.resolveResult
                    errorSubCode = error.errorSubType
                }
                adError(
                    GfpError.create(
                        AdErrorType.LOAD_ERROR,
                        errorSubCode,
                        error.message
                    )
                )
            }
        }
        // Runs right after the resolve is started rather than from the completion handler, so the
        // request is recorded without waiting for the outcome.
        adRequested()
    }

    override fun onStartTrackingView() {
        startTrackingView()
    }

    override fun onAdError(error: GfpError) {
        NasLogger.warn(
            LOG_TAG,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorType.errorCode,
            error.errorSubCode,
            error.errorMessage
        )
        adError(error)
    }

    /**
     * Only the four event types below are forwarded; any other type is logged at debug level and
     * dropped.
     */
    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.AD_CLICKED -> adClicked()
            AdEvent.AdEventType.AD_MUTED -> adMuted()
            AdEvent.AdEventType.PRIVACY_CLICKED -> privacyClicked()
            AdEvent.AdEventType.LAZY_RENDER_MEDIA_FAILED -> lazyRenderMediaFailed()
            else -> NasLogger.debug(LOG_TAG, "Do not handle event: ${adEvent.type.name}")
        }
    }

    override fun onExpandableAdEvent(event: ExpandableAdEvent) {
        expandableAdEventFired(event)
    }

    /**
     * The one-pixel impression is reported as a rendered impression.
     */
    override fun onImpress1px() {
        adRenderedImpression()
    }
}
