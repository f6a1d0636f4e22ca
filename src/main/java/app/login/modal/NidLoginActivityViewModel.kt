/*
 * Holds the state of a sign-in screen and runs its sign-in requests. loginWithPassword,
 * loginByPasskey and loginWithIdp each launch work in one scope, and any throwable that escapes
 * that work is logged to NidNelo. The password path makes its network call on Dispatchers.IO.
 * Outcomes from the password step and from handleLoginResult both pass through processLoginResult,
 * which sets the web view URL, the error pair and the success or failure LiveData that the screen
 * observes. Screen options such as the referrer, the landing and full URLs and the passed ID come
 * from parseIntent or the setters, and plain getters read them back.
 */
package app.login.modal

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import login.broadcast.LoginBroadcaster

import com.navercorp.nid.NidAppContext
import com.naver.login.idp.IDPType
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.NaverLoginConnection
import com.nhn.android.login.data.LoginType
import com.nhn.android.login.data.LoginErrorCode
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.utils.NidNetworkUtil

import device.LoginEntryPoint

import com.nhn.android.login.data.NLoginGlobalString

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

import model.LoginProcessResult
import model.LoginResponse

import nid.login.NidLoginInfo
import nid.login.NidUserInfo
import nid.passkey.VerifyCredentialResult

import app.login3.DualLoginRepository
import app.logindata.LoginLocalDataSource
import nid.login.feature.NidLoginFeatureModule
import passkey.repository.PasskeyRepository
import passkey.usecase.PasskeySuccessRecordUseCase

import repository.LoginRepository

import login4.LoginBroadcastProcessor
import com.navercorp.nid.login.ui.viewmodel.GetLoginResultAndToken
import login4.LoginProcessAssociatedWithCredentials
import login4.LoginProcessAssociatedWithId
import login4.LoginProcessAssociatedWithRSAKey
import login4.ProcessAfterLoginByLoginType
import login4.SimpleLoginTokenSaver
import login4.UpdateAccountStatus

