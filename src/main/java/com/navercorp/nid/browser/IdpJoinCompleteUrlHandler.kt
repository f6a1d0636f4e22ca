/*
 * Tests a URL with the activity's urlHandler.isIdpJoinCompleteUrl and returns its answer
 * unchanged.
 */
package com.navercorp.nid.browser

import urlfilter.UrlHandler

class IdpJoinCompleteUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        return activity.urlHandler.isIdpJoinCompleteUrl(url)
    }
}
