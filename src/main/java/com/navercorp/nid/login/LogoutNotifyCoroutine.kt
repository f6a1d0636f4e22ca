package com.navercorp.nid.login

import android.content.Context

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.callback.LogoutEventCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 로그아웃
 *
 * @param fullId 로그아웃 시킬 계정
 * @param context 로그아웃 context 정보
 * @param logoutEventCallback 로그아웃 되었음을 알림
 */
suspend fun logoutNotifyCoroutine(
    logoutEventCallback: LogoutEventCallback?,
    context: Context,
    fullId: String?,
) {
    // Unlike the other logout variants, this one sends no started or finished broadcasts.
    if (logoutEventCallback != null) {
        logoutEventCallback.onLogoutStart()
    }

    // fullId may be null and is passed on unchanged.
    withContext(Dispatchers.IO) {
        LogoutNotify(context, fullId)
    }

    // Reports true whenever LogoutNotify returns without throwing.
    logoutEventCallback?.run {
        NidAppContext.toast(R.string.nid_logout_message)
        onLogoutResult(true)
    }
}
