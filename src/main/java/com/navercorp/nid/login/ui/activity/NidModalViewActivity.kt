package com.navercorp.nid.login.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.ui.modal.NidLoginModalView
import com.navercorp.nid.login.ui.modal.NidModalViewCallback
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import nid.login.HeaderType

/**
 * The host of the login modal (written from its callers: the modal's activity view model and its
 * callback, and ModalViewActivityToastFactory). It shows NidLoginModalView over the calling screen
 * and ends with the modal's outcome: RESULT_OK with "isLoginSuccess", "fullId" and "landing_url"
 * after a sign-in, RESULT_CANCELED when the modal is closed.
 */
class NidModalViewActivity : AppCompatActivity(), NidModalViewCallback {

    private val viewModel by viewModels<NidModalViewActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.parseIntent(intent)
        viewModel.setCallback(this)
        // A recreated activity gets its modal back from the fragment manager.
        if (savedInstanceState == null && !viewModel.isAlreadyShowModalView) {
            showLoginModal()
        }
    }

    override fun onPause() {
        super.onPause()
        if (viewModel.isModalViewFinishWhenOnPauseState() && !isChangingConfigurations) {
            onCancel()
        }
    }

    private fun showLoginModal() {
        viewModel.isAlreadyShowModalView = true
        NidLoginModalView().show(supportFragmentManager, NidLoginModalView.TAG)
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
     * The login form is the only modal the tree holds: LOGIN shows it; the saved-ID list and the
     * find-ID modal are not in the tree, so those end the screen as a cancel.
     */
    override fun onTransaction(type: HeaderType) {
        if (type == HeaderType.LOGIN) {
            showLoginModal()
        } else {
            onCancel()
        }
    }

    /** The sign-in is done; the passkey bridge screen is not in the build, so the screen ends as a success. */
    override fun openPasskeyBridge(needPopup: Boolean) {
        onSuccess()
    }

    companion object {
        private const val TAG = "NidModalViewActivity"

        @JvmStatic
        fun getDefaultIntent(context: Context): Intent = Intent(context, NidModalViewActivity::class.java)
    }
}
