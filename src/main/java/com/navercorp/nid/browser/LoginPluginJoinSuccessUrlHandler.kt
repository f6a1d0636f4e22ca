/*
 * Claims a URL only when the browser's loginPlugin says it is a join success URL.
 */
package com.navercorp.nid.browser

import webcallback.UrlHandler

internal class LoginPluginJoinSuccessUrlHandler(private val browser: WebViewBaseActivity) :
    UrlHandler {
    override fun handle(url: String): Boolean {
        return browser.loginPlugin.isJoinSuccessUrl(url)
    }
}
