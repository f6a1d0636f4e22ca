/*
 * Intercepts a URL by setting RESULT_OK and finishing the activity, always reporting the URL
 * handled.
 */
package com.navercorp.nid.browser

import android.app.Activity.RESULT_OK
import webcallback.UrlInterceptor

class SuccessFinishUrlHandler(private val activity: NidWebBrowserActivity) : UrlInterceptor {
    override fun intercept(url: String): Boolean {
        activity.setResult(RESULT_OK)
        activity.finish()
        return true
    }
}
