/*
 * Turns a passkey error code into UI changes on the activity. Codes 1002 and 1003 each show their
 * own message in the second error slot and disable the ID field. Code 1004 shows a message and
 * leaves the field untouched. Code 1005 only disables the field. Null or any other code changes
 * nothing.
 */
package com.navercorp.nid.login.simple

import com.navercorp.nid.login.NidResources

internal class PasskeyErrorHandler(private val activity: NidSimpleIdAddActivity) : (Int?) -> Unit {
    override operator fun invoke(errorType: Int?) {
        when (errorType) {
            1002 -> {
                activity.setErrorMessage(null, activity.binding.root.context.getString(NidResources.StringRes.passkey_error_type_login_by_passkey_failed))
                activity.authViewModel.setIdFieldEnabled(false)
            }
            1003 -> {
                activity.setErrorMessage(null, activity.binding.root.context.getString(NidResources.StringRes.passkey_error_type_invalid_authentication_request))
                activity.authViewModel.setIdFieldEnabled(false)
            }
            1004 -> {
                activity.setErrorMessage(null, activity.binding.root.context.getString(NidResources.StringRes.passkey_error_type_network_error))
            }
            1005 -> {
                activity.authViewModel.setIdFieldEnabled(false)
            }
        }
    }
}
