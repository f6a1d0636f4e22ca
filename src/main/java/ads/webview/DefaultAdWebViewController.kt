package ads.webview

import android.content.Context
import android.net.Uri
import app.ads.core.IntentClickHandler
import app.ads.type.DisplayType
import webview.AbstractAdWebViewController
import webview.AdWebView
import webview.AdWebViewController
import webview.AdWebViewErrorCode
import webview.AdWebViewRenderingOptions
import webview.WebViewSize

/**
 * Written from its caller (the video ads rendering options' default): shows a video ad's HTML
 * companion in a plain ad web view; a page load or failure goes to the controller listener, and
 * links the page opens go through the click handler.
 */
class DefaultAdWebViewController(context: Context, renderingOptions: AdWebViewRenderingOptions) :
    AbstractAdWebViewController<AdWebView>(context, renderingOptions) {

    override fun createAdWebView(): AdWebView = object : AdWebView(applicationContext, renderingOptions) {
        override fun shouldOverrideUrlLoading(url: String?): Boolean {
            if (url != null && clickHandler.handle(suggestedContext, url)) {
                listener?.onAdClicked()
            }
            return true
        }
    }

    override fun fillContentInternal(adWebView: AdWebView, html: String) {
        adWebView.loadHtml(html)
    }

    override fun handleAdCommanded(uri: Uri) = Unit

    override fun handleSuccessToLoad() {
        listener?.onAdLoaded()
    }

    override fun handleFailedToLoad(errorCode: AdWebViewErrorCode) {
        listener?.onAdError(errorCode)
    }

    override fun handleConfigurationChange() = Unit

    class Factory : AdWebViewController.Factory {
        override fun create(context: Context, size: WebViewSize): AdWebViewController =
            DefaultAdWebViewController(
                context,
                AdWebViewRenderingOptions("", size, DisplayType.INLINE, IntentClickHandler()),
            )
    }
}
