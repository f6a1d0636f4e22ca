package com.navercorp.nid.browser

import webview.UrlHandler

internal class LoginPluginUrlHandler(
    private val activity: WebViewBaseActivity,
) : UrlHandler {

    /**
     * Delegates to the login plugin; true means a login finish URL.
     */
    override fun handle(url: String): Boolean {
        val isLoginFinishUrl = activity.loginPlugin.isLoginFinishUrl(url)
        return isLoginFinishUrl
    }

}
