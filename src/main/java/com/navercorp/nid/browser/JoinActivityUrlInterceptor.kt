/*
 * For any URL, passes the activity to NidActivityManager's IDP join success finish routine, then
 * returns true so the URL counts as intercepted.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import urlhandler.UrlInterceptor

/**
 * 가입 성공시 처리되는 interceptor 입니다.
 *
 */
internal class JoinActivityUrlInterceptor(private val activity: NidWebBrowserActivity) :
    UrlInterceptor {
    override fun intercept(url: String): Boolean {
        NidActivityManager.finishActivityIDPJoinSuccess(activity)
        return true
    }
}
