package com.navercorp.nid.browser

import urlhandler.UrlHandler

/**
 * Delegates to webViewContract and returns whether it handled the url.
 */
internal class ActivityUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean =
        activity.webViewContract.handleActivityUrl(url)
}
