/*
 * Clears history through the activity's webView field at call time, so init must already have set
 * it; always returns true.
 */
package com.navercorp.nid.browser

import urlfilter.UrlInterceptor

class ClearHistoryUrlHandlerB(private val webActivity: WebViewBaseActivity) : UrlInterceptor {
    override fun handle(url: String): Boolean {
        webActivity.webView.clearHistory()
        return true
    }
}
