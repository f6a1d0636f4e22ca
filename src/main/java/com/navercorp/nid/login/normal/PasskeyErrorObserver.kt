/*
 * Maps a passkey error code to UI handling. Every handled code turns the saved passkey preference
 * off. 1002 to 1004 also show a code-specific message in the second error slot, leaving the first
 * null, and only 1002 and 1003 hide the focus bubble.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.login.NidResources

/**
 * 패스키 에러 코드에 따라 에러 메시지를 표시하고 패스키 UI 상태를 처리한다
 */
internal class PasskeyErrorObserver(
    private val activity: NidLoginActivity,
) : (Int?) -> Unit {
    override fun invoke(errorCode: Int?) {
        // Any other code, including null, has no effect because the when has no else branch.
        when (errorCode) {
            1002 -> {
                activity.setErrorMessage(
                    null,
                    activity.binding.root.context.getString(
                        NidResources.StringRes.passkey_error_type_login_by_passkey_failed,
                    ),
                )
                activity.passkeyViewModel.savePasskeyPreference(false)
                activity.focusBubble.hide()
            }

            1003 -> {
                activity.setErrorMessage(
                    null,
                    activity.binding.root.context.getString(
                        NidResources.StringRes.passkey_error_type_invalid_authentication_request,
                    ),
                )
                activity.passkeyViewModel.savePasskeyPreference(false)
                activity.focusBubble.hide()
            }

            1004 -> {
                activity.setErrorMessage(
                    null,
                    activity.binding.root.context.getString(
                        NidResources.StringRes.passkey_error_type_network_error,
                    ),
                )
                activity.passkeyViewModel.savePasskeyPreference(false)
            }

            // Only clears the preference: no message is shown and the bubble is left as it is.
            1005 -> {
                activity.passkeyViewModel.savePasskeyPreference(false)
            }
        }
    }
}
