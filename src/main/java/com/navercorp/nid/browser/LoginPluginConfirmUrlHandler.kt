/*
 * Tests a URL with loginPlugin.isLoginConfirmUrl and returns that answer without change.
 */
package com.navercorp.nid.browser

import urlfilter.UrlHandler

class LoginPluginConfirmUrlHandler(private val webActivity: WebViewBaseActivity) : UrlHandler {
        override fun handle(url: String): Boolean {
            return webActivity.loginPlugin.isLoginConfirmUrl(url)
        }
}
