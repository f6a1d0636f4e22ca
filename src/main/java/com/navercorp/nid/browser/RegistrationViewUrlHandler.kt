package com.navercorp.nid.browser

import urlfilter.UrlHandler

class RegistrationViewUrlHandler(private val activity: NidWebBrowserActivity) : UrlHandler {
    override fun handle(url: String): Boolean {
        // Matches URLs the contract marks as registration views.
        return activity.urlHandler.isRegistrationView(url)
    }
}
