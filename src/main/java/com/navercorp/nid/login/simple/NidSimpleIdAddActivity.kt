/*
 * Runs the screen that adds another account for simple login. The user types an ID and password or
 * picks a passkey, and the activity checks whether another account may be added and whether an
 * authenticator is present before passing the credentials to authViewModel's password login as an
 * auth-only request. Results come back through LiveData observed in initObserver, and each
 * emission goes to a handler object built with this activity. Browser flows return through
 * webLauncher, which either fills the error label or shows a success toast. onCreate must inflate
 * the binding before initView and initObserver run, and onDestroy clears it last.
 */
package com.navercorp.nid.login.simple

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.view.WindowManager
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidSdk
import com.nhn.android.login.data.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.core.ext.setOnSingleClickListener
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.naver.login.core.NidLoginDefine as LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.R
import com.nhn.android.login.data.LoginErrorCode
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.utils.DimensionUtil
import app.binding2.SimpleIdAddBinding
import device.LoginEntryPoint
import login.broadcast.LoginBroadcaster
import dialog.AccountAddAlertDialog
import passkey3.PasskeyViewModel
import app.login.modal.NidLoginActivityViewModel

internal class NidSimpleIdAddActivity : NidActivityBase() {
    /**
     * Set in onCreate and nulled in onDestroy; outside that window the binding getter throws
     * NullPointerException, so nothing may read binding after onDestroy.
     */
    private var _binding: SimpleIdAddBinding? = null
    val binding: SimpleIdAddBinding
        get() = _binding!!

    /**
     * Both view models are scoped to this activity through viewModels, so they keep their state
     * across configuration changes.
     */
    internal val authViewModel by viewModels<NidLoginActivityViewModel>()
    private val simpleLoginViewModel by viewModels<PasskeyViewModel>()
    /**
     * Assigned in onCreate from canUsePasskey(), after the intent has been parsed.
     */
    internal var isPasskeyAvailable = false

    /** The passkey bubble is shown once, the first time the ID field takes focus. */
    internal var popupShown = false

    /**
     * Created lazily, on first use; in this class that is the first tryNormalLogin call that
     * reaches loginWithPassword.
     */
    internal val sdkCallback: LoginBroadcaster by lazy {
        LoginBroadcasterFactory(this).invoke()
    }

    private fun initView() {
        binding.run {
            backButton.setOnClickListener {
                finish()
            }

            loginForm.run {
                setNClickCodes(NClickCode.LOG_INPUT_ID, NClickCode.LOG_INPUT_PW)
                // The keyboard's Done action submits only while loginButton is enabled; returning
                // false for other actions, or for a disabled button, leaves the key to default
                // handling.
                setOnEditorActionListener { _, actionId: Int, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            if (loginButton.isEnabled) {
                                addSimpleId()
                            } else {
                                return@setOnEditorActionListener false
                            }
                        }

                        else -> return@setOnEditorActionListener false
                    }
                    true
                }

                setCallback(SimpleIdAddFormListener(this@NidSimpleIdAddActivity))
            }

            loginButton.run {
                transformationMethod = null

                setOnClickListener {
                    addSimpleId()
                }
            }

