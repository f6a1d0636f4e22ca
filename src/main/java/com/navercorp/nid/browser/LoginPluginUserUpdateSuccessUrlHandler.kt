/*
 * Counts a URL as handled only when the login plugin calls it a user-update-success URL.
 */
package com.navercorp.nid.browser

import urlhandler.UrlHandler

internal class LoginPluginUserUpdateSuccessUrlHandler(private val browser: WebViewBaseActivity) : UrlHandler {
    override fun handle(url: String): Boolean =
        browser.loginPlugin.isUserUpdateSuccessUrl(url)
}
