/*
 * For any URL, passes the activity to NidActivityManager's IDP update success finish routine, then
 * returns true to mark the URL intercepted.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import urlhandler.UrlInterceptor

/**
 * IDP 업데이트 성공 시 처리되는 interceptor 입니다.
 *
 */
internal class IdpUpdateSuccessInterceptor(private val activity: NidWebBrowserActivity) :
    UrlInterceptor {
    override fun intercept(url: String): Boolean {
        NidActivityManager.finishActivityIDPUpdateSuccess(activity)
        return true
    }
}