class NidLoginActivityViewModel : ViewModel() {
    /**
     * Receives uncaught throwables from coroutines launched in coroutineScope and only logs them
     * under TAG. It posts no error pair and sets no completion flag, so a crashed request leaves
     * the LiveData as they were.
     */
    private class NidLoginExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, throwable: Throwable) {
            NidNelo.error(TAG, throwable)
        }
    }

    /**
     * Work launched here is cancelled when the ViewModel is cleared. A throwable that reaches the
     * handler is logged instead of going to the thread's default handler.
     */
    private val coroutineScope = viewModelScope + NidLoginExceptionHandler()

    internal val toastLocalRepository: LoginBroadcastProcessor
    internal val cookieRepository: ProcessAfterLoginByLoginType
    internal val loadWebPageUsecase: LoginProcessAssociatedWithId
    internal val loadTypeRepository: LoginProcessAssociatedWithRSAKey
    internal val loginResultRepository: LoginProcessAssociatedWithCredentials
    internal val changeWebRepository: SimpleLoginTokenSaver
    /** The token sign-in requests (passkey, social): the login modal's GetLoginResultAndToken. */
    internal val cookieException: GetLoginResultAndToken
    private val removeMemoryRepository: UpdateAccountStatus

    init {
        // All login use cases share a single repository instance
        val loginRepository: LoginRepository by lazy { DualLoginRepository(LoginLocalDataSource()) }
        toastLocalRepository = LoginBroadcastProcessor(loginRepository)
        cookieRepository = ProcessAfterLoginByLoginType(loginRepository)
        loadWebPageUsecase = LoginProcessAssociatedWithId(loginRepository)
        loadTypeRepository = LoginProcessAssociatedWithRSAKey(loginRepository)
        loginResultRepository = LoginProcessAssociatedWithCredentials(loginRepository)
        changeWebRepository = SimpleLoginTokenSaver(loginRepository)
        cookieException = GetLoginResultAndToken(loginRepository)
        // UpdateAccountStatus gets its own repository from NidLoginFeatureModule, not the lazily
        // built DualLoginRepository used by the other use cases above.
        removeMemoryRepository = UpdateAccountStatus(NidLoginFeatureModule.createLoginRepository())
    }

    private val _title = MutableLiveData<String>()
    private val _progress = MutableLiveData<Int>()
    /**
     * Starts as null. processLoginResult sets it only when a result asks for an in-app web view.
     */
    private val _webviewUrl = MutableLiveData<String?>(null)
    /**
     * Holds a (title, message) pair in which either part may be null. For example,
     * isNetworkAvailable posts a null title with the localized network message.
     */
    private val _errorMessage = MutableLiveData<Pair<String?, String?>?>(null)
    /**
     * Starts false and becomes true only in processLoginResult. Only resetLoginCompleted sets the
     * success flag back to false.
     */
    private val _loginSuccess = MutableLiveData<Boolean>(false)
    private val _loginFail = MutableLiveData<Boolean>(false)

    internal val passkeyUseCase: PasskeySuccessRecordUseCase

    init {
        // The lazy delegate creates the passkey repository on its first read, which is the use
        // case constructor on the next line.
        val passkeyRepository: PasskeyRepository by lazy { NidLoginFeatureModule.createPasskeyRepository() }
        passkeyUseCase = PasskeySuccessRecordUseCase(passkeyRepository)
    }

    /**
     * Defaults to "normal". parseIntent replaces it only when the intent carries a login_referrer
     * extra, and getEntryPoint wraps whatever value it holds at call time.
     */
    private var loginReferrer = "normal"

    private var landingUrl: String? = null
    private var checkUserStatus = false
    private var fullUrl: String? = null
    private var lastLoginInfo: String? = null

    private var loginType: LoginType? = null

    private var authOnly = false
    private var signInEnabled = false
    /**
     * Set to true only when a successful result is also routed to the web view. No method in this
     * class sets it back to false.
     */
    private var webViewVisibleAndLoggedIn = false
    /**
     * Written by parseIntent, by setPassedId and by processLoginResult with the ID of each
     * finished attempt, so it holds whichever of these wrote last.
     */
    private var passedId: String? = null
    private var idFieldEnabled = false

    // Routes a finished login result to the web view, error or completion state
    private fun processLoginResult(id: String?, loginType: LoginType?, loginResponse: LoginResponse, result: LoginProcessResult) {
        // The web view branch is checked first. A non-empty URL together with isNeedShowWebView
        // routes to the web view even on failure, and no error pair is posted in that case.
        if (!result.webViewUrl.isNullOrEmpty() && result.loginResult.isNeedShowWebView) {
            this.loginType = loginType
            _webviewUrl.value = result.webViewUrl
            if (result.isSuccess) {
                // Marks a success that still needs the web view. _loginSuccess is set further down
                // as well.
                webViewVisibleAndLoggedIn = true
            }
        } else if (result.isFailure && loginType == LoginType.TOKEN) {
            val title = result.errorTitle
            val message = result.errorMessage ?: result.loginResult.errorCode.getValue(NidAppContext.ctx)
            if (result.loginResult.errorCode == LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR) {
                _errorMessage.value = Pair(title, message)
            }
        } else if (result.isFailure) {
            val title = result.errorTitle
            val message = result.errorMessage
            _errorMessage.value = Pair(title, message)
        } else if (!result.isSuccess && !result.isFailure) {
            val title = result.errorTitle
            val message = result.errorMessage ?: result.loginResult.errorCode.getValue(NidAppContext.ctx)
            _errorMessage.value = Pair(title, message)
        }
        // Recorded for every result, whichever branch ran above.
        lastLoginInfo = loginResponse.loginInfo
        passedId = id
        // Each call sets exactly one completion flag. A success returns early, and every other
        // outcome, including the neither-success-nor-failure case, marks failure.
        if (result.isSuccess) {
            _loginSuccess.value = true
            return
        }
        _loginFail.value = true
    }

    // Posts a network error message when no data connection is available
    internal fun isNetworkAvailable(): Boolean {
        // On false the caller is expected to stop. ceaseCookieRefresh returns before it sets
        // loginType or contacts the server.
        if (!NidNetworkUtil.isDataConnected()) {
            val ctx = NidAppContext.ctx
            val value = NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getLocalizedString(ctx)
            _errorMessage.value = Pair(null, value)
            return false
        }
        return true
    }

    /**
     * Posts the common exceptional-error text with no title. It sets no completion flag, so the
     * success and failure observers are not triggered.
     */
    internal fun showExceptionalError() {
        val ctx = NidAppContext.ctx
        val value = LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(ctx)
        _errorMessage.value = Pair(null, value)
    }

    /**
     * A token sign-in's outcome (the passkey and social steps) through processLoginResult, as the
     * ID/password step's: the signed-in full ID is kept as the last login info.
     */
    internal fun handleLoginResult(itemId: String, loginType: LoginType, userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        // Set here because processLoginResult stores loginType only on its web view branch.
        this.loginType = loginType
        // A null or empty text falls back to the localized text of the code's error code.
        val message = loginInfo.text?.takeIf { it.isNotEmpty() } ?: loginInfo.code.errorCode.getValue(NidAppContext.ctx)
        processLoginResult(
            itemId, loginType, LoginResponse(userInfo.naverFullId),
            LoginProcessResult(loginInfo.code, loginInfo.inAppView, loginInfo.isLoginSuccess, loginInfo.isGeneralFailure, loginInfo.title, message)
        )
    }

    /**
     * Logs the inputs, then launches getTokenCoroutine with the verified passkey credential. The
     * method returns at once without waiting for that work.
     */
    fun loginByPasskey(verifyCredentialResult: VerifyCredentialResult, entryPoint: LoginEntryPoint, broadcastSender: LoginBroadcaster) {
        NidLog.d(
            TAG, """
            loginByPasskey()
            verifyCredentialResult : $verifyCredentialResult
            entryPoint : $entryPoint
        """.trimIndent())

        coroutineScope.launch {
            getTokenCoroutine(this@NidLoginActivityViewModel, broadcastSender, verifyCredentialResult, entryPoint)
        }
    }

    /**
     * The ID/password sign-in step: the credentials go to the sign-in server (NaverLoginConnection,
     * RSA-encrypted under the server's key) with the token type, so a success saves the ID for
     * quick sign-in; with authOnly the ID is only added (GET_TOKEN_NOCOOKIE), otherwise it also
     * signs in. The outcome goes through processLoginResult.
     */
    @Suppress("UNUSED_PARAMETER")
    private suspend fun ceaseCookieRefresh(
        id: String,
        broadcastSender: LoginBroadcaster,
        password: String,
        phoneNum: String?,
        locale: String,
        loginRequestReason: LoginRequestReasonForStatistics?,
        isEncryptId: Boolean,
        isEncryptPassword: Boolean,
        entryPoint: LoginEntryPoint
    ) {
        if (!isNetworkAvailable()) {
            return
        }
        val type = if (authOnly) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN
        // Stored before the request starts, so getLoginType reports this type while the request is
        // in flight.
        loginType = type
        val ctx = NidAppContext.ctx
        // The start hook, the blocking password request and the finish hook run in that order on
        // the IO dispatcher. also passes the response to onLoginFinished before the block returns
        // it.
        val result = withContext(Dispatchers.IO) {
            NidLoginProcess.onLoginStarted(ctx, type, id)
            NaverLoginConnection.requestLoginWithPassword(ctx, id, password, type, true, entryPoint, null).also {
                NidLoginProcess.onLoginFinished(ctx, type, id, it)
            }
        }
        val info = result.mLoginResultInfo
        // Non-empty server text is used first. Otherwise the result code's localized error text is
        // used, the same fallback that handleLoginResult applies.
        val message = info.mResultText?.takeIf { it.isNotEmpty() } ?: info.mResultCode.errorCode.getValue(ctx)
        // isLoginSuccess and isLoginFail become the success and failure flags, and mContent
        // becomes the last login info.
        processLoginResult(
            id, type, LoginResponse(result.mContent),
            LoginProcessResult(info.mResultCode, info.mInAppViewUrl, result.isLoginSuccess, result.isLoginFail, info.mResultTitle, message)
        )
    }

    /**
     * Launches ceaseCookieRefresh in coroutineScope with the arguments unchanged and returns
     * immediately. loginRequestReason defaults to null and isEncryptPassword to true.
     */
    fun loginWithPassword(
        id: String,
        password: String,
        phoneNum: String?,
        locale: String,
        loginRequestReason: LoginRequestReasonForStatistics? = null,
        isEncryptId: Boolean,
        isEncryptPassword: Boolean = true,
        entryPoint: LoginEntryPoint,
        broadcastSender: LoginBroadcaster
    ) {
        coroutineScope.launch {
            ceaseCookieRefresh(
                id = id,
                broadcastSender = broadcastSender,
                password = password,
                phoneNum = phoneNum,
                locale = locale,
                loginRequestReason = loginRequestReason,
                isEncryptId = isEncryptId,
                isEncryptPassword = isEncryptPassword,
                entryPoint = entryPoint
            )
        }
    }

    /**
     * Null authCode, userId and redirectUrl become empty strings before snsLoginCoroutine receives
     * them. idToken must already be non-null.
     */
    fun loginWithIdp(
        idpType: IDPType,
        authCode: String?,
        userId: String?,
        idToken: String,
        needIdPEncrypted: Boolean,
        redirectUrl: String?,
        broadcastSender: LoginBroadcaster
    ) {
        coroutineScope.launch {
            snsLoginCoroutine(
                this@NidLoginActivityViewModel, broadcastSender, idpType, authCode.orEmpty(), userId.orEmpty(), idToken, needIdPEncrypted, redirectUrl.orEmpty()
            )
        }
    }

    fun parseIntent(intent: Intent) {
        // When the extras are absent, the ID field defaults to enabled and the user-status check
        // to off.
        idFieldEnabled = intent.getBooleanExtra("is_id_field_enable", true)
        checkUserStatus = intent.getBooleanExtra("check_userstatus", false)

        intent.getStringExtra("login_referrer")?.run { loginReferrer = this }

        // These three fields are overwritten even when the extra is missing, which leaves them
        // null.
        landingUrl = intent.getStringExtra("landing_url")
        fullUrl = intent.getStringExtra("full_url")
        passedId = intent.getStringExtra("id")

        val title = intent.getStringExtra("error_msg_title")
        val message = intent.getStringExtra("error_msg_text")

        // Always posts a pair, even (null, null) when neither extra is present. That value differs
        // from the initial null, so observers receive it.
        _errorMessage.value = Pair(title, message)

        // authOnly is logged but not read from the intent. It changes only through setAuthOnly.
        NidLog.d(TAG, """
            parseIntent()
            isIDFieldChangeable : $idFieldEnabled
            isAuthOnly : $authOnly
            isCheckUserStatus : $checkUserStatus
            loginReferrer : $loginReferrer
            landingUrl : $landingUrl
            fullUrl : $fullUrl
            passedId : $passedId
        """.trimIndent())
    }

    fun getFullUrl() = fullUrl

    fun getLandingUrl() = landingUrl

    /**
     * Builds a new LoginEntryPoint from the current referrer on each call.
     */
    fun getEntryPoint() = LoginEntryPoint(loginReferrer)

    fun getLoginReferrer() = loginReferrer

    fun getPassedId() = passedId

    fun getLastLoginInfo() = lastLoginInfo

    fun getProgressLiveState(): LiveData<Int> = _progress

    fun getTitle(): LiveData<String> = _title

    fun getErrorMessage(): LiveData<Pair<String?, String?>?> = _errorMessage

    fun getLoginType() = loginType

    fun getWebViewUrl(): LiveData<String?> = _webviewUrl

    fun isAuthOnly() = authOnly

    fun isLoginCompleted(): LiveData<Boolean> = _loginSuccess

    fun isLoginFailed(): LiveData<Boolean> = _loginFail

    fun isWebViewVisibleAndLoggedIn() = webViewVisibleAndLoggedIn

    /**
     * Clears only the success flag so the screen can react to the next completion. _loginFail
     * keeps its value.
     */
    fun resetLoginCompleted() {
        _loginSuccess.value = false
    }

    fun isCheckUserStatus() = checkUserStatus

    fun isIdFieldEnabled() = idFieldEnabled

    fun isSignInEnabled() = signInEnabled

    fun setCheckUserStatus(isCheck: Boolean) {
        checkUserStatus = isCheck
    }

    fun setFullUrl(url: String?) {
        fullUrl = url
    }

    fun setAuthOnly(isAuthOnly: Boolean) {
        authOnly = isAuthOnly
    }

    fun setLoginType(type: LoginType?) {
        loginType = type
    }

    fun setIdFieldEnabled(isEnabled: Boolean) {
        idFieldEnabled = isEnabled
    }

    fun setLandingUrl(url: String?) {
        landingUrl = url
    }

    fun setSignInEnabled(enabled: Boolean) {
        signInEnabled = enabled
    }

    fun setLoginReferrer(referrer: String) {
        loginReferrer = referrer
    }

    fun setPassedId(id: String?) {
        passedId = id
    }

    fun setLastLoginInfo(loginInfo: String?) {
        lastLoginInfo = loginInfo
    }

    companion object {
        private const val TAG = "NidLoginActivityViewModel"
    }
}
