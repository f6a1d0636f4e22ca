/*
 * On a true result, resets the login-completed flag and opens the passkey bridge for registration.
 * The constructor's isBridgeEnabled flag becomes the JS-registration option. False does nothing.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.login.passkey.ui.activity.PasskeyBridgeActivity

/**
 * 결과가 true 이면 패스키 Bridge를 실행한다
 */
internal class PasskeyBridgeLauncher(
    private val activity: NidLoginActivity,
    private val isBridgeEnabled: Boolean,
) : (Boolean) -> Unit {

    override fun invoke(isRegistrationSuccessful: Boolean) {
        if (isRegistrationSuccessful) {
            val bridgeIntent = PasskeyBridgeActivity.newRegisterIntent(
                activity,
                isRegistrationUseJSEnabled = isBridgeEnabled,
            )
            activity.viewModel.resetLoginCompleted()
            activity.passkeyBridgeLauncher.launch(bridgeIntent)
        }
    }
}
