/*
 * Treats a URL as handled whenever the login plugin reports a positive URL type for it.
 */
package com.navercorp.nid.browser

import urlhandler.UrlHandler

internal class LoginPluginEventUrlHandler(private val browser: WebViewBaseActivity) : UrlHandler {
    override fun handle(url: String): Boolean =
        browser.loginPlugin.getLoginUrlType(url) > 0
}
