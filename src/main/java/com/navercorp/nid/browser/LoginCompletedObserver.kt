/*
 * Turns a login-completed signal into a closing result for the browser activity; a false signal is
 * only logged. On true, viewModel.isLoginSuccess picks the outcome: either a login-finish
 * broadcast and RESULT_OK carrying both success flags, or RESULT_CANCELED.
 */
package com.navercorp.nid.browser

import android.app.Activity
import android.content.Intent
import com.navercorp.nid.log.NidLog

class LoginCompletedObserver(private val activity: NidWebBrowserActivity) : (Boolean) -> Unit {
    override fun invoke(isLoginCompleted: Boolean) {
        NidLog.d(
            "NidWebBrowserActivity",
            """
                isLoginCompleted.observe : $isLoginCompleted
            """.trimIndent()
        )
        if (!isLoginCompleted) {
            return
        }
        if (activity.viewModel.isLoginSuccess()) {
            activity.loginBroadcaster.sendLoginFinishBroadcast()
            // Both extras are always true together, so a receiver reading either key sees success.
            val resultIntent = Intent().apply {
                putExtra("IS_LOGIN_SUCCESS", true)
                putExtra("IS_JOIN_SUCCESS", true)
            }
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
        } else {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }
}
