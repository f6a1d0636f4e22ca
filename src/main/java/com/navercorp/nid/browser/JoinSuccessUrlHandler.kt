package com.navercorp.nid.browser

import urlhandler.UrlHandler

/**
 * Delegates the check (a join success URL) to the activity's urlHandler and returns its result as handled.
 */
internal class JoinSuccessUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean =
        activity.urlHandler.isJoinSuccessUrl(url)
}
