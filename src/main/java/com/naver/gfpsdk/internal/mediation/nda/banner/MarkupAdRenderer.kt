/*
 * Turns the resolved "main_markup" resource into a web view controller and relays its events to
 * the render callback. render builds the web-view and NDA rendering options from the resource and
 * the caller's MarkupAdRenderingOptions, creates the controller, attaches the listener, then loads
 * the markup; any failure on that path becomes a load error instead of an exception. unrender
 * detaches and destroys the controller, and the inner listener maps each web view event to an ad
 * event, click, mute or error on this renderer.
 */
package com.naver.gfpsdk.internal.mediation.nda.banner

import android.content.Context
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.BaseAdRenderer
import com.naver.gfpsdk.internal.mediation.nda.NdaUtils
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import app.ads.core.Assertions
import webview.AdWebViewErrorCode
import webview.AdWebViewListener
import webview.AdWebViewRenderingOptions

internal class MarkupAdRenderer internal constructor(
    resolvedAd: ResolvedAd
) : BaseAdRenderer<MarkupAdRenderingOptions>(resolvedAd) {

    /**
     * Resolved at construction, so a resolved ad without this key fails before any render happens.
     */
    private val markupResource =
        Assertions.requireNotNull(resolvedAd.getResolvedMarkupResource("main_markup"), "Main markup is required.")

    /**
     * Set by render and cleared by unrender; MarkupAd reads it to forward impressions and expose
     * the ad size and view.
     */
    internal var adWebViewController: NdaAdWebViewController? = null
        private set

    override fun render(
        context: Context,
        renderingOptions: MarkupAdRenderingOptions,
        callback: AdRenderer.Callback
    ) {
        super.render(context, renderingOptions, callback)

        try {
            val category = AdWebViewRenderingOptions(
                markupResource.baseUrl,
                markupResource.responseSize,
                renderingOptions.mraidPlacementType,
                renderingOptions.clickHandler,
            )
            val options = NdaAdWebViewRenderingOptions(
                renderingOptions.useJsTag,
                renderingOptions.layoutType,
                NdaUtils.safeGetHostParam(renderingOptions.bannerAdOptions),
                NdaUtils.getTheme(renderingOptions.bannerAdOptions).resolvedTheme
            )

            // The controller is stored and given its listener before fillContent, so events raised
            // while the content loads already reach the callback, and unrender can still destroy
            // it if fillContent throws.
            NdaAdWebViewController(context, category, options).also {
                adWebViewController = it
                it.controllerListener = NdaAdWebViewControllerListener()
                it.fillContent(markupResource.markup)
            }
        } catch (e: Throwable) {
            // The check ignores case and only looks at the message. Any other Throwable,
            // Errors included, is reported as an internal error instead of being thrown.
            val (errorCode, errorMessage) = when {
                e.message?.contains("webview", ignoreCase = true) == true
                -> "GFP_MISSING_WEBVIEW_PROVIDER" to "Missing WebView provider."
                else -> "GFP_INTERNAL_ERROR" to "Unable to create AdWebViewController."
            }
            onAdError(
                GfpError.createError(
                    AdErrorType.LOAD_ERROR,
                    errorCode,
                    errorMessage
                )
            )
        }
    }


    override fun unrender() {
        super.unrender()
        // Detaching the listener before destroy keeps any events raised during teardown from
        // reaching the callback.
        adWebViewController?.controllerListener = null
        adWebViewController?.destroy()
        // Clearing the field makes MarkupAd's delegating calls no-ops until the next render.
        adWebViewController = null
    }

    internal inner class NdaAdWebViewControllerListener : AdWebViewListener {

        /**
         * Each event goes through callback?., so events arriving while no callback is set are
         * dropped.
         */
        override fun onAdResize() {
            callback?.onAdEvent(
                createAdEvent(
                    AdEventType.MARKUP_AD_RESIZED
                )
            )
        }

        override fun onAdMetaChanged(params: MutableMap<String, String>) {
            callback?.onAdEvent(
                createAdEvent(
                    AdEventType.MARKUP_AD_META_CHANGED, params
                )
            )
        }

        override fun onAdLoaded() {
            callback?.onAdEvent(
                createAdEvent(
                    AdEventType.MARKUP_AD_LOADED
                )
            )
        }

        override fun onAdUnloaded() {
            callback?.onAdEvent(
                createAdEvent(
                    AdEventType.MARKUP_AD_UNLOADED
                )
            )
        }

        override fun onAdError(errorCode: AdWebViewErrorCode) {
            // The when must stay exhaustive over AdWebViewErrorCode. Only FAILED_TO_LOAD is
            // reported as a load error with "GFP_NO_FILL"; the three other codes become internal
            // errors, and the code's own message is passed through.
            val (adErrorType, errorCodeStr) = when (errorCode) {
                AdWebViewErrorCode.FAILED_TO_LOAD -> AdErrorType.LOAD_ERROR to "GFP_NO_FILL"
                AdWebViewErrorCode.WEBVIEW_NOT_AVAILABLE -> AdErrorType.INTERNAL_ERROR to "GFP_INTERNAL_ERROR"
                AdWebViewErrorCode.RENDER_PROCESS_GONE_WITH_CRASH -> AdErrorType.INTERNAL_ERROR to "GFP_INTERNAL_ERROR"
                AdWebViewErrorCode.RENDER_PROCESS_GONE_UNSPECIFIED -> AdErrorType.INTERNAL_ERROR to "GFP_INTERNAL_ERROR"
            }
            this@MarkupAdRenderer.onAdError(
                GfpError.createError(
                    adErrorType,
                    errorCodeStr,
                    errorCode.message
                )
            )
        }

        /**
         * Clicks and mutes are forwarded to the renderer's base handling rather than sent as ad
         * events.
         */
        override fun onAdClicked() {
            this@MarkupAdRenderer.onAdClicked()
        }

        override fun onAdMuted() {
            this@MarkupAdRenderer.onAdMuted()
        }
    }

}
