/*
 * Routes a URL by its loginPlugin login type and the activity's shared pendingLogin flag. While a
 * login is pending, a type 2 URL only shows a toast and is consumed; otherwise processUrl decides.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import urlfilter.UrlInterceptor

class LoginPluginNavigationHandler(private val webActivity: WebViewBaseActivity) : UrlInterceptor {
    override fun handle(url: String): Boolean {
        val loginUrlType = webActivity.loginPlugin.getLoginUrlType(url)
        if (webActivity.pendingLogin) {
            if (loginUrlType == 2) {
                NidAppContext.toast(R.string.nloginglobal_signin_not_support_otn)
                return true
            }
        } else {
            // This stays set across calls, so a later type 2 URL gets the toast; any other type
            // clears it.
            webActivity.pendingLogin = loginUrlType == 1 || loginUrlType == 2
            // Only type 3 passes logoutCallback.
            val logoutType = if (loginUrlType == 3) webActivity.logoutCallback else null
            if (webActivity.loginPlugin.processUrl(webActivity.pendingLogin, url, logoutType)) {
                return true
            }
        }

        return false
    }
}
