/*
 * Reacts to the login-completed flag. Progress is hidden for both values, but only true does more:
 * it sets an OK result carrying the id and landing URL, shows a success toast and starts the
 * passkey eligibility check. That check's callback, LoginFinishHandler, then decides whether to
 * register a passkey or leave the screen.
 */
package com.navercorp.nid.login.normal

import android.app.Activity
import android.content.Intent
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.NidResources
import com.nhn.android.login.data.LoginType
/**
 * 로그인 완료 결과를 처리한다
 */
internal class LoginCompletedObserver(
    private val activity: NidLoginActivity,
) : (Boolean) -> Unit {
    override fun invoke(isLoginCompleted: Boolean) {
        NidLog.d(
            TAG,
            """
                isLoginCompleted.observe() isCompleted : $isLoginCompleted
            """.trimIndent(),
        )
        activity.hideProgress()

        if (isLoginCompleted) {
            // 토큰 추가 성공
            if (LoginType.GET_TOKEN_NOCOOKIE == activity.viewModel.getLoginType()) {
                NidAppContext.toast(NidResources.StringRes.nloginglobal_token_added)
            }
            val intent = Intent().apply {
                putExtra("isLoginSuccess", true)
                // The last login info wins over the passed id; if both are null or empty, no
                // fullId extra is added.
                if (activity.viewModel.getLastLoginInfo().isNullOrEmpty().not()) {
                    putExtra("fullId", activity.viewModel.getLastLoginInfo())
                } else if (activity.viewModel.getPassedId().isNullOrEmpty().not()) {
                    putExtra("fullId", activity.viewModel.getPassedId())
                }
                putExtra("landing_url", activity.viewModel.getLandingUrl())
            }
            // Set before the passkey check, so the result is already in place if the finish
            // handler later ends the activity.
            activity.setResult(Activity.RESULT_OK, intent)
            NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(activity))

            activity.passkeyViewModel.checkPasskeyEligibility(
                entryPoint = activity.viewModel.getEntryPoint(),
                callback = LoginFinishHandler(activity),
            )
        }
    }

    companion object {
        private const val TAG = "NidLoginActivity"
    }
}
