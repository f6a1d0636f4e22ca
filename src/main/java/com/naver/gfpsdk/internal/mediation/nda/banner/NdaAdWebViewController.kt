/*
 * Hosts an NDA banner in a web view and reports its load, resize, mute and meta events to the
 * listener. Each filled page gets a new GladController, and the HTML is loaded with an OMID script
 * injected. Command URIs are sent by scheme either to that GladController or to the JS-tag
 * handler. Load success or failure is reported at most once. Without the JS tag, a finished page
 * load counts as loaded; with it, the page must send a finish or fail command. destroy releases
 * the GladController before the base class tears down.
 */
package com.naver.gfpsdk.internal.mediation.nda.banner

import android.content.Context
import android.net.Uri
import android.widget.RelativeLayout
import app.ads.core.ClickHandler
import app.ads.core.IntentClickHandler
import app.ads.type.DisplayType
import com.naver.ads.NasLogger
import com.naver.gfpsdk.AdSize2
import com.naver.gfpsdk.AdSizeMode
import com.naver.gfpsdk.internal.mediation.nda.banner.gfptag.GfpTagCommand
import com.naver.gfpsdk.internal.mediation.nda.banner.glad.GladController
import com.naver.gfpsdk.internal.omid.OmidManager
import webview.AbstractAdWebViewController
import webview.AdWebView
import webview.AdWebViewController
import webview.AdWebViewErrorCode
import webview.AdWebViewRenderingOptions
import webview.WebViewSize

