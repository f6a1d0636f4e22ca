/*
 * Treats a URL as handled only when the login plugin calls it a login finish URL.
 */
package com.navercorp.nid.browser

import webview.UrlHandler

internal class LoginPluginUrlHandler(
    private val activity: WebViewBaseActivity,
) : UrlHandler {

    override fun handle(url: String): Boolean {
        return activity.loginPlugin.isLoginFinishUrl(url)
    }

}
