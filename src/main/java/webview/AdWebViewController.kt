package webview

import android.content.Context
import android.widget.FrameLayout

/**
 * Shows ad markup in a web view inside [adWebViewContainer] and reports to [controllerListener].
 */
interface AdWebViewController {

    val adWebViewContainer: FrameLayout

    var controllerListener: AdWebViewListener?

    fun fillContent(html: String)

    fun destroy()

    fun interface Factory {
        fun create(context: Context, size: WebViewSize): AdWebViewController
    }
}
