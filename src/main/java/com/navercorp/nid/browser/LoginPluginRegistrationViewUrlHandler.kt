/*
 * Tests a URL with loginPlugin.isRegistrationView and returns that answer without change.
 */
package com.navercorp.nid.browser

import urlfilter.UrlHandler

class LoginPluginRegistrationViewUrlHandler(private val webActivity: WebViewBaseActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        return webActivity.loginPlugin.isRegistrationView(url)
    }
}
