/*
 * Shows the device's saved simple-login accounts and signs in with the stored token of the one the
 * user picks. When no usable account matches, it forwards to NidLoginActivity instead. onCreate
 * inflates the views and reads the intent extras. Each onResume rebuilds the list through
 * updateView, whose adapter callback either calls doLogin or opens the delete popup. A successful
 * login, from the token request or from a screen started for result, sets RESULT_OK with
 * landing_url and then either finishes or hands control to an active LoginSessionManager checker.
 */
package com.navercorp.nid.login.simple

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import callback.SimpleIdCallback
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.naver.login.core.NidLoginDefine as LoginDefine
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.R
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.nhn.android.login.data.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState
import com.navercorp.nid.utils.overridePendingTransition
import app.binding2.SimpleLoginBinding
import dialog.AccountAddAlertDialog
import app.login.popup.SimpleDeletePopup
import device.LoginEntryPoint
import nid.login.feature.LoginSessionManager
import app.login.modal.NidSimpleLoginActivityViewModel

@Keep
open class NidSimpleLoginActivity : NidActivityBase() {

    @Keep
    companion object {
        const val TAG: String = "NidSimpleLoginActivity"
        /**
         * Bundle key that carries isLoginActivityStarted across recreation, so the one-time cookie
         * check in onResume does not run again after a rotation or a process restore.
         */
        const val INSTANCE_STATE_RUN_ONLY_ONCE: String = "isLoginActivityStarted"

        fun getIntent(context: Context): Intent = Intent(context, NidSimpleLoginActivity::class.java)

        fun getIntent(context: Context, id: String?): Intent {
            return Intent(context, NidSimpleLoginActivity::class.java).apply {
                putExtra("id", id)
            }
        }

        /**
         * A two-argument call resolves to the overload above, because Kotlin prefers the candidate
         * that needs no default. This one is only reached when the flag is passed, and initData
         * treats a missing flag as true anyway.
         */
        fun getIntent(context: Context, id: String?, isExposureIdWhenNormalLogin : Boolean = true): Intent {
            return Intent(context, NidSimpleLoginActivity::class.java).apply {
                putExtra("id", id)
                putExtra("is_exposure_id_when_normal_login", isExposureIdWhenNormalLogin)
            }
        }
    }

    private lateinit var binding: SimpleLoginBinding

    /**
     * Scoped to this activity by viewModels(), so it survives the recreate() done in
     * onConfigurationChanged.
     */
    private val viewModel: NidSimpleLoginActivityViewModel by viewModels()
    private var isCheckUserStatus: Boolean = false
    private var displayId: String? = null
    /**
     * Time of the last accepted tap on the add-account view, used for the 1500 ms debounce in
     * initView.
     */
    private var lastAddViewPressTime: Long = 0
    /**
     * Stays "simple_login" unless the intent supplies login_referrer. That default value makes the
     * normal-login screens start without a referrer extra.
     */
    var loginReferrer: String = "simple_login"
        private set
    private var landingUrl: String? = null
    private var isLoginActivityStarted: Boolean = false

    /**
     * Handed to SimpleLoginAdapter. Selecting an id starts a token login and redraws the list.
     * Deleting an id opens a confirmation popup whose confirm step runs SimpleIdAuthCallback.
     */
    private val simpleIdCallback = object : SimpleIdCallback {
        override fun onSelectId(id: String) {
            doLogin(id)
            updateView()
        }

        override fun onDeleteId(id: String, forceDelete: Boolean) {
            SimpleDeletePopup(
                this@NidSimpleLoginActivity,
                SimpleIdAuthCallback(this@NidSimpleLoginActivity, forceDelete, id),
            ).show()
        }
    }
    private var fullUrl: String? = null
    private var isExposureIdWhenNormalLogin: Boolean = true

