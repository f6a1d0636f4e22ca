/*
 * Starts NaverLoginConnection.request2ndAuth for a URL, but only inside a login web view;
 * otherwise it returns false. It logs and forwards the activity's loginId, loginType and
 * webAuthCallback.
 */
package com.navercorp.nid.browser

import device.LoginEntryPoint
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.NaverLoginConnection
import urlfilter.UrlInterceptor

class SecondAuthUrlHandler(private val activity: NidWebBrowserActivity) : UrlInterceptor {
    override fun handle(url: String): Boolean {
        if (!activity.isLoginWebView) {
            return false
        }
        NidLog.d("NidWebBrowserActivity", "id : ${activity.loginId}")
        NidLog.d("NidWebBrowserActivity", "loginType : ${activity.loginType}")
        NaverLoginConnection.request2ndAuth(
            activity,
            url,
            activity.loginId,
            activity.loginType,
            false,
            LoginEntryPoint(LoginEntryPoint.Source.BROWSER, url),
            activity.webAuthCallback
        )
        return true
    }
}
