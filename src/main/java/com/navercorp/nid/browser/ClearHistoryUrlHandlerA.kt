/*
 * Clears the given web view's back and forward history for any URL it receives and always returns
 * true.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.webkit.NidWebView
import urlfilter.UrlInterceptor

class ClearHistoryUrlHandlerA(private val webView: NidWebView) : UrlInterceptor {
    override fun handle(url: String): Boolean {
        webView.clearHistory()
        return true
    }
}
