/*
 * Claims a URL only when the browser's loginPlugin recognizes it as a join request update URL.
 */
package com.navercorp.nid.browser

import webcallback.UrlHandler

internal class LoginPluginJoinRequestUpdateUrlHandler(private val browser: WebViewBaseActivity) :
    UrlHandler {
    override fun handle(url: String): Boolean {
        return browser.loginPlugin.isJoinRequestUpdateUrl(url)
    }
}
