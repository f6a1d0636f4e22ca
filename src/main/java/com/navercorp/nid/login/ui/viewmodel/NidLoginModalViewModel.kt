/*
 * Holds the login modal's state and runs its login requests. The ID/password, social-provider
 * token and passkey flows each launch a coroutine in viewModelScope with
 * coroutineExceptionHandler, which turns a thrown exception into a localized error message.
 * Results reach the UI through LiveData: afterLogin maps a NidLoginInfo to an error text, a web
 * view URL, a completion flag or a failure flag. BAD_REQUEST failures are counted, and the second
 * one also launches the find-ID guide. Most login helpers each get their own DualLoginRepository
 * built on a new LoginLocalDataSource.
 */
package com.navercorp.nid.login.ui.viewmodel

import android.content.Intent

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.login.modal.currentStateSupplier
import app.login.modal.GetTokenLoginModalTask
import app.login.modal.nidLoginModalLoginCoroutine
import app.login.modal.showGuideFindIdCoroutine
import app.login.modal.SnsLoginModalTask
import app.login3.DualLoginRepository
import app.logindata.LoginLocalDataSource

import login.broadcast.LoginBroadcaster

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.naver.login.idp.IDPType
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.nhn.android.login.data.LoginType
import com.nhn.android.login.data.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.utils.NidNetworkUtil

import device.LoginEntryPoint

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

import java.net.UnknownHostException

import login4.LoginBroadcastProcessor
import login4.LoginProcessAssociatedWithCredentials
import login4.LoginProcessAssociatedWithId
import login4.LoginProcessAssociatedWithRSAKey
import login4.ProcessAfterLoginByLoginType
import login4.RsaKeyProvider
import login4.SimpleLoginTokenSaver

import com.nhn.android.login.data.NLoginGlobalString

import nid.login.NidLoginInfo
import nid.login.feature.NidLoginFeatureModule
import nid.passkey.VerifyCredentialResult
import passkey.repository.PasskeyRepository
import passkey.usecase.PasskeySuccessRecordUseCase

@Keep
internal class NidLoginModalViewModel : ViewModel() {

    companion object {
        const val TAG = "NidLoginModalViewModel"
    }

    /**
     * Works in two independent steps: first it picks what to show (an error text, or the web view
     * URL when one is required), then it sets the outcome flag. Example: a successful result whose
     * inAppView is set and whose code needs the web view publishes the URL, sets
     * isWebViewVisibleAndLoggedIn and then sets isLoginCompleted.
     */
    fun afterLogin(loginType: LoginType, loginInfo: NidLoginInfo) {
        // The web view branch runs only when inAppView is non-empty and the result code asks for a
        // web view; in every other case messages go to errorMessage.
        if (loginInfo.inAppView.isNullOrEmpty() || loginInfo.code.isNeedShowWebView().not()) {
            if (loginInfo.isGeneralFailure) {
                val title = loginInfo.title
                // With no title, the text is shown only if it is non-empty, so an empty text
                // leaves the previous message unchanged.
                if (title.isNullOrEmpty()) {
                    val text = loginInfo.text
                    if (!text.isNullOrEmpty()) {
                        _errorMessage.value = loginInfo.text
                    }
                } else {
                    _errorMessage.value = loginInfo.text
                }
            } else if (!loginInfo.isLoginSuccess && !loginInfo.isGeneralFailure) {
                _errorMessage.value = loginInfo.code.errorCode.getValue(NidAppContext.ctx)
            }
        } else {
            this.loginType = loginType
            _webViewUrl.value = loginInfo.inAppView

            if (loginInfo.isLoginSuccess) {
                isWebViewVisibleAndLoggedIn = true
            }
        }

        if (loginInfo.isLoginSuccess) {
            _isLoginCompleted.value = true
        } else {
            // Only BAD_REQUEST counts as a failure here; other failure codes change neither
            // failedCount nor isLoginFailed.
            if (loginInfo.code == LoginResult.LoginResultType.BAD_REQUEST) {
                // The pre-increment is compared for equality, so the guide launches on exactly the
                // second BAD_REQUEST and not on the third or later ones. The counter lasts as long
                // as the ViewModel does.
                if (++failedCount == 2) {
                    viewModelScope.launch {
                        showGuideFindIdCoroutine()
                    }
                }
                _isLoginFailed.value = true
            }
        }
    }