    /**
     * Runs only when an NID cookie already exists. It refreshes the cookie and, if the response
     * carries an in-app view URL, opens it in a webview. The spinner is shown on request start and
     * hidden on either result or exception.
     */
    private fun checkCookieOnActivityStarted() {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(
                this@NidSimpleLoginActivity,
                null,
                false,
                "start_activity",
                object : CommonConnectionCallBack() {
                    override fun onExceptionOccured(e1: Exception?) {
                        super.onExceptionOccured(e1)
                        hideProgress()
                    }

                    override fun onRequestStart() {
                        super.onRequestStart()
                        showProgress("")
                    }

                    override fun onResult(data: ResponseData?) {
                        super.onResult(data)
                        hideProgress()

                        // The raw ResponseData is parsed into a LoginResult only to reach
                        // mLoginResultInfo. An empty or null URL opens nothing.
                        val loginResult = LoginResult()
                        loginResult.setResponseData(data)
                        loginResult.mLoginResultInfo?.apply {
                            val url = mInAppViewUrl
                            if (url.isNullOrEmpty()) return@apply
                            NLoginGlobalUIManager.startWebviewActivity(
                                this@NidSimpleLoginActivity,
                                url,
                                false,
                            )
                        }
                    }
                },
                LoginDefine.TIMEOUT,
            )
        }
    }

    private fun initAccessibility() {
        binding.buttonBack.contentDescription = getString(R.string.nid_login_activity_accessibility_back)
    }

    private fun initData() {
        // onCreate calls this after initView, so the view setup must not depend on these fields.
        // updateView only runs later, from onResume.
        isCheckUserStatus = intent.getBooleanExtra("check_userstatus", false)
        displayId = intent.getStringExtra("id")

        // Only a non-null extra replaces the default referrer.
        intent.getStringExtra("login_referrer")?.let {
            loginReferrer = it
        }

        landingUrl = intent.getStringExtra("landing_url")
        fullUrl = intent.getStringExtra("full_url")
        isExposureIdWhenNormalLogin = intent.getBooleanExtra("is_exposure_id_when_normal_login", true)

        NidLog.d(TAG, """
            initData()
            isCheckUserStatus: $isCheckUserStatus
            displayId: $displayId
            loginReferrer: $loginReferrer
            landingUrl: $landingUrl
            fullUrl: $fullUrl
            isExposureIdWhenNormalLogin: $isExposureIdWhenNormalLogin
        """.trimIndent())
    }

    /**
     * Only wires up listeners and layout. The list contents are filled by updateView.
     */
    private fun initView() = with(binding) {
        buttonBack.visibility = if (LoginDefine.SHOW_TITLE_BACKBTN) View.VISIBLE else View.INVISIBLE
        buttonBack.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_GO_BACK)
            finish()
        }
        recyclerView.layoutManager = LinearLayoutManager(this@NidSimpleLoginActivity)
        recyclerView.addItemDecoration(SimpleLoginItemDecoration())
        viewAdd.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_NEW_ACCOUNT)
            // When the account manager refuses another simple-login account, an alert is shown
            // instead of opening the login screen.
            if (
                NidAccountManager.isAbleAddingSimpleLoginAccount(this@NidSimpleLoginActivity)
            ) {
                // The window is 500 * 3 = 1500 ms. Taps at t=0 and t=1000 open one screen, while a
                // tap at t=1600 opens a second.
                if (System.currentTimeMillis() > lastAddViewPressTime + 500 * 3) {
                    onClickForOtherIdLogin()
                    lastAddViewPressTime = System.currentTimeMillis()
                }
            } else {
                AccountAddAlertDialog(this@NidSimpleLoginActivity).show()
            }
        }

        // The footer is hidden inside the Naver app
        if (AppUtil.isNaverApp(this@NidSimpleLoginActivity)) {
            viewFooter.visibility = View.GONE
        }
    }

    private fun startNormalLoginActivity(
        isSimpleLogin : Boolean,
        id: String?,
        title: String?,
        resultText: String?,
        isExitSimpleWhenResultCancel: Boolean,
        referrer: String? = null
    ) {
        // A null referrer picks the NidLoginActivity.getIntent overload without a referrer
        // argument rather than passing null into it.
        val intent = referrer?.let {
            NidLoginActivity.getIntent(
                this,
                isSimpleLogin,
                id,
                title,
                resultText,
                isExitSimpleWhenResultCancel,
                it,
            )
        } ?: NidLoginActivity.getIntent(
            this,
            isSimpleLogin,
            id,
            title,
            resultText,
            isExitSimpleWhenResultCancel,
        )
        intent.putExtra("full_url", fullUrl)
        // The outcome comes back through onActivityResult, where RESULT_OK finishes this screen
        // too.
        startActivityForResult(intent, NidActivityRequestCode.SIGN_IN)
        overridePendingTransition()
    }

    fun updateView() {
        NidLog.d(TAG, "called updateView()")
        // May hold null entries. Any exception while reading it leaves the value null, which the
        // checks below treat as an empty list.
        var isList: List<String?>? = null

        try {
            isList = NidAccountManager.getAccountList()
        } catch (e: Exception) {
            // an unreadable account list is treated as empty
        }

        // Forwards to normal login, pre-filling displayId only when exposing ids is allowed.
        // displayId is then cleared, so the next onResume shows the account list rather than
        // forwarding again.
        fun startNormalLoginWithDisplayId() {
            NidLog.d(TAG, "updateView() | loginReferrer : $loginReferrer")
            if(!isExposureIdWhenNormalLogin)
                displayId = null
            if(loginReferrer == "simple_login") {
                startNormalLoginActivity(
                    isSimpleLogin = true,
                    id = displayId,
                    title = null,
                    resultText = null,
                    isExitSimpleWhenResultCancel = false,
                    referrer = null
                )
            }else {
                startNormalLoginActivity(
                    isSimpleLogin = true,
                    id = displayId,
                    title = null,
                    resultText = null,
                    isExitSimpleWhenResultCancel = false,
                    referrer = loginReferrer
                )
            }
            displayId = null
        }

        NidLog.d(TAG, "updateView() | isList is null or empty? : ${isList.isNullOrEmpty()}")
        NidLog.d(TAG, "updateView() | displayId : $displayId")
        // With no saved accounts there is nothing to list, so the user goes straight to normal
        // login.
        if (isList.isNullOrEmpty()) {
            startNormalLoginWithDisplayId()
            return
        } else if (!(displayId.isNullOrEmpty() || isList!!.contains(displayId))) {
            startNormalLoginWithDisplayId()
            return
        }

        // A requested id that is saved is shown alone, with the add view hidden. Otherwise every
        // non-null saved id is listed, and the add view is shown.
        val filteredIds = if (isList?.contains(displayId) == true) {
            binding.viewAdd.visibility = View.GONE
            arrayListOf(displayId!!)
        } else {
            binding.viewAdd.visibility = View.VISIBLE
            isList!!.filterNotNull()
        }

        binding.viewConfidentIdInfo.isVisible = NidAccountManager.hasConfidentId()
        // A new adapter is built on every call, so each onResume reflects accounts added or
        // deleted elsewhere.
        binding.recyclerView.adapter = SimpleLoginAdapter(
            this@NidSimpleLoginActivity,
            filteredIds,
            simpleIdCallback,
            null
        )
    }

    open fun doLogin(id: String) {
        // If this returns false, the method stops here. The lambda calls doLogin again with the
        // same id once connectivity is reported as true.
        NetworkState.checkConnectivity(
            this,
            true
        ) {
            if (!it) return@checkConnectivity
            doLogin(id)
        }.also {
            if (!it) return@doLogin
        }

        // The request is wrapped so that a SecurityException from token access becomes a toast
        // naming the authenticator app. Other failures end here without a message.
        runCatching {
            NaverLoginConnection.requestLoginByToken(
                this@NidSimpleLoginActivity,
                id,
                NidAccountManager.getToken(id),
                NidAccountManager.getTokenSecret(id),
                false,
                LoginEntryPoint(loginReferrer),
                object : NaverLoginConnectionDefaultCallBack(this@NidSimpleLoginActivity) {

                    override fun onExceptionOccured(e1: Exception?) {
                        super.onExceptionOccured(e1)
                        hideProgress()
                    }

                    override fun onRequestStart(type: LoginType?, url: String?) {
                        super.onRequestStart(type, url)
                        val requestMessage = NidAppContext.getString(R.string.nloginglobal_signin_signing_in)
                        showProgress(requestMessage)
                    }

                    override fun onResult(type: LoginType?, url: String?, loginResult: LoginResult?) {
                        // A result without a full Naver id is reported as XID. Because type2 also
                        // drives the branches below, the TOKEN failure handling only applies when
                        // the full id is present.
                        val type2 = if (loginResult?.mAccountInfo?.mNaverFullId == null) LoginType.XID else type
                        super.onResult(type2, url, loginResult)
                        hideProgress()
                        if (loginResult == null) return

                        // The result is set before any webview opens, so a successful login is
                        // reported even if the user then leaves through the webview.
                        if (loginResult.isLoginSuccess) {
                            val result = Intent().apply {
                                putExtra("landing_url", landingUrl)
                            }
                            setResult(RESULT_OK, result)
                        }

                        val loginResultInfo = loginResult.mLoginResultInfo
                        // A required in-app webview takes precedence over every error branch
                        // below. The success handling still runs afterwards.
                        if (loginResultInfo!!.mInAppViewUrl != null && loginResultInfo.isNeedShowWebView()) {

                            NLoginGlobalUIManager.startWebviewActivity(
                                this@NidSimpleLoginActivity,
                                loginResult.mLoginResultInfo.mInAppViewUrl,
                                true,
                                true,
                                url,
                                type
                            )
                        } else if (!loginResult.isLoginSuccess() && LoginType.TOKEN == type2) {
                            var title: String? = loginResult.mLoginResultInfo.mResultTitle
                            var message: String? = loginResult.mLoginResultInfo.mResultText
                            // An empty server text falls back to the localized text for the error
                            // code.
                            if (message.isNullOrEmpty()) {
                                message = loginResult.mLoginResultInfo.mErrorMsgCode.getValue(this@NidSimpleLoginActivity)
                            }

                            if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR == loginResult.mLoginResultInfo.mErrorMsgCode) {
                                showErrorMessage(title, message)
                            } else {
                                val isExitSimpleWhenResultCancel = type2?.isSaveResult != true
                                startNormalLoginActivity(true, id, title, message, isExitSimpleWhenResultCancel, null)
                            }
                            // Returns early, since the success block below cannot apply to a
                            // failed login.
                            return
                        } else if (loginResult.isLoginFail) {
                            showErrorMessage(loginResult.mLoginResultInfo.mResultTitle, loginResult.mLoginResultInfo.mResultText)
                        } else if (!loginResult.isLoginSuccess && !loginResult.isLoginFail) {
                            showErrorMessage(loginResult.mLoginResultInfo.mErrorMsgCode)
                        }

                        if (loginResult.isLoginSuccess) {
                            val result = Intent().apply {
                                putExtra("landing_url", landingUrl)
                            }
                            setResult(RESULT_OK, result)
                            NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(this@NidSimpleLoginActivity))

                            // An active session checker takes over after success. Otherwise this
                            // screen closes with the RESULT_OK set above.
                            val gidLoginSession = LoginSessionManager.loginSuccessChecker
                            if (gidLoginSession != null && gidLoginSession.isActive()) {
                                LoginSessionManager.loginSuccessChecker.handle(this@NidSimpleLoginActivity)
                            } else {
                                finish()
                            }
                        }
                    }
                },
                null,
            )
        }.onFailure {
            // Other exception types are ignored here.
            if (it !is SecurityException) return@onFailure
            val msg = String.format(
                NidAppContext.getString(R.string.nid_simple_id_security_exception),
                NidAccountManager.getAuthenticatorAppName(this)
            )
            NidAppContext.toast(msg)
        }
    }

    fun initObserver() {
        // Observes the view model's login-in-progress state, tied to this activity's lifecycle.
        viewModel.loginInProgress.observe(this, UpdateViewHandler(this))
    }

    /**
     * Only the first matching branch of the when runs. A RESULT_OK from any request code goes
     * through the first branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        //when result is OK(login success) ,, common finish
        when {
            resultCode == RESULT_OK -> {
                NidLog.d(TAG, "onActivityResult() | resultCode is NidActivityResultCode.COMMON_LOGIN")
                val result = Intent().apply {
                    putExtra("landing_url", landingUrl)
                }
                NidLog.d(TAG, "onActivityResult() | set intent to result : ${result.dataString}")
                setResult(resultCode, result)
                val gidLoginSession = LoginSessionManager.loginSuccessChecker
                if(gidLoginSession != null && gidLoginSession.isActive()) {
                    LoginSessionManager.loginSuccessChecker.handle(this)
                }
                else {
                    finish()
                }
            }

            // These request codes are handled only when the result is not RESULT_OK.
            requestCode == 3 -> {
                if (resultCode == RESULT_OK) {
                    finish()
                }
            }

            // NID WebView 인증 하다가 실패
            requestCode == 2 -> {
                when (resultCode) {
                    // Result code 720 closes this screen.
                    720 -> finish()
                    NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                        // Extras are read with exactly these keys, including the leading space.
                        val code = intent?.getStringExtra(" RESULT_CODE")
                        val title = intent?.getStringExtra(" RESULT_TITLE")
                        val resultText = intent?.getStringExtra(" RESULT_TEXT")
                        NidLog.d(TAG, "code: $code, resultText: $resultText")
                        showErrorMessage(title, resultText)
                    }
                }
            }
        }

        // Whatever the result, the screen closes once no saved accounts remain or the account list
        // cannot be read for security reasons.
        runCatching {
            if (NidAccountManager.getAccountCount() == 0) {
                finish()
            }
        }.onFailure {
            if (it is SecurityException) finish()
        }
    }

    open fun onClickForOtherIdLogin() {
        startNormalLoginActivity(
            isSimpleLogin = true,
            id = null,
            title = null,
            resultText = null,
            isExitSimpleWhenResultCancel = false,
            referrer = loginReferrer
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The whole activity is rebuilt. isLoginActivityStarted is kept through
        // onSaveInstanceState and onRestoreInstanceState.
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "onCreate()")
        // Android requires requestWindowFeature to be called before setContentView, which is why
        // it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = SimpleLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hands this activity to the creation checker only while that checker reports itself
        // active.
        LoginSessionManager.activityCreatedChecker?.takeIf { it.isActive() }?.also { it.handle(this) }

        initView()
        initAccessibility()
        initData()
        initObserver()

        NidNClicks.send(NClickCode.SSO_SIMPLE_LOGIN_ACTIVITY_VIEW_COUNTER)

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isLoginActivityStarted = savedInstanceState.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE)
    }

    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "onResume()")
        // Runs on every resume, so the list or the forwarding decision is refreshed after
        // returning from a screen started for result.
        updateView()
        // Guards the cookie check so it runs once per activity instance, including restored ones.
        // It only runs when check_userstatus was requested.
        if (!isLoginActivityStarted) {
            isLoginActivityStarted = true
            if (isCheckUserStatus) {
                checkCookieOnActivityStarted()
            }
        }

        // Asks the view model to refresh the simple-login id list, using this device's unique id.
        viewModel.updateSimpleLoginIdList(DeviceUtil.getUniqueDeviceId(this))

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onRestoreInstanceState can restore the flag and the cookie check is not
        // repeated.
        outState.putBoolean(INSTANCE_STATE_RUN_ONLY_ONCE, isLoginActivityStarted)
    }
}
