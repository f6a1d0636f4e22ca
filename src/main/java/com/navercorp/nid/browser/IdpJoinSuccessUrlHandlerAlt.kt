package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import webcallback.UrlInterceptor

class IdpJoinSuccessUrlHandlerAlt(private val browser: WebViewBaseActivity) : UrlInterceptor {
    override fun intercept(url: String): Boolean {
        // Always reports the URL as consumed after closing.
        NidActivityManager.finishActivityIDPJoinSuccess(browser)
        return true
    }
}
