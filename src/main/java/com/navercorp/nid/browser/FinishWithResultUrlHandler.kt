/*
 * Ends the activity on any intercepted URL, returning the extras parsed from that URL as an OK
 * result and consuming the URL.
 */
package com.navercorp.nid.browser

import android.app.Activity
import webview.UrlInterceptor

internal class FinishWithResultUrlHandler(
    private val activity: WebViewBaseActivity,
) : UrlInterceptor {

    override fun intercept(url: String): Boolean {
        val intent = WebViewBaseActivity.parseIntentExtras(url)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
        return true
    }

}
