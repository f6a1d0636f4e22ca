/*
 * A bottom-sheet login dialog shows an ID/password form, an optional passkey button and optional
 * social-login buttons, and passes every login attempt to view models. When the view is created,
 * the fragment reads expired-session data from the activity-scoped view model, sets up the views
 * and subscribes to LiveData results. Results from the web browser, Google, Line and Facebook
 * screens come back through Activity Result launchers and are turned into token-login calls. While
 * the fragment is resumed, a global layout listener tracks whether the soft keyboard is open. The
 * handle action, a dialog cancel and a configuration change each report cancellation to the
 * activity view model.
 */
package com.navercorp.nid.login.ui.modal

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.passkey.PasskeyFocusBubble
import login.broadcast.LoginBroadcaster
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.nid.NidSdk
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.core.ext.handleThrottledClick
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.legacy.util.OTPUtil
import com.navercorp.nid.log.NidLog
import com.naver.login.core.NidLoginDefine as LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ui.viewmodel.NidLoginModalViewModel
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.toast.NidCustomToast
import com.navercorp.nid.utils.NidDeviceInfo
import nid.login.HeaderType
import passkey3.PasskeyViewModel
import app.login.popup.FindAndSignUpPopup
import app.binding2.NidLoginModalBinding

/**
 * Login state lives in two fragment-scoped view models (form login and passkey), while an
 * activity-scoped view model holds the entry point and receives success and cancel reports.
 */
internal class NidLoginModalView : BottomSheetDialogFragment() {

    companion object {
        /** Log tag */
        const val TAG = "NidLoginModalView"
    }

    /**
     * Declared as a fun interface, so a lambda that takes a String can be used wherever this
     * callback is expected.
     */
    public fun interface ResultCallback {
        public fun accept(result: String)
    }

    /**
     * Set in onCreateView and cleared at the end of onDestroyView, so the non-null binding getter
     * throws if any callback reads it outside that window.
     */
    private var _binding: NidLoginModalBinding? = null
    internal val binding: NidLoginModalBinding get() = _binding!!
    /**
     * Holds the last keyboard state seen by onGlobalLayoutChanged, so only a change between open
     * and closed triggers work, not every layout pass.
     */
    private var keyboardShown = false
    /**
     * These three fields are filled by initData before setupView reads them; authOnly is later
     * passed on to loginAndGetToken.
     */
    private var passedId: String? = null
    private var message: String? = null
    private var authOnly = false
    internal var isPasskeyPending = false

    /**
     * The activity-scoped model is shared with the host activity and outlives this dialog, while
     * the two viewModels() instances belong to this fragment only.
     */
    internal val activityViewModel by activityViewModels<NidModalViewActivityViewModel>()
    internal val loginViewModel by viewModels<NidLoginModalViewModel>()
    internal val authViewModel by viewModels<PasskeyViewModel>()
    /**
     * The lazy delegates are created on first read rather than at construction, and the
     * passkey-enabled flag is read once and then cached for the fragment's life.
     */
    internal val customToast: NidCustomToast by lazy(ModalToastStubInflater(this))
    internal val loginListener: LoginBroadcaster by lazy(ModalViewLoginBroadcasterFactory(this))
    internal val isPasskeyAvailable by lazy { NidSdk.isPasskeyEnabled() }

