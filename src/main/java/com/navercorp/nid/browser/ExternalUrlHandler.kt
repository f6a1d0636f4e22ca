/*
 * Claims a URL when urlHandler.getLoginUrlType gives it a positive category.
 */
package com.navercorp.nid.browser

import webcallback.UrlHandler

class ExternalUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        return activity.urlHandler.getLoginUrlType(url) > 0
    }
}
