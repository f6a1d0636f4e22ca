/*
 * Handles commands from a GLAD ad web view and pushes SDK state into it through a mediator bridge
 * and an ad-mute bridge. Both bridges are attached in init and detached in destroy. After the page
 * loads, handlePageLoad sends readiness, host meta, fluid-width support, the theme and the mute
 * listeners. Incoming URLs are routed first by scheme, then by host. Results go to the owner
 * through GladControllerListener, and the touch commands hold or release the parent's touch
 * interception.
 */
package com.naver.gfpsdk.internal.mediation.nda.banner.glad

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import com.naver.ads.NasLogger
import com.naver.gfpsdk.AdSizeMode
import com.naver.gfpsdk.internal.mediation.nda.banner.NdaAdWebViewRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.banner.NdaAdWebViewScheme
import util.assertNotNull
import app.ads.core.StringUtils.parseBoolean
import webview.AdWebView
import webview.AdWebViewCommandHandler
import webview.AdWebViewRenderingOptions

internal class GladController(
    context: Context,
    adWebViewContainer: FrameLayout,
    adWebView: AdWebView,
    private val adWebViewRenderingOptions: AdWebViewRenderingOptions,
    private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions,
    private val listener: GladControllerListener
) : AdWebViewCommandHandler(context, adWebViewContainer, adWebView) {

    private val mediatorBridge = GladMediatorBridge()
    private val adMuteBridge = GladAdMuteBridge()

    companion object {
        private val LOG_TAG = GladController::class.java.simpleName
    }

    init {
        mediatorBridge.attach(adWebView)
        adMuteBridge.attach(adWebView)
    }

    override fun destroy() {
        mediatorBridge.detach()
        adMuteBridge.detach()
    }

    override fun handleCommand(uri: Uri) {
        when (NdaAdWebViewScheme.parse(uri.scheme)) {
            NdaAdWebViewScheme.GLAD_MEDIATOR -> handleGladMediatorCommand(uri)
            NdaAdWebViewScheme.GLAD_AD_MUTE -> handleGladAdMuteCommand(uri)
            else -> NasLogger.w(LOG_TAG, "Internal error.")
        }
    }

    override fun handlePageLoad() {
        mediatorBridge.notifySdkReady()
        mediatorBridge.notifyHostMetaChanged(ndaAdWebViewRenderingOptions.hostParam.metaParameter)

        // 렌더링된 소재의 바이너리 데이터의 FluidWidth 기능 지원 여부에 따라서 처리를 추가 구성함.
        if (ndaAdWebViewRenderingOptions.layoutType == AdSizeMode.FLUID_WIDTH) {
            // The page's answer comes back later as a string. Only when it parses as true is
            // onResize called, with width -1 and the configured ad height.
            mediatorBridge.notifyIsFluidWidthForLegacy {
                if (it.parseBoolean()) {
                    listener.onResize(
                        width = -1,
                        height = adWebViewRenderingOptions.adSize.height
                    )
                }
            }
        }

        adMuteBridge.setAdTheme(ndaAdWebViewRenderingOptions.resolvedTheme.key)
        adMuteBridge.addEventListener()
    }

    /**
     * Called by the owner when each impression happens. The bridge then falls back to the
     * sdkInterface callbacks if the page's handler does not return true.
     */
    internal fun handleRenderedImpression() {
        mediatorBridge.notifyRenderedImpression()
    }

    internal fun handleViewableImpression() {
        mediatorBridge.notifyViewableImpression()
    }

    private fun handleGladMediatorCommand(uri: Uri) {
        val queryParameters = resolveQueryParams(uri)

        when (GladMediatorCommand.parse(uri.host)) {
            GladMediatorCommand.RESIZE -> {
                try {
                    // Each value is parsed as a float and then truncated, so width=320.9 becomes
                    // 320. A non-numeric value throws, is caught below and only logged, and
                    // onResize is not called.
                    val width = queryParameters["width"].assertNotNull().toFloat().toInt()
                    val height = queryParameters["height"].assertNotNull().toFloat().toInt()
                    listener.onResize(width, height)
                } catch (e: Exception) {
                    NasLogger.w(LOG_TAG, e.message)
                }
            }
            GladMediatorCommand.EXPOSURE_CHANGE_SETTING -> {
                // enable=true starts exposure observation on the mediator bridge; any value that
                // does not parse as true stops it.
                if (queryParameters["enable"].parseBoolean()) {
                    mediatorBridge.observe()
                } else {
                    mediatorBridge.unobserve()
                }
            }
            GladMediatorCommand.AD_META_CHANGED -> {
                listener.onAdMetaChanged(queryParameters)
            }
            GladMediatorCommand.NOT_SUPPORTED -> {
                NasLogger.w(LOG_TAG, "${uri.host} is not supported GLAD Mediator command.")
            }
        }
    }

    private fun handleGladAdMuteCommand(uri: Uri) {
        when (GladAdMuteCommand.parse(uri.host)) {
            GladAdMuteCommand.AD_MUTE_COMPLETED -> {
                listener.onAdMuted()
            }
            GladAdMuteCommand.TOUCH_STARTED -> {
                // While the user touches the mute UI, the parent is asked not to intercept
                // touches, so a scrolling container does not take over the gesture; TOUCH_ENDED
                // releases this.
                internalRequestDisallowInterceptTouchEvent(true)
            }
            GladAdMuteCommand.TOUCH_ENDED -> {
                internalRequestDisallowInterceptTouchEvent(false)
            }
            GladAdMuteCommand.NOT_SUPPORTED -> {
                NasLogger.w(LOG_TAG, "${uri.host} is not supported GLAD AdMute command.")
            }
        }
    }

    private fun internalRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        adWebView.parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Implemented by the owner to receive size changes, ad meta updates and the mute result.
     */
    interface GladControllerListener {
        fun onResize(width: Int, height: Int)
        fun onAdMetaChanged(queryParameters: Map<String, String>)
        fun onAdMuted()
    }
}