internal class NdaAdWebViewController(
    context: Context,
    adWebViewRenderingOptions: AdWebViewRenderingOptions,
    private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions
) : AbstractAdWebViewController<NdaAdWebView>(context, adWebViewRenderingOptions) {

    private val useJsTag: Boolean = ndaAdWebViewRenderingOptions.useJsTag

    internal var gladController: GladController? = null
    /**
     * The setter always replaces the container's layout params and centers the container, even
     * when the size is equal to the old one. onAdResize fires only when the new size differs from
     * the previous one.
     */
    internal var adWebViewSize: WebViewSize = adWebViewRenderingOptions.webViewSize
        set(value) {
            adWebViewContainer.layoutParams = RelativeLayout.LayoutParams(
                value.widthPixels(suggestedContext),
                value.heightPixels(suggestedContext)
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            val previousSize = field
            field = value
            previousSize.takeUnless { it == value }?.let {
                listener?.onAdResize()
            }
        }

    override fun createAdWebView(): NdaAdWebView {
        return NdaAdWebView(applicationContext, renderingOptions)
    }

    override fun fillContentInternal(adWebView: AdWebView, html: String) {
        gladController = GladController(
            suggestedContext,
            adWebViewContainer,
            adWebView,
            renderingOptions,
            ndaAdWebViewRenderingOptions,
            object : GladController.GladControllerListener {
                // Example: with layout FLUID_WIDTH and a configured size of 320x50, a request of
                // (-1, 0) keeps width -1 but rejects height 0, so the size becomes (-1, 50).
                override fun onResize(width: Int, height: Int) {
                    // A dimension the layout type does not accept falls back to the configured size.
                    val canResizeWidth = when (ndaAdWebViewRenderingOptions.layoutType) {
                        AdSizeMode.FIXED -> width > 0
                        AdSizeMode.FLUID_WIDTH -> width == -1 || width > 0
                        AdSizeMode.FLUID_HEIGHT -> width > 0
                        AdSizeMode.FLUID -> width == -1 || width > 0
                    }

                    val canResizeHeight = when (ndaAdWebViewRenderingOptions.layoutType) {
                        AdSizeMode.FIXED -> height > 0
                        AdSizeMode.FLUID_WIDTH -> height > 0
                        AdSizeMode.FLUID_HEIGHT -> height == -1 || height > 0
                        AdSizeMode.FLUID -> height == -1 || height > 0
                    }

                    val resizeWidth = if (canResizeWidth) width else renderingOptions.webViewSize.width
                    val resizeHeight = if (canResizeHeight) height else renderingOptions.webViewSize.height
                    adWebViewSize = WebViewSize(resizeWidth, resizeHeight)
                }

                override fun onAdMuted() {
                    listener?.onAdMuted()
                }

                override fun onAdMetaChanged(params: Map<String, String>) {
                    listener?.onAdMetaChanged(params)
                }
            }
        )

        // The GladController is assigned before the HTML loads, so GLAD commands sent during the
        // load reach it instead of being dropped by the null-safe call.
        adWebView.loadHtml(OmidManager.injectOmidScript(html))
    }

    /**
     * The third argument is true only when the current width is -1.
     */
    internal val bannerAdSize: AdSize2
        get() = AdSize2(
            adWebViewSize.width,
            adWebViewSize.height,
            adWebViewSize.width == -1
        )

    /**
     * GLAD commands that arrive before any content is filled, or after destroy, find no controller
     * and are ignored.
     */
    override fun handleAdCommanded(uri: Uri) {
        when (NdaAdWebViewScheme.parse(uri.scheme)) {
            NdaAdWebViewScheme.GLAD_AD_MUTE, NdaAdWebViewScheme.GLAD_MEDIATOR -> {
                gladController?.handleCommand(uri)
            }
            NdaAdWebViewScheme.GFP_TAG -> {
                handleGfpTagCommand(uri)
            }
            else -> {
                NasLogger.warn(LOG_TAG, "${uri.scheme} is not supported scheme.")
            }
        }
    }

    /**
     * The command is read from the URI host. When the options disable the JS tag, every gfp tag
     * command is ignored with a warning.
     */
    internal fun handleGfpTagCommand(uri: Uri) {
        if (!useJsTag) {
            NasLogger.warn(LOG_TAG, "\"${uri.scheme} is not supported scheme.\"")
            return
        }

        when (GfpTagCommand.parse(uri.host)) {
            GfpTagCommand.FINISH_LOAD -> {
                loaded()
            }
            GfpTagCommand.FAIL_LOAD -> {
                failedToLoad(AdWebViewErrorCode.FAILED_TO_LOAD)
            }
            GfpTagCommand.NOT_SUPPORTED -> {
                NasLogger.warn(LOG_TAG, "${uri.host} is not supported JS-Tag command.")
            }
        }
    }

    /**
     * With the JS tag on, the page load alone does not report success; the controller waits for a
     * FINISH_LOAD or FAIL_LOAD command.
     */
    override fun handleSuccessToLoad() {
        gladController?.handlePageLoad()

        if (useJsTag.not()) {
            loaded()
        }
    }

    /**
     * loaded and failedToLoad share this flag. Whichever runs first sets it, and later calls to
     * either do nothing, so a FAIL_LOAD after a finished load is not reported.
     */
    private var loaded = false

    /**
     * A viewable impression also fires the OMID impression on the web view, if one exists.
     */
    internal fun adViewableImpressed() {
        gladController?.handleViewableImpression()
        adWebView?.invokeOmidImpression()
    }

    internal fun adRenderedImpressed() {
        gladController?.handleRenderedImpression()
    }

    /**
     * OMID measurement starts before the listener hears onAdLoaded.
     */
    internal fun loaded() {
        if (!loaded) {
            adWebView?.invokeOmidStartMeasurement()
            listener?.onAdLoaded()
            loaded = true
        }
    }

    internal fun failedToLoad(errorCode: AdWebViewErrorCode) {
        if (!loaded) {
            listener?.onAdError(errorCode)
            loaded = true
        }
    }

    override fun handleFailedToLoad(errorCode: AdWebViewErrorCode) {
        failedToLoad(errorCode)
    }

    /**
     * Configuration changes are ignored, so the size is not recomputed.
     */
    override fun handleConfigurationChange() = Unit

    /**
     * The GladController is released and cleared before the base class teardown, so later GLAD
     * commands become no-ops.
     */
    override fun destroy() {
        gladController?.destroy()
        gladController = null
        super.destroy()
    }

    companion object {
        private val LOG_TAG = NdaAdWebViewController::class.java.simpleName
    }

    /**
     * Every controller made by one factory shares its base URL, click handler and NDA options;
     * only the size comes from each create call. The default IntentClickHandler is created once,
     * when the factory is built.
     */
    class Factory @JvmOverloads constructor(
        private val baseUrl: String,
        private val mraidPlacementType: DisplayType = DisplayType.INLINE,
        private val clickHandler: ClickHandler = IntentClickHandler(),
        private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions
    ) : AdWebViewController.Factory {
        override fun create(context: Context, adWebViewSize: WebViewSize): AdWebViewController {
            return NdaAdWebViewController(
                context,
                AdWebViewRenderingOptions(
                    baseUrl,
                    adWebViewSize,
                    mraidPlacementType,
                    clickHandler
                ),
                ndaAdWebViewRenderingOptions
            )
        }
    }
}
