package com.navercorp.nid.login.passkey.ui.activity

import android.view.View
import passkey3.PasskeyViewModel

/**
 * Runs the registration screen's passkey creation: when the screen opens and again when the user
 * tries again after an error.
 */
internal class PasskeyBridgeManager(private val passkeyViewModel: PasskeyViewModel) {
    fun retry(activity: PasskeyBridgeActivity) {
        activity.binding.description.setText(com.navercorp.nid.login.R.string.passkey_bridge_description)
        activity.binding.button.visibility = View.GONE
        passkeyViewModel.createPasskey(activity)
    }
}
