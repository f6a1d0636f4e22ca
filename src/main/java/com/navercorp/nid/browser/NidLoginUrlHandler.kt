/*
 * Tests a URL with the activity's urlHandler.isNidLoginUrl and returns that answer unchanged.
 */
package com.navercorp.nid.browser

import urlfilter.UrlHandler

class NidLoginUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        return activity.urlHandler.isNidLoginUrl(url)
    }
}
