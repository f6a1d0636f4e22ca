/*
 * Counts a URL as handled only if the login plugin calls it a login-finish URL.
 */
package com.navercorp.nid.browser

import urlhandler.UrlHandler

internal class LoginPluginLoginFinishUrlHandler(private val browser: WebViewBaseActivity) : UrlHandler {
    override fun handle(url: String): Boolean =
        browser.loginPlugin.isLoginFinishUrl(url)
}
