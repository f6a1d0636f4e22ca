package com.navercorp.nid.browser

import urlhandler.UrlHandler

/**
 * Delegates to handleActivityUrlH and returns whether it handled the url.
 */
internal class ActivityUrlHandlerH(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean =
        activity.webViewContract.handleActivityUrlH(url)
}
