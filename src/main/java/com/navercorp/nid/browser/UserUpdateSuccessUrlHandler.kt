package com.navercorp.nid.browser

import urlhandler.UrlHandler

/**
 * Delegates to urlHandler (a user update success URL) and returns whether it handled the url.
 */
internal class UserUpdateSuccessUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean =
        activity.urlHandler.isUserUpdateSuccessUrl(url)
}