    /**
     * Each helper here and on the lines below builds its own DualLoginRepository on a fresh
     * LoginLocalDataSource, so they share no repository instance. The RSA key provider is the
     * exception and uses the feature module's repository.
     */
    internal val processBeforeLoginByLoginType = LoginBroadcastProcessor(DualLoginRepository(LoginLocalDataSource()))

    internal val getLoginResultAndToken = GetLoginResultAndToken(DualLoginRepository(LoginLocalDataSource()))
    internal val loginProcessAssociatedWithID = LoginProcessAssociatedWithId(DualLoginRepository(LoginLocalDataSource()))
    internal val loginProcessAssociatedWithRSAKey = LoginProcessAssociatedWithRSAKey(DualLoginRepository(LoginLocalDataSource()))
    internal val loginProcessAssociatedWithCredentials = LoginProcessAssociatedWithCredentials(DualLoginRepository(LoginLocalDataSource()))
    internal val loginProcessAssociatedWithOAuth = SimpleLoginTokenSaver(DualLoginRepository(LoginLocalDataSource()))
    internal val processAfterLoginByLoginType = ProcessAfterLoginByLoginType(DualLoginRepository(LoginLocalDataSource()))
    internal val loadNidRSAKey = RsaKeyProvider(NidLoginFeatureModule.createLoginRepository())

    private var failedCount = 0


    /**
     * Starts as an empty string, so observers receive an empty message before any error has been
     * set.
     */
    private val _errorMessage = MutableLiveData("")
    val errorMessage: LiveData<String> get() = _errorMessage

    var loginType: LoginType? = null

    private val _isLoginCompleted = MutableLiveData(false)
    val isLoginCompleted: LiveData<Boolean> get() = _isLoginCompleted

    private val _webViewUrl = MutableLiveData<String?>(null)
    val webViewUrl: LiveData<String?> get() = _webViewUrl

    private val _isLoginFailed = MutableLiveData(false)
    /**
     * Internal and mutable, so other code in the module can show or hide the find-ID guide
     * directly.
     */
    internal val _isGuideFindIdModal = MutableLiveData(false)

    val isGuideFindIdModal: LiveData<Boolean> get() = _isGuideFindIdModal

    val isLoginFailed: LiveData<Boolean> get() = _isLoginFailed

    var isPasskeyNudgeTarget: Boolean = false
    /**
     * Only afterLogin sets this; the private setter stops other classes from changing it.
     */
    var isWebViewVisibleAndLoggedIn: Boolean = false
        private set

    /**
     * True when the account manager reports that this id can no longer be added as a simple-login
     * account.
     */
    fun isAlreadySimpleLoginMaximum(id: String): Boolean {
        return NidAccountManager.isAbleAddingSimpleLoginAccount(NidAppContext.ctx, id).not()
    }

    fun isInstalledExternalStorage(): Boolean = false // 항상 false 반환

    /**
     * Has a side effect: when there is no data connection it also posts the localized
     * network-unavailable message before returning false, so callers can simply stop.
     */
    fun isNetworkConnected(): Boolean {
        return if (!NidNetworkUtil.isDataConnected()) {
            _errorMessage.value = NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getLocalizedString(NidAppContext.ctx)
            false
        } else {
            true
        }
    }

