/*
 * Logs out a single account through logoutAccount on the IO dispatcher. The work is framed by
 * "started" and "finished" local broadcasts limited to the app's package, and by optional callback
 * events. The order is: onLogoutStart, the started broadcast with the id, fid and cookie, the IO
 * work, the finished broadcast, then a toast with onLogoutResult(true).
 */
package com.navercorp.nid.login

import android.content.Context
import android.content.Intent

import com.navercorp.nid.NidAppContext
import com.nhn.android.login.data.NaverAccount
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.callback.LogoutEventCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.feature.logoutAccount

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * 로그아웃
 *
 * @param fullId 로그아웃 시킬 계정
 * @param context 로그아웃 context 정보
 */
suspend fun logoutWithManagerCoroutine(
    logoutEventCallback: LogoutEventCallback?,
    context: Context, fullId: String,
    manager: NidLoginManager,
) {
    if (logoutEventCallback != null) {
        logoutEventCallback.onLogoutStart()
    }

    //메인앱으로 로그아웃 시작 메시지 전송
    try {
        val broadcastSender = LocalBroadcastManager.getInstance(context)
        val intent = Intent("com.nhn.android.nid.logout.started")
        intent.putExtra(
            "id",
            NaverAccount.getEffectiveIdFromFullId(fullId)
        )
        intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(fullId))
        // The cookie comes from the passed manager instance and is read before the account is
        // logged out below.
        intent.putExtra("cookie", manager.getCookie())
        intent.setPackage(context.packageName)
        // Any exception from building or sending the broadcast is logged and swallowed, so logout
        // proceeds.
        broadcastSender.sendBroadcast(intent)
    } catch (e: Exception) {
        NidLog.w("NidLoginManager", e)
    }

    withContext(Dispatchers.IO) {
        // Suspends until the account logout returns, so the finished broadcast never precedes it.
        logoutAccount(context, fullId)
    }

    try {
        val broadcastSender = LocalBroadcastManager.getInstance(context)
        val intent = Intent("com.nhn.android.nid.logout.finished")
        intent.setPackage(context.packageName)
        broadcastSender.sendBroadcast(intent)
    } catch (e: Exception) {
        NidLog.w("NidLoginManager", e)
    }

    // Skipped entirely when the callback is null, including the toast.
    logoutEventCallback?.run {
        NidAppContext.toast(R.string.nid_logout_message)
        onLogoutResult(true)
    }
}
