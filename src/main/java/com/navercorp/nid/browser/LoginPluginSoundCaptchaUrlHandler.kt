/*
 * Tests a URL with loginPlugin.isSoundCaptchaWavUrl and returns that answer without change.
 */
package com.navercorp.nid.browser

import urlfilter.UrlHandler

class LoginPluginSoundCaptchaUrlHandler(private val webActivity: WebViewBaseActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        return webActivity.loginPlugin.isSoundCaptchaWavUrl(url)
    }
}
