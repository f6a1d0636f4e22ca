/*
 * Passes a successful credential verification result on to passkey login, together with the entry
 * point and login listener. An unsuccessful result is dropped.
 */
package com.navercorp.nid.login.ui.modal

import nid.passkey.VerifyCredentialResult

internal class PasskeyLoginHandler(
    private val modalView: NidLoginModalView
) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        val result = params as VerifyCredentialResult
        if (result.isSuccessful()) {
            modalView.loginViewModel.loginByPasskey(
                result,
                modalView.activityViewModel.entryPoint,
                modalView.loginListener
            )
        }
    }
}