    // Activity Result API
    private val webBrowserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onWebBrowserResult)
    private val googleLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onGoogleLoginResult)
    private val lineLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onLineLoginResult)
    private val facebookLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onFacebookLoginResult)

    internal val findAndSignUpPopup: FindAndSignUpPopup by lazy(FindAndSignUpPopupFactory(this))
    /**
     * Computed once, on first use, and then used as the full-height baseline when the visible
     * frame is compared in onGlobalLayoutChanged.
     */
    private val screenHeight: Int by lazy(ModalScreenHeightProvider(this))
    /**
     * Kept in a field so that onPause removes the same listener instance that onResume added.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayoutChanged() }
    internal val focusBubble: PasskeyFocusBubble by lazy(ModalPasskeyFocusBubbleFactory(this))
    /**
     * Nullable, so onResume and onPause skip adding or removing the slide callback when no
     * behavior is found.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<*>? by lazy(ModalBottomSheetBehaviorProvider(this))
    private val bottomSheetCallback: BottomSheetSlideCallback by lazy(BottomSheetSlideCallbackFactory(this))

    fun onPrimaryAction(view: View) {
        // Shows the popup, then takes the handle, header, form, button and social row out of the
        // accessibility tree while it is open (SignUpLinkActions.onDismiss puts them back).
        findAndSignUpPopup.show(view)
        binding.handleView.disableAccessibility()
        binding.headerView.markInaccessible()
        binding.loginForm.setAccessibilityNotImportant()
        binding.loginButton.markInaccessible()
        binding.socialLoginContainer.markButtonsUnimportant()
    }

    /**
     * Steps run in this order: commit autofill, clear focus and hide the keyboard, run two guards
     * that show a toast and return early, then show the loading state and start the login; the
     * outcome comes back through loginListener and the LiveData observers.
     */
    private fun attemptLogin() {
        NidNClicks.send("modallog.login")
        val currentBinding = binding!!
        val id = currentBinding.loginForm.inputId()
        val pw = currentBinding.loginForm.inputPassword()

        // AutofillManager exists only from API 26, and commit() marks the form as submitted only
        // when the device service is on and the SDK's modal-autofill flag allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val autofillManager = requireContext().getSystemService(AutofillManager::class.java) as AutofillManager
            if (autofillManager.isEnabled && NaverLoginSdk.isEnableModalViewAutofill) {
                autofillManager.commit()
            }
        }
        currentBinding.loginForm.clearFocusIdLayout()
        currentBinding.loginForm.clearFocus()

        val inputMethodManager: InputMethodManager =
            currentBinding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentBinding.root.windowToken, 0)

        // Both guards return before showLoading, so a rejected attempt leaves the button in its
        // normal state.
        if (loginViewModel.isInstalledExternalStorage()) {
            customToast.show("현재 앱이 외장 메모리에 설치되어 간편 로그인을 이용할 수 없습니다.\n앱을 내장 메모리로 이동하고 간편 로그인을 이용하시겠습니까?")
            return
        }

        if (loginViewModel.isAlreadySimpleLoginMaximum(id)) {
            val string =
                currentBinding.root.context.getString(R.string.nid_modal_toast_simple_account_max)
            customToast.show(string)
            return
        }

        currentBinding.loginButton.showLoading()

        val context = currentBinding.root.context
        val deviceId = DeviceUtil.getUniqueDeviceId(context)
        val aceDeviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)
        val otp = OTPUtil.getOTP(context)
        val locale = DeviceUtil.getLocale(context)

        // The entry point records where the modal was opened from, and authOnly comes from the
        // expired-session data read in initData.
        loginViewModel.loginAndGetToken(
            id,
            pw,
            deviceId,
            aceDeviceId,
            otp,
            locale,
            null,
            authOnly,
            false,
            activityViewModel.entryPoint,
            loginListener
        )
    }

    /**
     * The handle's accessibility action closes the sheet with dismissAllowingStateLoss, which does
     * not throw if state is already saved, and then reports a cancel itself, because a
     * programmatic dismiss does not call onCancel.
     */
    private fun initHandleView() {
        val currentBinding = binding!!
        currentBinding.handleView.setAccessibility(
            getString(R.string.nid_login_modal_view_accessibility_handle),
        ) {
            dismissAllowingStateLoss()
            activityViewModel.onCancel()
        }
    }

    /**
     * The clicked view is not used; every click goes to attemptLogin.
     */
    fun onLoginButtonClick(view: View) {
        attemptLogin()
    }

    /**
     * A canceled result shows the cancel toast, any other non-OK code returns silently, and an OK
     * result is passed to the Google provider; a null intent, including when no provider is
     * configured, shows the no-result toast.
     */
    public fun onGoogleLoginResult(result: ActivityResult) {
        NidLog.d(TAG, "called googleLoginLauncher()")
        NidLog.d(TAG, "googleLoginLauncher() | resultCode : ${result.resultCode}")
        if (result.resultCode == Activity.RESULT_CANCELED) {
            val string = binding!!.root.context.getString(R.string.nid_idp_cancel)
            customToast.show(string)
            return
        }
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        val intent = NaverLoginSdk.googleIDProvider?.onActivityResult(
            Activity.RESULT_OK,
            result.resultCode,
            result.data
        )
        if (intent == null) {
            val string = binding!!.root.context.getString(R.string.nid_idp_no_result)
            customToast.show(string)
            return
        }
        NidLog.d(TAG, "googleLoginLauncher() | intent : $intent")

        val otp = OTPUtil.getOTP(requireContext())
        val uniqueDeviceId = DeviceUtil.getUniqueDeviceId(requireContext())
        val locale = DeviceUtil.getLocale(requireContext())
        loginViewModel.loginByIDPAccessToken(
            true,
            false,
            intent,
            otp,
            uniqueDeviceId,
            locale,
            loginListener
        )
    }

    /**
     * Unlike the Google handler, this one does not check the result code first, so a canceled
     * result also reaches the provider and shows the no-result toast if the provider returns null.
     */
    public fun onLineLoginResult(result: ActivityResult) {
        NidLog.d(TAG, "called lineLoginLauncher()")
        NidLog.d(TAG, "lineLoginLauncher() | resultCode : ${result.resultCode}")
        val intent = NaverLoginSdk.lineIDProvider?.onActivityResult(
            Activity.RESULT_OK,
            result.resultCode,
            result.data
        )

        if (intent == null) {
            val string = binding!!.root.context.getString(R.string.nid_idp_no_result)
            customToast.show(string)
            return
        }

        NidLog.d(TAG, "lineLoginLauncher() | idpIntent : $intent")

        val otp = OTPUtil.getOTP(requireContext())
        val uniqueDeviceId = DeviceUtil.getUniqueDeviceId(requireContext())
        val locale = DeviceUtil.getLocale(requireContext())
        loginViewModel.loginByIDPAccessToken(
            true,
            false,
            intent,
            otp,
            uniqueDeviceId,
            locale,
            loginListener
        )
    }

    /**
     * Follows the same path as the Line handler: provider conversion, a no-result toast on null,
     * then a token login with the provider intent.
     */
    private fun onFacebookLoginResult(result: ActivityResult) {
        NidLog.d(TAG, "called facebookLoginLauncher()")
        NidLog.d(TAG, "facebookLoginLauncher() | resultCode : ${result.resultCode}")
        val intent = NaverLoginSdk.facebookIDProvider?.onActivityResult(
            Activity.RESULT_OK,
            result.resultCode,
            result.data
        )

        if (intent == null) {
            val string = binding!!.root.context.getString(R.string.nid_idp_no_result)
            customToast.show(string)
            return
        }

        NidLog.d(TAG, "facebookLoginLauncher() | idpIntent : $intent")

        val otp = OTPUtil.getOTP(requireContext())
        val uniqueDeviceId = DeviceUtil.getUniqueDeviceId(requireContext())
        val locale = DeviceUtil.getLocale(requireContext())
        loginViewModel.loginByIDPAccessToken(
            true,
            false,
            intent,
            otp,
            uniqueDeviceId,
            locale,
            loginListener
        )
    }

    /**
     * A pending passkey registration takes priority over any result code; otherwise the code
     * selects the branch, and codes that match no branch do nothing.
     */
    private fun onWebBrowserResult(result: ActivityResult) {
        NidLog.d(TAG, "webBrowserLauncher | resultCode : ${result.resultCode}")
        if (authViewModel.hasPendingRegistrationFlag()) {
            activityViewModel.openPasskeyBridge(false)
            return
        }
        when (result.resultCode) {
            // The 710 and 711 branches both log in with no provider intent and differ only in the
            // second boolean passed.
            710 -> {
                val otp = OTPUtil.getOTP(requireContext())
                val uniqueDeviceId = DeviceUtil.getUniqueDeviceId(requireContext())
                val locale = DeviceUtil.getLocale(requireContext())
                loginViewModel.loginByIDPAccessToken(
                    false,
                    false,
                    null,
                    otp,
                    uniqueDeviceId,
                    locale,
                    loginListener
                )
            }
            711 -> {
                val otp = OTPUtil.getOTP(requireContext())
                val uniqueDeviceId = DeviceUtil.getUniqueDeviceId(requireContext())
                val locale = DeviceUtil.getLocale(requireContext())
                loginViewModel.loginByIDPAccessToken(
                    false,
                    true,
                    null,
                    otp,
                    uniqueDeviceId,
                    locale,
                    loginListener
                )
            }
            // 720 closes the sheet and reports success to the activity without any further login
            // call.
            720 -> {
                dismissAllowingStateLoss()
                activityViewModel.onSuccess()
            }
            // A toast is shown only when the returned text is present and not empty.
            NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                val resultText = result.data?.getStringExtra(" RESULT_TEXT")
                if (!resultText.isNullOrEmpty()) {
                    customToast.show(resultText)
                }
            }
            Activity.RESULT_OK -> {
                NidLog.d(TAG, "data : ${result.data}")
                // Missing data or extras count as false, so a passkey eligibility check runs only
                // when the login-success extra is explicitly true.
                val isLoginSuccess = result.data?.getBooleanExtra("IS_LOGIN_SUCCESS", false) ?: false
                val isJoinSuccess = result.data?.getBooleanExtra("IS_JOIN_SUCCESS", false) ?: false
                if (isLoginSuccess) {
                    authViewModel.checkPasskeyEligibility(
                        activityViewModel.entryPoint,
                        isJoinSuccess,
                        LoginSuccessPasskeyHandler(this, isJoinSuccess)
                    )
                }
            }
        }
    }

    /**
     * overridePendingTransition must run right after the activity is started to take effect, which
     * is why it follows launch() directly.
     */
    fun launchWebBrowser(intent: Intent) {
        webBrowserLauncher.launch(intent)
        if (LoginDefine.IS_TRANSITION_WEBVIEW) {
            requireActivity().overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    // Detects keyboard show/hide by comparing the visible frame with the screen height
    private fun onGlobalLayoutChanged() {
        // Example: with screenHeight 2000, a visible bottom of 1200 counts as open; when the
        // bottom returns to 2000 or more, the close branch dismisses the popup, hides the bubble
        // and may clear focus.
        NidLog.d(TAG, "called OnGlobalLayoutListener")
        val rect = Rect()
        binding!!.root.getWindowVisibleDisplayFrame(rect)
        if (screenHeight <= rect.bottom) {
            if (keyboardShown) {
                NidLog.d(TAG, "키보드 닫힘")
                keyboardShown = false
                findAndSignUpPopup.dismiss()
                focusBubble.hide()
                // On API 33 and later with an external keyboard attached, focus is kept when the
                // soft keyboard closes, so the form fields do not lose focus.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !NidDeviceInfo.hasExternalKeyboard()) {
                    binding!!.loginForm.clearFocusIdLayout()
                    binding!!.loginForm.clearFocus()
                }
            }
        } else if (!keyboardShown) {
            NidLog.d(TAG, "키보드 열림")
            keyboardShown = true
        }
    }

    /**
     * IME Done submits only when the login button is enabled; returning false lets the default
     * editor handling go on, and returning true consumes the action.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!binding!!.loginButton.isEnabled) {
                return false
            }
            attemptLogin()
            return true
        }
        return false
    }

    private fun initData() {
        // The destructured values arrive as id, message and authOnly; the local authOnly shadows
        // the field, so the field is assigned through this.
        val (id, msg, authOnly) = activityViewModel.fetchDataWhenExpiredCase()
        this.passedId = id
        this.message = msg
        this.authOnly = authOnly

        NidLog.d(
            TAG,
            """
            initData()
            passedId : $passedId
            message : $message
            isAuthOnly : $authOnly
            referrer : ${activityViewModel.entryPoint}
        """.trimIndent()
        )
    }

    /**
     * The observers use the fragment itself as lifecycle owner, so they stay registered across
     * view recreation; onDestroyView removes the two passkey observers by hand.
     */
    private fun observeViewModels() {
        loginViewModel.isLoginCompleted.observe(this, Observer(PasskeyLoginResultHandler(this)))
        loginViewModel.webViewUrl.observe(this, Observer(OpenBrowserHandler(this)))
        loginViewModel.errorMessage.observe(this, Observer(ToastMessageHandler(this)))
        loginViewModel.isGuideFindIdModal.observe(this, Observer(FindIdAccessibilityHandler(this)))
        loginViewModel.isLoginFailed.observe(this, Observer(LoginFailureHandler(this)))

        authViewModel.getRegisterResult().observe(this, Observer(PasskeyLoginHandler(this)))
        authViewModel.getErrorCode().observe(this, Observer(PasskeyErrorHandler(this)))
    }

    private fun setupView() {
        // ADJUST_RESIZE makes the dialog window shrink when the soft keyboard appears instead of
        // being covered by it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding!!.headerView.setHeaderType(HeaderType.LOGIN, ModalHeaderOptionListener(this))
        binding!!.loginForm.setCallback(LoginFormFocusListener(this))
        binding!!.loginForm.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        val passkeyClickAction = ModalViewClickHandler(this)
        binding!!.passkeyButton.handleThrottledClick { passkeyClickAction(it) }

        // The passkey button is hidden below API 28 or when the SDK reports passkeys as disabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !NidSdk.isPasskeyEnabled()) {
            binding!!.passkeyButton.visibility = View.GONE
        }

        binding!!.loginButton.setText(R.string.nid_login_modal_view_button_text)
        binding!!.loginButton.setOnClickListener { onLoginButtonClick(it) }

        // 한국 사용자가 아닌 경우에만 소셜 로그인 노출
        if (!DeviceUtil.isKorean(context) &&
            NaverLoginSdk.isEnableSocialLogin &&
            NaverLoginSdk.isIDPInitialized()
        ) {
            binding!!.socialLoginContainerLayout.visibility = View.VISIBLE
            binding!!.socialLoginContainer.setGoogleLauncher(googleLoginLauncher)
            binding!!.socialLoginContainer.setLineLauncher(lineLoginLauncher)
            binding!!.socialLoginContainer.setFacebookLauncher(facebookLoginLauncher)
            binding!!.socialLoginContainer.setCustomToastCallback { msg ->
                ToastMessageListener(this).accept(msg)
            }
        } else {
            binding!!.socialLoginContainerLayout.visibility = View.GONE
        }

        passedId?.takeUnless { it.isEmpty() }?.let {
            binding!!.loginForm.setId(it)
        }

        message?.takeUnless { it.isEmpty() }?.let {
            customToast.show(it)
        }

        // Initial focus goes to the password field when an ID was passed in, otherwise to the
        // passkey button if a passkey can be used, otherwise to the ID field.
        if (!passedId.isNullOrEmpty()) {
            NidLog.d(TAG, "id가 이미 있는 경우 password 창에 포커스")
            binding!!.loginForm.requestFocusPasswordLayout()
        } else if (authViewModel.canUsePasskey()) {
            binding!!.passkeyButton.requestFocus()
        } else {
            binding!!.loginForm.requestFocusIdLayout()
        }

        // Autofill is enabled and the method returns early only when both the device service and
        // the SDK flag allow it; below API 26 neither autofill call is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val autofillManager = requireContext().getSystemService(AutofillManager::class.java) as AutofillManager
            NidLog.d(TAG, "autofillManager.isEnabled  : ${autofillManager.isEnabled}")
            NidLog.d(TAG, "NaverLoginSdk.isEnableModalViewAutofill  : ${NaverLoginSdk.isEnableModalViewAutofill}")
            if (autofillManager.isEnabled && NaverLoginSdk.isEnableModalViewAutofill) {
                binding!!.loginForm.enableAutofill()
                return
            }

            binding!!.loginForm.disableAutofill()
        }
    }

    /**
     * A dialog cancel comes from back press or a touch outside the sheet, not from dismiss calls,
     * so this path reports the cancel separately from the handle action.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        NidLog.d(TAG, "called onCancel(dialog)")
        activityViewModel.onCancel()
    }

    /**
     * A configuration change closes the modal and reports a cancel instead of re-laying out the
     * sheet.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        NidLog.d(TAG, "called onConfigurationChanged()")
        NidLog.d(TAG, "onConfigurationChanged() | newConfig : $newConfig")
        dismissAllowingStateLoss()
        activityViewModel.onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "called onCreate(savedInstanceState)")
        // setStyle must be called before the dialog is created, so it runs here in onCreate.
        setStyle(STYLE_NORMAL, com.navercorp.nid.login.R.style.Nid_Theme_BottomSheet_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        NidLog.d(TAG, "called onCreateDialog(savedInstanceState)")
        return BottomSheetDialog(requireContext(), theme).apply {
            // The sheet opens fully expanded, and skipCollapsed makes a downward drag hide it
            // instead of stopping at a peek height.
            behavior.isFitToContents = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        NidLog.d(TAG, "called onCreateView(inflater, container, savedInstanceState)")
        _binding = NidLoginModalBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Before the binding is cleared, the popup is dismissed, the loading state is reset and the
     * launchers are detached from the social container, so the container keeps no reference to
     * them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        NidLog.d(TAG, "called onDestroyView()")
        findAndSignUpPopup.dismiss()
        binding!!.loginButton.hideLoading()
        binding!!.socialLoginContainer.setGoogleLauncher(null)
        binding!!.socialLoginContainer.setLineLauncher(null)
        binding!!.socialLoginContainer.setFacebookLauncher(null)
        authViewModel.getRegisterResult().removeObservers(this)
        authViewModel.getErrorCode().removeObservers(this)
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        NidLog.d(TAG, "called onPause()")
        // The layout listener and the slide callback are attached only while the fragment is
        // resumed, matching the add calls in onResume.
        binding!!.root.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "called onResume()")
        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NidLog.d(TAG, "called onViewCreated(view, savedInstanceState)")
        // initData must run before setupView, which reads passedId, message and authOnly; the
        // observers are registered after the views are set up.
        initData()
        setupView()
        observeViewModels()
        initHandleView()
        NidNClicks.send("modallog.viewCntIdpw")
    }
}
