package webview

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Base of an ad web view controller: creates the web view ([createAdWebView]) inside a container,
 * fills it with markup and turns the web view's page results and commands into the handle* calls
 * a subclass implements. MRAID "open" requests are opened with the click handler here.
 */
abstract class AbstractAdWebViewController<T : AdWebView>(
    context: Context,
    protected val renderingOptions: AdWebViewRenderingOptions
) : AdWebViewController {

    protected val suggestedContext: Context = context
    /**
     * Falls back to the given context when it has no application context.
     */
    protected val applicationContext: Context = context.applicationContext ?: context

    /**
     * An anonymous FrameLayout, so every configuration change that reaches the container becomes a
     * handleConfigurationChange call.
     */
    final override val adWebViewContainer: FrameLayout = object : FrameLayout(context) {
        override fun onConfigurationChanged(newConfig: Configuration?) {
            super.onConfigurationChanged(newConfig)
            handleConfigurationChange()
        }
    }

    override var controllerListener: AdWebViewListener? = null

    protected val listener: AdWebViewListener?
        get() = controllerListener

    var adWebView: T? = null
        private set

    protected abstract fun createAdWebView(): T

    protected abstract fun fillContentInternal(adWebView: AdWebView, html: String)

    protected abstract fun handleAdCommanded(uri: Uri)

    protected abstract fun handleSuccessToLoad()

    protected abstract fun handleFailedToLoad(errorCode: AdWebViewErrorCode)

    protected abstract fun handleConfigurationChange()

    override fun fillContent(html: String) {
        val webView = createAdWebView()
        adWebView = webView
        webView.adWebViewListener = object : AdWebView.Listener {
            override fun onUriSelected(uri: Uri) {
                // The scheme may be in any case, but the host must equal "open" exactly.
                if (MRAID_SCHEME.equals(uri.scheme, ignoreCase = true) && uri.host == MRAID_OPEN) {
                    // mraid://open?url=... opens the landing page like a click on the ad.
                    val url = uri.getQueryParameter("url")
                    // A click is reported only when a non-blank url parameter is present and the
                    // click handler returns true; otherwise the request ends without a report.
                    if (!url.isNullOrBlank() && renderingOptions.clickHandler.handle(suggestedContext, url)) {
                        listener?.onAdClicked()
                    }
                } else {
                    handleAdCommanded(uri)
                }
            }

            override fun onAdClicked() {
                listener?.onAdClicked()
            }

            override fun onPageLoaded() {
                handleSuccessToLoad()
            }

            override fun onPageFailed(errorCode: AdWebViewErrorCode) {
                handleFailedToLoad(errorCode)
            }
        }
        adWebViewContainer.addView(
            webView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Markup is loaded only after the listener is set and the view is attached, so the first
        // page events find a listener.
        fillContentInternal(webView, html)
    }

    override fun destroy() {
        // destroyInternal also clears the web view's listener, detaches it from the container and
        // destroys it. removeAllViews then drops anything still left in the container.
        adWebView?.destroyInternal()
        adWebView = null
        adWebViewContainer.removeAllViews()
        controllerListener = null
    }

    companion object {
        private const val MRAID_SCHEME = "mraid"
        private const val MRAID_OPEN = "open"
    }
}
