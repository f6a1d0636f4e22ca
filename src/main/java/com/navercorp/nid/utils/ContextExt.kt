/*
 * Decides whether a simple-ID login may start from this Context: there must be at least one stored
 * account, the global UI setting must allow simple login, and the Context must not already be a
 * NidSimpleLoginActivity. A SecurityException from these checks shows a toast naming the
 * authenticator app and returns false.
 */
package com.navercorp.nid.utils

import android.content.Context

import androidx.annotation.Keep

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidResources
import com.navercorp.nid.login.simple.NidSimpleLoginActivity

/**
 * 간편ID에 로그인할 수 있는 권한이 있는지 여부
 */
@Keep
fun Context.isStartSimpleLogin(): Boolean {
    return try {
        try {
            if (NidAccountManager.getAccountCount() > 0 && NLoginGlobalUIManager.isShowSimpleLogin(this) && NidSimpleLoginActivity::class.java.isInstance(this).not()) {
                true
            } else {
                false
            }

        } catch (e: SecurityException) {
            val text = String.format(
                NidAppContext.getString(NidResources.StringRes.nid_simple_id_security_exception),
                NidAccountManager.getAuthenticatorAppName(this@isStartSimpleLogin)
            )
            NidAppContext.toast(text)
            false
        }
    } catch (e: Exception) {
        // The outer catch also covers failures while formatting or showing the toast, so no
        // Exception escapes and the answer falls back to false.
        false
    }
}
