/*
 * Callback run after the passkey eligibility check. On true it marks a pending registration when a
 * logged-in web view is visible; otherwise it resets the completed flag and opens the passkey
 * bridge with JS registration off. On false, token-without-cookie logins finish. Other login types
 * go home when a session checker reports a login, else finish.
 */
package com.navercorp.nid.login.normal

import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.passkey.ui.activity.PasskeyBridgeActivity
import nid.login.feature.LoginSessionManager

/**
 * 로그인/등록 완료 후 처리를 담당한다
 */
internal class LoginFinishHandler(
    private val activity: NidLoginActivity,
) : (Boolean) -> Unit {
    override fun invoke(isLoginCompleted: Boolean) {
        if (isLoginCompleted) {
            if (activity.viewModel.isWebViewVisibleAndLoggedIn()) {
                activity.passkeyViewModel.markPendingRegistration()
            } else {
                val bridgeIntent = PasskeyBridgeActivity.newRegisterIntent(
                    activity,
                    isRegistrationUseJSEnabled = false,
                )
                activity.viewModel.resetLoginCompleted()
                activity.passkeyBridgeLauncher.launch(bridgeIntent)
            }
        } else {
            if (LoginType.GET_TOKEN_NOCOOKIE == activity.viewModel.getLoginType()) {
                activity.finish()
            } else {
                val checker = LoginSessionManager.checker
                if (checker != null && checker.isLoggedIn()) {
                    checker.goHome(activity)
                } else {
                    activity.finish()
                }
            }
        }
    }
}
