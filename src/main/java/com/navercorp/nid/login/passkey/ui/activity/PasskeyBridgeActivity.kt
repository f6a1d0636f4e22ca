package com.navercorp.nid.login.passkey.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import passkey3.PasskeyViewModel

/**
 * The passkey registration screen opened after a sign-in: it creates a passkey for the signed-in ID
 * on the device and enrolls it, then closes.
 */
class PasskeyBridgeActivity : AppCompatActivity() {

    private val passkeyViewModel: PasskeyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        passkeyViewModel.getAuthSuccess().observe(this) { PasskeyCreationResultHandler(this)(it) }
        if (savedInstanceState == null) {
            passkeyViewModel.createPasskey2(this)
        }
    }

    /** A registration that did not come through closes the screen as cancelled. */
    fun handleAttachableFlowCancelFailure() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        @JvmStatic
        fun newRegisterIntent(context: Context, isRegistrationUseJSEnabled: Boolean): Intent =
            Intent(context, PasskeyBridgeActivity::class.java)
                .putExtra("is_registration_use_js_enabled", isRegistrationUseJSEnabled)
    }
}
