/*
 * Each outcome the view model reports goes to its own handler object, registered in onViewCreated.
 * The list adapter's tap callback and the row menu's callback both act through this fragment's
 * view model and lazily built helpers. Every way out, by the handle, back or a touch outside,
 * reports a cancel to the view model shared with the hosting activity. The activity then decides
 * what follows.
 */
package com.navercorp.nid.login.ui.modal

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.binding2.SimpleLoginModalBinding
import app.login.popup.LogoutPopup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidResources
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel
import com.navercorp.nid.toast.NidCustomToast
import login.broadcast.LoginBroadcaster
import login.ui.LoginIdListAdapter
import nid.login.HeaderType
import nid.login.NidSimpleLoginId

/**
 * The saved-ID modal (written from its handlers and its view model NidSimpleLoginModalViewModel):
 * a bottom sheet listing the device's saved IDs. Tapping an ID signs it in by its simple-login
 * token; a row's menu signs out or deletes it; the header's "Add an ID" hands over to the login
 * form. Its host (loginListener, the modal activity's view model) hears the outcome.
 */
internal class LoginModalFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "LoginModalFragment"
    }

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that span throws
     * because of the non-null assertion.
     */
    private var _binding: SimpleLoginModalBinding? = null
    internal val binding: SimpleLoginModalBinding get() = _binding!!

    /**
     * Scoped to the activity, so the host sees the same instance and hears the cancels and the
     * entry point read below.
     */
    internal val loginListener by activityViewModels<NidModalViewActivityViewModel>()
    /**
     * Scoped to this fragment; it owns the saved-ID list and the sign-in, sign-out and delete
     * requests.
     */
    internal val loginViewModel by viewModels<NidSimpleLoginModalViewModel>()
    /**
     * Each of these three is built on first use. The logout popup's factory calls requireContext,
     * so it must first be used while the fragment is attached.
     */
    internal val modalToast: NidCustomToast by lazy(ModalToastInflater(this))
    internal val broadcastSender: LoginBroadcaster by lazy(ModalFragmentLoginBroadcasterFactory(this))
    internal val logoutPopup: LogoutPopup by lazy(LogoutPopupFactory(this))

    /**
     * Any result, a cancel included, fetches the saved-ID list again.
     */
    private val webBrowserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        loginViewModel.fetchSimpleLoginIdList()
    }

    /** A tapped ID signs in by its token, unless its token is no longer on the device. */
    internal val loginCallback = object : LoginIdListAdapter.OnLoginIdSelectedListener {
        override fun onSelect(loginId: NidSimpleLoginId) {
            val context = requireContext()
            // When the view model judges the tapped ID's token invalid, the tap sends nothing. A
            // null account list is checked as an empty one.
            if (loginViewModel.isInvalidateSimpleLoginToken(loginId, NidAccountManager.getAccountList() ?: emptyList())) return
            loginViewModel.loginByToken(
                loginId,
                DeviceUtil.getUniqueDeviceId(context),
                DeviceUtil.getLocale(context),
                null,
                loginListener.entryPoint,
                broadcastSender,
            )
        }
    }

    /** A row's menu: sign-out asks which way in the logout popup; delete drops the ID and its token. */
    internal val popupWindowCallback = object : NidSimpleMenuPopupWindow.Callback {
        override fun onClickLogout() {
            logoutPopup.show()
        }

        override fun onClickDelete(simpleLoginId: NidSimpleLoginId) {
            // The deletion is keyed by the ID's full form together with this device's ID.
            loginViewModel.deleteToken(simpleLoginId.fullId, DeviceUtil.getUniqueDeviceId(requireContext()))
        }

        override fun onDismiss() {}

        /** The account page, as the saved-ID screen opens it. */
        override fun onClickAccount(simpleLoginId: NidSimpleLoginId) {
            val context = requireContext()
            // The string resource's placeholders are filled in order: the locale first, then the
            // AceClient device ID.
            val url = context.getString(NidResources.StringRes.nid_url_account_info)
                .format(DeviceUtil.getLocale(context), DeviceUtil.getUniqueDeviceIdAceClient(context))
            NLoginGlobalUIManager.startWebviewActivity(requireActivity(), url, false)
        }

        override fun onClickOTN() {
            NLoginGlobalUIManager.startOtnViewActivity(requireActivity())
        }
    }

    fun launchWebBrowser(intent: Intent) {
        webBrowserLauncher.launch(intent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet opens fully expanded, and skipCollapsed means a downward drag hides it instead
        // of stopping at a collapsed height.
        return BottomSheetDialog(requireContext(), theme).apply {
            behavior.isFitToContents = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SimpleLoginModalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.header.setHeaderType(HeaderType.SIMPLE, ModalHeaderListener(this))
        // Dismissing does not trigger onCancel(dialog), so this handler reports the cancel to the
        // host itself.
        binding.handle.setAccessibility(getString(R.string.nid_login_modal_view_accessibility_handle)) {
            dismissAllowingStateLoss()
            loginListener.onCancel()
        }
        loginViewModel.simpleLoginIdList.observe(this, Observer(AccountListResultHandler(this)))
        loginViewModel.isLoginCompleted.observe(this, Observer(LoginSuccessHandler(this)))
        loginViewModel.isExpiredToken.observe(this, Observer(ExpiredTokenHandler(this)))
        loginViewModel.isLogoutCompleted.observe(this, Observer(LogoutResultHandler(this)))
        loginViewModel.errorMessage.observe(this, Observer(ModalToastMessageHandler(this)))
        loginViewModel.webViewUrl.observe(this, Observer(ModalWebUrlHandler(this)))
        // The saved list is fetched first, then an update is requested with this device's ID.
        // Their results arrive through the simpleLoginIdList observer above.
        loginViewModel.fetchSimpleLoginIdList()
        loginViewModel.updateSimpleLoginIdList(DeviceUtil.getUniqueDeviceId(requireContext()))
    }

    /**
     * Runs on back or a touch outside, which cancel the dialog. A plain dismiss does not reach
     * here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        loginListener.onCancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not kept, which also makes binding throw until the next
        // onCreateView.
        _binding = null
    }
}
