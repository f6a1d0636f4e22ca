/*
 * Builds an Intent from the URL with NidWebBrowserActivity.parseIntentUri, returns it as a
 * RESULT_OK result, finishes the activity and always returns true.
 */
package com.navercorp.nid.browser

import android.app.Activity
import urlfilter.UrlInterceptor

class ResultIntentHandler(private val activity: NidWebBrowserActivity) : UrlInterceptor {
    override fun handle(url: String): Boolean {
        val resultIntent = NidWebBrowserActivity.parseIntentUri(url)
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
        return true
    }
}