            passkeyButton.run {
                showFullText()
                setOnSingleClickListener {
                    // The flag is set before authByPasskey runs; the outcome arrives later through
                    // getRegisterResult or getErrorCode, which initObserver observes.
                    isLoginSuccessNotUsed = true
                    simpleLoginViewModel.authByPasskey(this@NidSimpleIdAddActivity)
                    NidLog.d(TAG, "callPasskeyLogin")
                }
            }
        }

        // Either condition alone hides the passkey button: an API level below 28, or passkeys
        // switched off in the SDK.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
            NidSdk.isPasskeyEnabled().not()
        ) {
            binding.passkeyButton.isVisible = false
        }
    }



    /**
     * Only the passkey button's click sets this to true; nothing in this class resets it.
     */
    private var isLoginSuccessNotUsed = false

    /**
     * Takes both field values, commits autofill, clears the password field and the error label,
     * then passes two gates before calling tryNormalLogin as an auth-only, non-auto, non-simple
     * login; the local pw copy is still sent after the field is cleared.
     */
    private fun addSimpleId() {
        NidLog.d(TAG, "called addSimpleId()")

        val id = binding.loginForm.inputId()
        val pw = binding.loginForm.inputPassword()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 자동완성 기록 저장
            val autofillManager = getSystemService(AutofillManager::class.java)
            if (autofillManager?.isEnabled == true &&
                NaverLoginSdk.isEnableAutofill
            ) {
                // commit() asks the autofill service to save the entered values, so it must run
                // before clearPassword empties the field.
                autofillManager.commit()
            }
        }

        // 기존 입력 정보 삭제
        binding.loginForm.clearPassword()
        binding.errorMessage.isVisible = false
        binding.errorMessage.text = ""

        // 더 이상 아이디를 추가할 수 없는 경우
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(this@NidSimpleIdAddActivity, id) == false) {
            AccountAddAlertDialog(this).show()
            return
        }

        // Authenticator 확인
        if (NidAccountManager.isAnyAuthenticatorOnInternalMem(this@NidSimpleIdAddActivity) == false) {
            // With no authenticator on internal memory, the popup lets the user log in anyway with
            // the same auth-only call, or open this package's app-details page in system settings;
            // both lambdas capture the id and pw read above.
            showPopup(
                message = binding.root.context.getString(R.string.nloginglobal_simple_id_disappeared_when_reboot),
                positiveResId = R.string.nloginglobal_common_just_login,
                positiveListener = { _, _ ->
                    tryNormalLogin(id, pw, false, false, true)
                },
                negativeResId = R.string.nloginglobal_simple_use_simple_signin,
                negativeListener = { _, _ ->
                    val intent = Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.parse("package:$packageName")
                    }
                    startActivity(intent)
                },
            )
            return
        } else {
            tryNormalLogin(id, pw, false, false, true)
        }

    }


    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires; it is internal so code elsewhere in the module can
     * launch it.
     */
    internal val webLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        NidLog.d(
            TAG,
            """
            webBrowserLauncher
            resultCode: ${result.resultCode}
            data: ${result.data}
        """.trimIndent()
        )

        // 에러 메지시 설정
        if (result.resultCode == NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL) {
            // Extras are read with null-safe calls, so missing result data yields nulls, which
            // setErrorMessage(title, text) accepts.
            val code = result.data?.getStringExtra(" RESULT_CODE")
            val resultTitle = result.data?.getStringExtra(" RESULT_TITLE")
            val resultText = result.data?.getStringExtra(" RESULT_TEXT")
            NidLog.d(TAG, "code: $code, resultText: $resultText")
            setErrorMessage(title = resultTitle, text = resultText)
        }
        // 로그인 성공 메시지 출력
        else if (result.resultCode == android.app.Activity.RESULT_OK &&
            result.data?.getBooleanExtra("IS_LOGIN_SUCCESS", false) == true
        ) {
            // A toast appears only for RESULT_OK with IS_LOGIN_SUCCESS true; every other result
            // code is only logged.
            NidAppContext.toast(
                NidLoginProcess.getLoginSuccessMessage(binding.root.context)
            )
        }
    }

    /**
     * Each emission builds a new handler around this activity; none of the handlers is kept
     * between emissions.
     */
    private fun initObserver() {
        authViewModel.getWebViewUrl().observe(this) {
            OpenWebUrlHandler(this).invoke(
                url = it,
            )
        }

        authViewModel.isLoginCompleted().observe(this) {
            LoginTokenResultHandler(this).invoke(
                isSuccess = it,
            )
        }

        authViewModel.isLoginFailed().observe(this) {
            LoginFailedHandler(this).invoke(
                isFailed = it,
            )
        }

        authViewModel.getErrorMessage().observe(this) {
            ErrorMessageHandler(this).invoke(
                it ?: Pair(null, null)
            )
        }

        simpleLoginViewModel.getRegisterResult().observe(this) {
            PasskeyLoginHandler(this).invoke(it)
        }

        simpleLoginViewModel.getErrorCode().observe(this) {
            PasskeyErrorHandler(this).invoke(it)
        }
    }

    /**
     * Sizes the logo by screen width in dp (widthPixels / density). For example, 1536 px at
     * density 2.0 gives 768 dp, which selects the tablet logo at 155x30 dp with 48 dp margins,
     * while 1080 px at density 2.625 gives about 411 dp, which selects wrap_content with 18 dp and
     * 40 dp margins.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val displayMetrics = resources.displayMetrics
        val dpWidth = (displayMetrics.widthPixels / displayMetrics.density)
        if (dpWidth >= 768f) {
            binding.logo.apply {
                layoutParams = layoutParams.apply {
                    width = DimensionUtil.INSTANCE.dpToPx(155f)
                    height = DimensionUtil.INSTANCE.dpToPx(30f)
                }
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = DimensionUtil.INSTANCE.dpToPx(48f)
                    bottomMargin = DimensionUtil.INSTANCE.dpToPx(48f)
                    layoutParams = this
                }

                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.naver_logo_tablet
                )
            }
        } else {
            binding.logo.apply {
                layoutParams = layoutParams.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = DimensionUtil.INSTANCE.dpToPx(18f)
                    bottomMargin = DimensionUtil.INSTANCE.dpToPx(40f)
                    layoutParams = this
                }
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.naver_logo
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keyboard stays hidden on entry; initial focus goes to the passkey button or the ID
        // layout instead.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        _binding = SimpleIdAddBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // The sign-in flag lives in the view model, which survives recreation, so this initial
        // focus runs only on the first creation and not after a rotation.
        if (!authViewModel.isSignInEnabled()) {
            authViewModel.setSignInEnabled(true)
            // passkey를 사용할 수 있는 경우 passkey button에 포커스
            if (simpleLoginViewModel.canUsePasskey()) {
                binding.passkeyButton.requestFocus()
            } else {
                binding.loginForm.requestFocusIdLayout()
            }
        }

        authViewModel.parseIntent(intent)

        isPasskeyAvailable = simpleLoginViewModel.canUsePasskey()

        // Below API 26 neither enableAutofill nor disableAutofill is called; from API 26 on, the
        // form gets autofill only when the service is enabled and NaverLoginSdk.isEnableAutofill
        // is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val autofillManager = getSystemService(AutofillManager::class.java)
            // AutofillManager 사용 가능 여부 체크
            if (autofillManager?.isEnabled == true &&
                NaverLoginSdk.isEnableAutofill
            ) {
                // Autofill 활성화
                NidLog.d(TAG, "initView() | isEnableAutofill()")
                binding.loginForm.enableAutofill()
            } else {
                binding.loginForm.disableAutofill()
            }
        }


        // Both calls read binding, so they must follow the inflate above.
        initView()
        initObserver()

        binding.backButton.contentDescription =
            getString(R.string.nid_login_activity_accessibility_back)

    }


    /**
     * The binding is cleared only after hideProgress and the observer removals, so nothing in this
     * method reads a null binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        NidLog.d(TAG, "called onDestroy()")

        hideProgress()
        authViewModel.getWebViewUrl().removeObservers(this)
        authViewModel.isLoginCompleted().removeObservers(this)
        authViewModel.isLoginFailed().removeObservers(this)
        authViewModel.getErrorMessage().removeObservers(this)
        simpleLoginViewModel.getRegisterResult().removeObservers(this)
        simpleLoginViewModel.getErrorCode().removeObservers(this)
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        NidLog.d(TAG, "called onPause()")
        hideProgress()
    }


    /**
     * The label is shown only for a non-null, non-empty message; otherwise it is left in whatever
     * state it already had, and it is never hidden here.
     */
    fun setErrorMessage(loginErrorCode: LoginErrorCode) {
        // 에러 문구 표시
        val errorMessage = loginErrorCode.getValue(this@NidSimpleIdAddActivity)

        errorMessage?.run {
            if (isNotEmpty()) {
                binding.errorMessage.isVisible = true
                binding.errorMessage.text = errorMessage
            }
        }
    }


    companion object {
        const val TAG = "NidSimpleIdAddActivity"
    }

    /**
     * IDs that are not group IDs go to loginWithPassword as plain, unencrypted IDs with no phone
     * number, entry point "add_account" and sdkCallback as the broadcaster. Group IDs never log in
     * here, and since addSimpleId always passes isAddIdAuthOnly true, a group ID from that path
     * always ends at the popup.
     */
    fun tryNormalLogin(
        id: String, pw: String,
        isAutoLogin: Boolean,
        isSimpleLogin: Boolean,
        isAddIdAuthOnly: Boolean,
    ) {
        NidLog.d(
            TAG, """
            tryNormalLogin()
            isAutoLogin: $isAutoLogin
            isSimpleLogin: $isSimpleLogin
            isAddIdAuthOnly: $isAddIdAuthOnly
        """.trimIndent()
        )

        // id type 체크
        if (NaverAccount.isGroupId(id).not()) {
            // 로그인 시도
            authViewModel.setAuthOnly(isAddIdAuthOnly)
            // setAuthOnly runs first so the view model holds the auth-only flag before the login
            // starts.
            authViewModel.loginWithPassword(
                id = id,
                password = pw,
                phoneNum = null,
                locale = DeviceUtil.getLocale(this),
                isEncryptId = false,
                entryPoint = LoginEntryPoint("add_account"),
                broadcastSender = sdkCallback,
            )
        } else {
            // The popup text depends on USE_GROUP_ID: when it is true, the popup was reached only
            // because the call is auth-only, so the general group-ID message is shown; when it is
            // false, the simple-ID message is shown.
            if (!isAddIdAuthOnly && LoginDefine.USE_GROUP_ID) {
                // 그룹아이디 이용 가능
            } else {
                // 그룹아이디 이용 불가
                showPopup(
                    if (LoginDefine.USE_GROUP_ID) R.string.nloginglobal_signin_group_id_not_available_msg else R.string.nid_group_id_not_available_simple_id,
                    negativeResId = null,
                )
            }
        }
    }


    /**
     * 에러 메지시 출력
     * @param title 브라우저로부터 전달받은 에러타이틀
     * @param text 브라우저로부터 전달받은 에러텍스트
     */
    fun setErrorMessage(title: String?, text: String?) {
        // showErrorMessage gets the raw values first; the label is then reset and rebuilt, so a
        // message from an earlier attempt never remains.
        showErrorMessage(title = title, msg = text)

        binding.errorMessage.isVisible = false
        binding.errorMessage.text = ""

        // A title "A" and text "B" give "A\nB"; a title alone gives just the title; both null or
        // empty give an empty string, and the label stays hidden.
        val msg = if (!title.isNullOrEmpty() && !text.isNullOrEmpty()) {
            title + "\n" + text
        } else {
            title.orEmpty() + text.orEmpty()
        }
        if (msg.isNotEmpty()) {
            binding.errorMessage.isVisible = true
            binding.errorMessage.text = msg
        }
    }

}
