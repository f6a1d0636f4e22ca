/*
 * Builds WebViewApi instances, using an injected creator when one has been set and AndroidWebView
 * otherwise.
 */
package webview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.navercorp.nid.log.NidLog
import webview2.AndroidWebView
import webview2.WebViewApi

object WebViewFactory {
    const val TAG = "NidWebViewFactory"
    private val defaultCreator: WebViewCreator = DefaultWebViewCreator()
    private var customCreator: WebViewCreator? = null
    fun createWebView(context: Context): WebViewApi {
        var context = context
        // One wrapper layer is peeled from a non-Activity context, so the view gets the wrapped
        // base context.
        if (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        return if (customCreator != null) {
            NidLog.d("NidWebViewFactory", "create xwhale webview")
            (customCreator!!.create(context))
        } else defaultCreator.create(context)
    }

    /**
     * Once set, every later createWebView uses this creator, and there is no way to return to the
     * default.
     */
    fun injectCreator(creator: WebViewCreator) {
        NidLog.d("NidWebViewFactory", "called inject(creator)")
        customCreator = creator
    }

    private class DefaultWebViewCreator : WebViewCreator {
        override fun create(context: Context): WebViewApi {
            return AndroidWebView(context)
        }
    }
}
