/*
 * Maps passkey error codes to user feedback. Each listed code turns off the saved passkey
 * preference, three of them also show a message, and two of them also hide the focus bubble.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.login.R

internal class PasskeyErrorHandler(
    private val modalView: NidLoginModalView
) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        // A non-Int value throws on this cast, while null is allowed and matches no branch.
        when (params as Int?) {
            1002 -> {
                modalView.customToast.show(
                    modalView.binding.root.context.getString(R.string.passkey_error_type_login_by_passkey_failed)
                )
                modalView.authViewModel.savePasskeyPreference(false)
                modalView.focusBubble.hide()
            }
            1003 -> {
                modalView.customToast.show(
                    modalView.binding.root.context.getString(R.string.passkey_error_type_invalid_authentication_request)
                )
                modalView.authViewModel.savePasskeyPreference(false)
                modalView.focusBubble.hide()
            }
            // This code shows its message but leaves the focus bubble as it is.
            1004 -> {
                modalView.customToast.show(
                    modalView.binding.root.context.getString(R.string.passkey_error_type_network_error)
                )
                modalView.authViewModel.savePasskeyPreference(false)
            }
            1005 -> {
                modalView.authViewModel.savePasskeyPreference(false)
            }
        }
    }
}
