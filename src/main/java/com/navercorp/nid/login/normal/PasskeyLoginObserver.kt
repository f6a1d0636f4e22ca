/*
 * Passes a successful credential verification to the view model's passkey login, tagged with a
 * passkey entry point and the activity's broadcast sender; unsuccessful results are ignored here.
 */
package com.navercorp.nid.login.normal

import device.LoginEntryPoint
import nid.passkey.VerifyCredentialResult

/**
 * 패스키 인증 성공 결과를 처리한다
 */
internal class PasskeyLoginObserver(
    private val activity: NidLoginActivity,
) : (VerifyCredentialResult) -> Unit {
    override fun invoke(verifyCredentialResult: VerifyCredentialResult) {
        if (verifyCredentialResult.isSuccessful()) {
            activity.viewModel.loginByPasskey(
                verifyCredentialResult,
                LoginEntryPoint("passkey"),
                activity.broadcastSender,
            )
        }
    }
}