    fun loginAndGetToken(
        id: String,
        password: String,
        deviceId: String,
        key: String?,
        keyName: String?,
        locale: String,
        statisticsType: LoginRequestReasonForStatistics? = null,
        isRememberID: Boolean,
        isAutoLogin: Boolean = true,
        entryPoint: LoginEntryPoint,
        broadcastSender: LoginBroadcaster
    ) {
        NidLog.d(TAG, "called loginAndGetToken()")
        // An exception thrown by the login coroutine goes to coroutineExceptionHandler, which
        // posts an error message instead of letting the exception propagate.
        viewModelScope.launch(coroutineExceptionHandler) {
            nidLoginModalLoginCoroutine(
                authOnly = isRememberID,
                loginId = id,
                loginParams = broadcastSender,
                clientId = deviceId,
                loginKey = password,
                loginToken = keyName,
                reasonForStatistics = statisticsType,
                isRememberId = isAutoLogin,
                credentialParams = entryPoint,
            )
        }
    }

    private val scope = viewModelScope + CoroutineExceptionHandler { _, e ->
        NidNelo.error(TAG, e)
    }

    /**
     * UnknownHostException maps to the network-unavailable text. Every other exception maps to the
     * generic sign-in error, so the user always sees some message.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        if (e is UnknownHostException) {
            _errorMessage.value = NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getLocalizedString(NidAppContext.ctx)
        } else {
            _errorMessage.value = LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(NidAppContext.ctx)
        }
    }

    fun showUnknownErrorMessage() {
        _errorMessage.value = LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(NidAppContext.ctx)
    }

    fun loginByIDPAccessToken(
        isRememberID: Boolean,
        isAutoLogin: Boolean,
        data: Intent?,
        deviceName: String?,
        deviceId: String,
        locale: String,
        broadcastSender: LoginBroadcaster
    ) {
        NidLog.d(TAG, "called loginByIDPAccessToken()")
        // A null deviceName becomes an empty string through orEmpty before it reaches the task.
        viewModelScope.launch(coroutineExceptionHandler) {
            val loginResult = SnsLoginModalTask(
                viewModel = this@NidLoginModalViewModel,
                loginParams = broadcastSender,
                isSimpleLogin = isRememberID,
                intent = data,
                isAutoLogin = isAutoLogin,
                redirectUrl = deviceName.orEmpty()
            ).run()
        }
    }

    /** Passkey 로그인 */
    fun loginByPasskey(
        verifyCredentialResult: VerifyCredentialResult,
        entryPoint: LoginEntryPoint,
        broadcastSender: LoginBroadcaster
    ) {
        NidLog.d(
            TAG,
            """
            loginByPasskey()
            verifyCredentialResult : $verifyCredentialResult
            entryPoint : $entryPoint
        """.trimIndent()
        )

        // Uses the same error handling as the other login entry points, so failures become an
        // errorMessage value.
        viewModelScope.launch(coroutineExceptionHandler) {
            val loginType = GetTokenLoginModalTask(
                viewModel = this@NidLoginModalViewModel,
                loginParams = broadcastSender,
                tokenRequest = verifyCredentialResult,
                callbackParams = entryPoint,
            ).run()
        }
    }

    /**
     * Resolved lazily, but managePasskeyAuthRecord below is initialized eagerly and reads it. This
     * means currentStateSupplier runs during construction.
     */
    private val passkeyRepository: PasskeyRepository by lazy {
        currentStateSupplier()
    }
    internal val managePasskeyAuthRecord: PasskeySuccessRecordUseCase =
        PasskeySuccessRecordUseCase(passkeyRepository)

    /**
     * Reads the SNS_NAME extra. GOOGLE, FACEBOOK and LINE map to their IDPType, while a null
     * intent, a missing extra or any other name gives IDPType.NONE. Matching is case-sensitive, so
     * "google" gives NONE.
     */
    fun parseIdpTypeFromResult(data: Intent?): IDPType {
        var idpType = IDPType.NONE
        data?.let {
            val result = it.getStringExtra("SNS_NAME")
            when (result) {
                "GOOGLE" -> {
                    idpType = IDPType.GOOGLE
                }
                "FACEBOOK" -> {
                    idpType = IDPType.FACEBOOK
                }
                "LINE" -> {
                    idpType = IDPType.LINE
                }
            }
        }

        return idpType
    }
}
