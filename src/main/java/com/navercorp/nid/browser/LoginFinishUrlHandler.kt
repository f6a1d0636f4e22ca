/*
 * Tests a URL with the activity's urlHandler.isLoginFinishUrl and returns that answer unchanged.
 */
package com.navercorp.nid.browser

import urlfilter.UrlHandler

class LoginFinishUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        return activity.urlHandler.isLoginFinishUrl(url)
    }
}
