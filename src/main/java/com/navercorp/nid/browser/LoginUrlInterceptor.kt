/*
 * Sets the login flag from the URL's type and lets the URL handler decide whether to consume the
 * URL.
 */
package com.navercorp.nid.browser

import webview.UrlInterceptor

internal class LoginUrlInterceptor(private val activity: NidWebBrowserActivity) : UrlInterceptor {
    override fun intercept(url: String): Boolean {
        // Once the flag is set, later URLs are left unhandled here.
        if (activity.isLoginWebView) {
            return false
        }

        val loginType = activity.urlHandler.getLoginUrlType(url)
        activity.isLoginWebView = loginType == 1 || loginType == 2
        // Only type 3 receives the logout callback.
        val logoutCallback = if (loginType == 3) activity.logoutCallback else null
        if (activity.urlHandler.processUrl(activity.isLoginWebView, url, logoutCallback)) {
            return true
        }

        return false
    }

}
