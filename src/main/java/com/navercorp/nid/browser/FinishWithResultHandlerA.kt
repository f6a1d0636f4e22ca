/*
 * Sets RESULT_OK before finishing, so the caller gets that result, then returns true for any URL.
 */
package com.navercorp.nid.browser

import android.app.Activity
import urlfilter.UrlInterceptor

class FinishWithResultHandlerA(private val webActivity: WebViewBaseActivity) : UrlInterceptor {
    override fun handle(url: String): Boolean {
        webActivity.setResult(Activity.RESULT_OK)
        webActivity.finish()
        return true
    }
}
