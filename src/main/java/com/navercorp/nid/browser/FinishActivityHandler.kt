/*
 * Finishes the browser activity for any URL it receives and always returns true.
 */
package com.navercorp.nid.browser

import urlfilter.UrlInterceptor

class FinishActivityHandler(private val activity: NidWebBrowserActivity) : UrlInterceptor {
    override fun handle(url: String): Boolean {
        activity.finish()
        return true
    }
}
