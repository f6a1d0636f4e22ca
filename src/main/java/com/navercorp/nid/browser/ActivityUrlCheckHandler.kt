package com.navercorp.nid.browser

import urlhandler.UrlHandler

/**
 * Delegates the check to webViewContract and returns its result as handled.
 */
internal class ActivityUrlCheckHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean =
        activity.webViewContract.checkActivityUrl(url)
}
