package com.navercorp.nid.browser

import webview.UrlInterceptor

/**
 * Never intercepts, so every URL is left for the WebView to load.
 */
internal class NoOpUrlHandler2 : UrlInterceptor {
    override fun intercept(url: String): Boolean = false
}
