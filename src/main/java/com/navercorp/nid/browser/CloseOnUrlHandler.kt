/*
 * Consumes every URL, closing the activity when it counts as a login web view.
 */
package com.navercorp.nid.browser

import webview.UrlInterceptor

internal class CloseOnUrlHandler(private val activity: NidWebBrowserActivity) : UrlInterceptor {
    override fun intercept(url: String): Boolean {
        val loginType = activity.urlHandler.getLoginUrlType(url)
        if (loginType == 1 || loginType == 2) {
            activity.isLoginWebView = true
        }

        // The flag may already be true from an earlier call, so any later URL can close the
        // activity.
        if (activity.isLoginWebView) {
            activity.finish()
        }

        return true
    }

}
