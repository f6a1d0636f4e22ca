package com.navercorp.nid.login.passkey.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.binding2.PasskeyBridgeActivityBinding
import com.navercorp.nid.login.R
import kotlinx.coroutines.launch
import passkey3.PasskeyViewModel

/**
 * The passkey registration screen opened after a sign-in: it creates a passkey for the signed-in ID
 * on the device and enrolls it, then closes. A registration that stops on an error shows the error
 * and a button to try again; the header's close button leaves.
 */
class PasskeyBridgeActivity : AppCompatActivity() {

    private val passkeyViewModel: PasskeyViewModel by viewModels()
    internal lateinit var binding: PasskeyBridgeActivityBinding
    internal val passkeyBridgeManager by lazy { PasskeyBridgeManager(passkeyViewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PasskeyBridgeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigation.setExitClickListener(PasskeyCloseClickListener(this))
        binding.button.setOnClickListener { PasskeyRetryClickListener(this)(it) }
        passkeyViewModel.getAuthSuccess().observe(this) { PasskeyCreationResultHandler(this)(it) }
        passkeyViewModel.getErrorCode().observe(this) { PasskeyIntegerResultHandler(this)(it) }
        if (savedInstanceState == null) {
            passkeyBridgeManager.retry(this)
        }
    }

    /**
     * A registration step that stopped with an error code (the device's credential manager or the
     * server): the screen says so and offers to try again.
     */
    fun handleTransferAccountResult(errorCode: Int) {
        binding.description.setText(R.string.passkey_error_type_passkey_creation_failed)
        binding.button.visibility = View.VISIBLE
    }

    /** A registration that did not come through closes the screen as cancelled, once its toast is read. */
    fun handleAttachableFlowCancelFailure() {
        setResult(Activity.RESULT_CANCELED)
        lifecycleScope.launch { PasskeyFinishDelayedCoroutine(this@PasskeyBridgeActivity).finishAfterDelay() }
    }

    companion object {
        @JvmStatic
        fun newRegisterIntent(context: Context, isRegistrationUseJSEnabled: Boolean): Intent =
            Intent(context, PasskeyBridgeActivity::class.java)
                .putExtra("is_registration_use_js_enabled", isRegistrationUseJSEnabled)
    }
}
