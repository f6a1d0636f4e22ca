package com.navercorp.nid.browser

import urlhandler.UrlHandler

/**
 * Delegates to urlHandler.isJoinRequestUpdateUrl and returns whether it handled the url.
 */
internal class JoinRequestUpdateUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean =
        activity.urlHandler.isJoinRequestUpdateUrl(url)
}
