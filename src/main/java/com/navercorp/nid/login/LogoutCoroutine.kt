/*
 * Signs an account out and wraps the work in two local broadcasts sent only to the app's own
 * package. If a callback is given, it gets onLogoutStart first. Then a "started" broadcast carries
 * the id forms and the current cookie, and logoutAllAccounts runs on the IO dispatcher. A
 * "finished" broadcast follows, and last come a toast and onLogoutResult(true).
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
import nid.login.feature.logoutAllAccounts

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * 로그아웃
 *
 * @param fullId 로그아웃 시킬 계정
 * @param context 로그아웃 context 정보
 */
suspend fun logoutCoroutine(
    logoutEventCallback: LogoutEventCallback?,
    context: Context, fullId: String,
) {
    if (logoutEventCallback != null) {
        logoutEventCallback.onLogoutStart()
    }

    try {
        // A failure to send the broadcast is only logged, so the logout itself still runs.
        val broadcastSender = LocalBroadcastManager.getInstance(context)
        val intent = Intent("com.nhn.android.nid.logout.started")
        intent.putExtra(
            "id",
            NaverAccount.getEffectiveIdFromFullId(fullId)
        )
        intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(fullId))
        // The cookie is read here, before logoutAllAccounts runs in the next step.
        intent.putExtra("cookie", NidLoginManager.getCookie())
        intent.setPackage(context.packageName)
        broadcastSender.sendBroadcast(intent)
    } catch (e: Exception) {
        NidLog.w("NidLoginManager", e)
    }

    // The coroutine suspends until this block returns, so the "finished" broadcast always follows
    // the logout work.
    withContext(Dispatchers.IO) {
        logoutAllAccounts(context, fullId)
    }

    try {
        val broadcastSender = LocalBroadcastManager.getInstance(context)
        val intent = Intent("com.nhn.android.nid.logout.finished")
        intent.setPackage(context.packageName)
        broadcastSender.sendBroadcast(intent)
    } catch (e: Exception) {
        NidLog.w("NidLoginManager", e)
    }

    // The toast and the result only happen when a callback was supplied; true is passed without
    // checking the outcome of the logout call.
    logoutEventCallback?.run {
        NidAppContext.toast(R.string.nid_logout_message)
        onLogoutResult(true)
    }
}
