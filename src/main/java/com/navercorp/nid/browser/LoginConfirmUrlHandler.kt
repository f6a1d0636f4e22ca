package com.navercorp.nid.browser

import webcallback.UrlHandler

class LoginConfirmUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        // Whether the URL is handled is decided by urlHandler.isLoginConfirmUrl.
        return activity.urlHandler.isLoginConfirmUrl(url)
    }
}
