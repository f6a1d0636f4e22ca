/*
 * Receives the passkey creation outcome for PasskeyBridgeActivity. On true it finishes the
 * activity; on false it shows a failure toast and hands off to handleAttachableFlowCancelFailure.
 */
package com.navercorp.nid.login.passkey.ui.activity

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R

internal class PasskeyCreationResultHandler(
    private val activity: PasskeyBridgeActivity,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            activity.finish()
        } else {
            NidAppContext.toast(R.string.passkey_error_type_passkey_creation_failed)
            activity.handleAttachableFlowCancelFailure()
        }
    }
}
