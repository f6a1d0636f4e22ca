/*
 * Passes a successful passkey verification to the auth view model's passkey login, tagged with a
 * "passkey" entry point and the activity's SDK callback; failed results are dropped without any
 * message.
 */
package com.navercorp.nid.login.simple

import device.LoginEntryPoint
import nid.passkey.VerifyCredentialResult

internal class PasskeyLoginHandler(private val activity: NidSimpleIdAddActivity) : (VerifyCredentialResult) -> Unit {
    override operator fun invoke(passkeyLoginResult: VerifyCredentialResult) {
        if (passkeyLoginResult.isSuccessful()) {
            activity.authViewModel.loginByPasskey(passkeyLoginResult, LoginEntryPoint("passkey"), activity.sdkCallback)
        }
    }
}
