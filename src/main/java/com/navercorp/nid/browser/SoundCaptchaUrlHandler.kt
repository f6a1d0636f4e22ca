package com.navercorp.nid.browser

import webcallback.UrlHandler

class SoundCaptchaUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        // Whether the URL is handled is decided by urlHandler.isSoundCaptchaWavUrl.
        return activity.urlHandler.isSoundCaptchaWavUrl(url)
    }
}
