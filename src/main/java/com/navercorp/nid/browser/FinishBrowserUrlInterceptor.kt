/*
 * Finishes the given browser activity on every URL passed in and always reports it as handled.
 */
package com.navercorp.nid.browser

import urlhandler.UrlInterceptor

internal class FinishBrowserUrlInterceptor(private val browser: WebViewBaseActivity) :
    UrlInterceptor {
    override fun intercept(url: String): Boolean {
        browser.finish()
        return true
    }
}
