package webview

import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * Calls into a page's JavaScript object named [prefix] while a web view is attached. Calls made
 * while detached are dropped.
 */
abstract class JavascriptBridge {

    abstract val prefix: String

    protected var webView: WebView? = null
        private set

    open fun attach(webView: WebView) {
        this.webView = webView
    }

    open fun detach() {
        webView = null
    }

    /** Runs `prefix.script` on the page. */
    fun injectJavascriptIfAttached(script: String, callback: ValueCallback<String>? = null) {
        injectJavascriptIfAttachedWithoutPrefix("$prefix.$script", callback)
    }

    /** Runs [script] on the page as given. */
    fun injectJavascriptIfAttachedWithoutPrefix(script: String, callback: ValueCallback<String>? = null) {
        webView?.evaluateJavascript(script, callback)
    }
}
