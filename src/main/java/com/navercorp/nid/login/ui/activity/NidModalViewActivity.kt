package com.navercorp.nid.login.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.login.fragments.ModalFragmentFactory
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.passkey.ui.activity.PasskeyBridgeActivity
import com.navercorp.nid.login.ui.modal.LoginModalFragment
import com.navercorp.nid.login.ui.modal.NidLoginModalView
import com.navercorp.nid.login.ui.modal.NidModalViewCallback
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import nid.login.HeaderType

/**
 * The host of the login modal (written from its callers: the modal's activity view model and its
 * callback, and LoginBroadcasterFactory). It shows the saved-ID modal LoginModalFragment
 * when the device holds saved IDs, else the login form NidLoginModalView, over the calling screen,
 * and ends with the modal's outcome: RESULT_OK with "isLoginSuccess", "fullId" and "landing_url"
 * after a sign-in, RESULT_CANCELED when the modal is closed.
 */
class NidModalViewActivity : AppCompatActivity(), NidModalViewCallback {

    private val viewModel by viewModels<NidModalViewActivityViewModel>()

    /** The passkey registration after a sign-in; the sign-in stands whatever it returns. */
    private val passkeyBridgeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSuccess() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, which restores the modals of a recreated screen through it.
        supportFragmentManager.fragmentFactory = ModalFragmentFactory()
        super.onCreate(savedInstanceState)
        viewModel.parseIntent(intent)
        viewModel.setCallback(this)
        // A recreated activity gets its modal back from the fragment manager.
        if (savedInstanceState == null && !viewModel.isAlreadyShowModalView) {
            showModal(if (NidAccountManager.getAccountCount() > 0) HeaderType.SIMPLE else HeaderType.LOGIN)
        }
    }

    override fun onPause() {
        super.onPause()
        if (viewModel.isModalViewFinishWhenOnPauseState() && !isChangingConfigurations) {
            onCancel()
        }
    }

    private fun showLoginModal() = showModal(HeaderType.LOGIN)

    /** Shows the login form (LOGIN) or the saved-ID modal (SIMPLE) in place of the other. */
    private fun showModal(type: HeaderType) {
        viewModel.isAlreadyShowModalView = true
        listOf(NidLoginModalView.TAG, LoginModalFragment.TAG).forEach {
            (supportFragmentManager.findFragmentByTag(it) as? DialogFragment)?.dismissAllowingStateLoss()
        }
        if (type == HeaderType.SIMPLE) {
            LoginModalFragment().show(supportFragmentManager, LoginModalFragment.TAG)
        } else {
            NidLoginModalView().show(supportFragmentManager, NidLoginModalView.TAG)
        }
    }

    /** The modal is shown again with the ID and message the expired sign-in left. */
    override fun onExpiredToken(message: String?, oAuthConfirm: String?, keepChange: Boolean) {
        showLoginModal()
    }

    override fun onCancel() {
        NidLog.d(TAG, "called onCancel()")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onSuccess() {
        NidLog.d(TAG, "called onSuccess()")
        val data = Intent().apply {
            putExtra("isLoginSuccess", true)
            putExtra("fullId", NidLoginManager.getNaverFullId())
            putExtra("landing_url", intent.getStringExtra("landing_url"))
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * LOGIN shows the login form and SIMPLE the saved-ID list; the find-ID modal is not in the
     * tree, so that ends the screen as a cancel.
     */
    override fun onTransaction(type: HeaderType) {
        if (type == HeaderType.LOGIN || type == HeaderType.SIMPLE) {
            showModal(type)
        } else {
            onCancel()
        }
    }

    /** The sign-in is done; the passkey registration screen opens, and the screen ends as a success after it. */
    override fun openPasskeyBridge(needPopup: Boolean) {
        passkeyBridgeLauncher.launch(PasskeyBridgeActivity.newRegisterIntent(this, isRegistrationUseJSEnabled = needPopup))
    }

    companion object {
        private const val TAG = "NidModalViewActivity"

        @JvmStatic
        fun getDefaultIntent(context: Context): Intent = Intent(context, NidModalViewActivity::class.java)
    }
}
