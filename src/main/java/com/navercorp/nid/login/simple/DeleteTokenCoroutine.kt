/*
 * Deletes an account token for NidSimpleLoginActivity. deleteToken shows a progress message, then
 * runs RemoveAccountCoroutine on the IO dispatcher with two AccountManager callbacks. Whichever
 * callback fires reads its future, reduces the outcome to a Boolean, and launches
 * SimpleLoginLogoutTask on the main dispatcher. That task receives the Boolean together with
 * forceDelete and accountId.
 */
package com.navercorp.nid.login.simple

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.os.Bundle
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 토큰을 삭제한다.
 */
internal class DeleteTokenCoroutine(
    private val activity: NidSimpleLoginActivity,
    private val forceDelete: Boolean,
    private val accountId: String,
) {
    /**
     * The progress message appears on the caller's context before the IO switch. The function
     * suspends until RemoveAccountCoroutine returns.
     */
    suspend fun deleteToken(scope: CoroutineScope) {
        activity.showProgress(R.string.nloginglobal_deleting_token)

        val booleanCallback = AccountManagerCallback<Boolean> {
            handleBooleanResult(scope, activity, forceDelete, accountId, it)
        }
        val bundleCallback = AccountManagerCallback<Bundle> {
            handleBundleResult(scope, activity, forceDelete, accountId, it)
        }

        // withContext keeps the account removal call off the caller's thread. The follow-up UI
        // work happens later, through the callbacks' own main-thread launches.
        withContext(Dispatchers.IO) { RemoveAccountCoroutine(activity, accountId, booleanCallback, bundleCallback, null).invoke(this, null) }
    }

    companion object {
        private fun handleBooleanResult(
            scope: CoroutineScope,
            activity: NidSimpleLoginActivity,
            forceDelete: Boolean,
            accountId: String,
            future: AccountManagerFuture<Boolean>,
        ) {
            // The result defaults to false, so any failure reading the future still reaches
            // SimpleLoginLogoutTask as false. Only Exception subclasses are logged.
            var result = false
            runCatching {
                result = future.result
            }.exceptionOrNull()?.let {
                if (it is Exception) {
                    NidLog.w("NidSimpleLoginActivity", it)
                }
            }
            // A fresh main-dispatcher scope is used here, so the passed scope parameter plays no
            // part in the launch.
            CoroutineScope(Dispatchers.Main).launch(
                block = SimpleLoginLogoutTask(activity, result, forceDelete, accountId)
            )
        }

        private fun handleBundleResult(
            scope: CoroutineScope,
            activity: NidSimpleLoginActivity,
            forceDelete: Boolean,
            accountId: String,
            future: AccountManagerFuture<Bundle>,
        ) {
            // The result becomes true only when the bundle has KEY_BOOLEAN_RESULT set to true. A
            // bundle without that key, or a failed read, leaves it false.
            var result = false
            runCatching {
                val bundle = future.result
                if (bundle.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
                    result = bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
                }
            }.exceptionOrNull()?.let {
                if (it is Exception) {
                    NidLog.w("NidSimpleLoginActivity", it)
                }
            }
            CoroutineScope(Dispatchers.Main).launch(
                block = SimpleLoginLogoutTask(activity, result, forceDelete, accountId)
            )
        }
    }
}
