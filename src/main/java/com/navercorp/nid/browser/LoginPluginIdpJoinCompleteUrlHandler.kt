/*
 * Tests a URL with loginPlugin.isIdpJoinCompleteUrl and returns that answer without change.
 */
package com.navercorp.nid.browser

import urlfilter.UrlHandler

class LoginPluginIdpJoinCompleteUrlHandler(private val webActivity: WebViewBaseActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        return webActivity.loginPlugin.isIdpJoinCompleteUrl(url)
    }
}
