package webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ads.core.ClickHandler

/**
 * The web view an ad's markup runs in. Navigation goes through [shouldOverrideUrlLoading], which a
 * subclass decides per scheme; page results and commands go to [adWebViewListener].
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
abstract class AdWebView(
    context: Context,
    protected val renderingOptions: AdWebViewRenderingOptions
) : WebView(context) {

    /** What the web view tells its controller. */
    interface Listener {
        /** The page asked for a URI the controller handles (a command or an open request). */
        fun onUriSelected(uri: Uri)

        fun onAdClicked()

        fun onPageLoaded()

        fun onPageFailed(errorCode: AdWebViewErrorCode)
    }

    var adWebViewListener: Listener? = null

    val clickHandler: ClickHandler
        get() = renderingOptions.clickHandler

    private var pageFinished = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return this@AdWebView.shouldOverrideUrlLoading(request.url?.toString())
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return this@AdWebView.shouldOverrideUrlLoading(url)
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                pageFinished = false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // Reported once per page.
                if (!pageFinished) {
                    pageFinished = true
                    adWebViewListener?.onPageLoaded()
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failed main page fails the ad; a missing image or script does not.
                if (request.isForMainFrame) {
                    adWebViewListener?.onPageFailed(AdWebViewErrorCode.FAILED_TO_LOAD)
                }
            }

            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                adWebViewListener?.onPageFailed(
                    if (detail.didCrash()) AdWebViewErrorCode.RENDER_PROCESS_GONE_WITH_CRASH
                    else AdWebViewErrorCode.RENDER_PROCESS_GONE_UNSPECIFIED
                )
                destroyInternal()
                return true
            }
        }
    }

    /** Loads the ad markup against the ad's base URL. */
    fun loadHtml(html: String) {
        loadDataWithBaseURL(renderingOptions.baseUrl, html, "text/html", "UTF-8", null)
    }

    /** True when the web view must not load [url] itself. */
    abstract fun shouldOverrideUrlLoading(url: String?): Boolean

    /** Detaches and destroys the web view. */
    open fun destroyInternal() {
        adWebViewListener = null
        (parent as? ViewGroup)?.removeView(this)
        stopLoading()
        destroy()
    }
}
