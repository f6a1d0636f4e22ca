/*
 * Removes the stored account on the IO dispatcher, then, once the account manager reports back,
 * hides the progress indicator, toasts on failure, and either requests a server logout or finishes
 * directly. Two callbacks share that follow-up: one reads a plain Boolean result, the other reads
 * KEY_BOOLEAN_RESULT from a Bundle. Both are handed to RemoveAccountCoroutine. A false or thrown
 * result still continues to logout or completion.
 */
package com.navercorp.nid.login.info

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.os.Bundle
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidResources
import com.navercorp.nid.login.api.NaverLoginConnection
import com.naver.login.core.cookie.NidCookieManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.deleteToken(
    activity: NidLoginInfoActivity,
    requiresLogout: Boolean,
    webLoginId: String?
) {
    // Progress is hidden only from inside the two callbacks below, not when the IO call returns.
    activity.showProgress(NidResources.StringRes.nloginglobal_deleting_token)

    // A single logout callback instance is shared by both handlers.
    val logoutCallback = LogoutLoginCallback(activity)
    val logoutHandler = AccountManagerCallback<Boolean> { future ->
        var isSuccess = false
        // Any exception from future.result, such as a cancelled operation, leaves isSuccess false,
        // so it is handled exactly like a false result.
        runCatching {
            isSuccess = future.result
        }.onFailure { if (it is Exception) NidLog.w("NidLoginInfoActivity", it) }

        // UI work moves to Main in a new scope that is tied to neither the caller's scope nor the
        // activity lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            activity.hideProgress()
            if (!isSuccess) {
                // 실패 시 에러 메시지 표시
                NidAppContext.toast(NidResources.StringRes.nloginglobal_logout_toast_id_delete_fail)
            }

            // Even after a failed removal, requiresLogout true still calls the logout API, and
            // false goes straight to onLogoutCompleted.
            if (requiresLogout) {
                // 로그아웃이 필요한 경우 로그아웃 API 호출
                NaverLoginConnection.requestLogout(
                    activity,
                    NidCookieManager.getInstance().allNidCookie,
                    webLoginId,
                    false,
                    true,
                    logoutCallback,
                    null
                )
            } else {
                // 로그아웃 요청 없이 바로 완료 처리
                activity.onLogoutCompleted()
            }
        }
    }

    val authenticatorHandler = AccountManagerCallback<Bundle> { future ->
        var isSuccess = false
        runCatching {
            val result = future.result
            // A Bundle without KEY_BOOLEAN_RESULT counts as failure: an empty Bundle leaves
            // isSuccess false and shows the failure toast.
            if (result.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
                isSuccess = result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
            }
        }.onFailure { if (it is Exception) NidLog.w("NidLoginInfoActivity", it) }

        CoroutineScope(Dispatchers.Main).launch {
            activity.hideProgress()
            if (!isSuccess) {
                // 실패 시 에러 메시지 표시
                NidAppContext.toast(NidResources.StringRes.nloginglobal_logout_toast_id_delete_fail)
            }

            if (requiresLogout) {
                // 로그아웃이 필요한 경우 로그아웃 API 호출
                NaverLoginConnection.requestLogout(
                    activity,
                    NidCookieManager.getInstance().allNidCookie,
                    webLoginId,
                    false,
                    true,
                    logoutCallback,
                    null
                )
            } else {
                // 로그아웃 요청 없이 바로 완료 처리
                activity.onLogoutCompleted()
            }
        }
    }

    // 계정 삭제는 메인 스레드와 별개로 처리
    withContext(Dispatchers.IO) {
        // deleteToken suspends until this IO block returns, and the UI follow-up runs only from
        // the callbacks above.
        RemoveAccountCoroutine(
            activity,
            webLoginId,
            logoutHandler,
            authenticatorHandler,
            null
        ).invoke(this, null)
    }
}
