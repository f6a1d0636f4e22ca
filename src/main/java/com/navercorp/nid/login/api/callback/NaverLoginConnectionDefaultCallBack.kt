package com.navercorp.nid.login.api.callback

import android.content.Context
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.api.model.LoginResult
import com.nhn.android.login.data.LoginType

/**
 * The default sign-in callback of the screens: the start and the result go through the library's
 * login process (broadcasts, saved simple-login token, confident id, backup); an exception shows
 * the library's error. Screens extend it and call super first.
 */
open class NaverLoginConnectionDefaultCallBack(private val context: Context) : NaverLoginConnectionCallBack() {

    override fun onRequestStart(loginType: LoginType?, id: String?) {
        if (loginType != null) NidLoginProcess.onLoginStarted(context, loginType, id)
    }

    override fun onResult(loginType: LoginType?, id: String?, loginResult: LoginResult?) {
        if (loginType != null && loginResult != null) {
            NidLoginProcess.onLoginFinished(context, loginType, id ?: "", loginResult)
        }
    }

    override fun onExceptionOccured(e: Exception?) {
        NidAppContext.toast(com.nhn.android.login.data.LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(context))
    }
}
