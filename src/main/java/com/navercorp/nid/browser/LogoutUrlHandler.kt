/*
 * Decides whether a URL is consumed from its category given by urlHandler.getLoginUrlType. In a
 * login web view, category 2 shows a not-supported toast and is consumed. Otherwise the login flag
 * is reset from the category and processUrl decides, receiving logoutCallback only for category 3.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import webcallback.UrlInterceptor

class LogoutUrlHandler(private val activity: NidWebBrowserActivity) : UrlInterceptor {
    override fun intercept(url: String): Boolean {
        val urlCategory: Int = activity.urlHandler.getLoginUrlType(url)
        if (activity.isLoginWebView) {
            if (urlCategory == 2) {
                NidAppContext.toast(R.string.nloginglobal_signin_not_support_otn)
                return true
            }
        } else {
            // The flag is updated before processUrl so that call reads the new value.
            // Categories 1 and 2 count as login.
            activity.isLoginWebView = urlCategory == 1 || urlCategory == 2
            val logoutEventCallback: LogoutEventCallback? =
                if (urlCategory == 3) activity.logoutCallback else null
            if (activity.urlHandler
                    .processUrl(activity.isLoginWebView, url, logoutEventCallback)
            ) {
                return true
            }
        }
        // Reached for categories other than 2 in a login web view, or when processUrl declines the
        // URL.
        return false
    }
}
