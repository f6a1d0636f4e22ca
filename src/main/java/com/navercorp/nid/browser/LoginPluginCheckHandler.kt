/*
 * Matches a URL when loginPlugin reports a login URL type above zero.
 */
package com.navercorp.nid.browser

import urlfilter.UrlHandler

class LoginPluginCheckHandler(private val webActivity: WebViewBaseActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        return webActivity.loginPlugin.getLoginUrlType(url) > 0
    }
}
