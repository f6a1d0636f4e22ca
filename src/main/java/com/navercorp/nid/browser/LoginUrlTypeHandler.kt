/*
 * Matches a URL whose login type from the activity's urlHandler is above zero.
 */
package com.navercorp.nid.browser

import urlfilter.UrlHandler

class LoginUrlTypeHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        return activity.urlHandler.getLoginUrlType(url) > 0
    }
}
