package com.navercorp.nid.browser

import com.navercorp.nid.login.callback.LogoutEventCallback
import urlhandler.UrlInterceptor

internal class LogoutUrlInterceptor(private val browser: WebViewBaseActivity) : UrlInterceptor {
    /**
     * While a login is pending, no url is intercepted until isPendingLogin is reset.
     */
    override fun intercept(url: String): Boolean =
        if (browser.pendingLogin) {
            false
        } else {
            val loginUrlType = browser.loginPlugin.getLoginUrlType(url)
            // 로그인(1) 또는 가입(2) URL 이면 로그인 대기 상태로 표시
            browser.pendingLogin =
                (loginUrlType == 1 || loginUrlType == 2)

            // 로그아웃(3) URL 일 때만 로그아웃 콜백을 전달
            val logoutEventCallback: LogoutEventCallback? = if (loginUrlType == 3)
                browser.logoutCallback
            else
                null

            // processUrl reads the flag just updated above, so the flag must be set before this
            // call.
            if (browser.loginPlugin.processUrl(browser.pendingLogin, url ,logoutEventCallback)) {
                true
            } else {
                false
            }
        }
}
