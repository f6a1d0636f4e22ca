/*
 * On success, resets the login-completed flag and opens the passkey bridge for registration with
 * JS registration off. On failure, goes home when a session checker exists and reports a login,
 * otherwise finishes the activity.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.login.passkey.ui.activity.PasskeyBridgeActivity
import nid.login.feature.LoginSessionManager

/**
 * 패스키 인증 결과를 처리한다
 */
internal class PasskeyResultHandler(
    private val activity: NidLoginActivity,
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            val bridgeIntent = PasskeyBridgeActivity.newRegisterIntent(
                activity,
                isRegistrationUseJSEnabled = false,
            )
            activity.viewModel.resetLoginCompleted()
            activity.passkeyBridgeLauncher.launch(bridgeIntent)
        } else {
            // A null checker is handled the same as a logged-out user.
            val checker = LoginSessionManager.checker
            if (checker != null && checker.isLoggedIn()) {
                checker.goHome(activity)
            } else {
                activity.finish()
            }
        }
    }
}
