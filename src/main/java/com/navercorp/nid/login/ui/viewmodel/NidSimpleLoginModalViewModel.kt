/*
 * Holds the state behind a modal for picking and managing simple-login IDs, exposing it as
 * read-only LiveData over private or public MutableLiveData. Actions such as token login, logout
 * and token deletion start task objects in viewModelScope and pass this view model to them.
 * afterLogin turns a NidLoginInfo into updates of the web-view URL, the expired-token flag, the
 * error message or login completion. It writes id, message, loginType and isAuthOnly before
 * setting the LiveData, so an observer reacting to the change reads the new values.
 */
package com.navercorp.nid.login.ui.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import login.broadcast.LoginBroadcaster

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.nhn.android.login.data.LoginType
import com.nhn.android.login.data.LoginErrorCode
import com.navercorp.nid.utils.NidNetworkUtil

import device.LoginEntryPoint

import nid.login.feature.NidLoginFeatureModule

import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import app.login.modal.CheckIdStatusAction
import app.login.modal.LogoutAccountsAction
import app.login.modal.SimpleLoginDeleteTokenTask
import app.login.modal.SimpleLoginTask
import app.login.modal.SimpleLogoutTask

import nid.login.NidLoginInfo
import nid.login.NidSimpleLoginId

import com.nhn.android.login.data.NLoginGlobalString

import login4.CookieRefresher
import login4.GetIdStatusData
import login4.LoginBroadcastProcessor
import login4.LoginCacheClearer
import login4.LoginProcessAssociatedWithCredentials
import login4.LoginProcessAssociatedWithId
import login4.LoginProcessAssociatedWithRSAKey
import login4.LoginStateResetter
import login4.LoginStatisticsSender
import login4.LogoutProcessor
import login4.ProcessAfterLoginByLoginType
import usecase.TokenDeleter
import login4.UpdateAccountStatus

/**
 * 간편보기 모달뷰 안에서 필요한 데이터를 담고 있는 뷰모델
 *
 * @property loginType 로그인 타입
 * @property id 마지막으로 로그인한 아이디
 * @property message 사용자 메시지(표시할 메시지 없을 시 null)
 * @property isAuthOnly 로그인 결과를 저장하지 않고 인증만 하는지 여부
 */
@Keep
internal class NidSimpleLoginModalViewModel : ViewModel() {
    /**
     * Each use-case object is built from its own createLoginRepository() call when the view model
     * is created; they are public, so any code given this view model can reach them.
     */
    val processBeforeLoginByLoginType = LoginBroadcastProcessor(NidLoginFeatureModule.createLoginRepository())
    val getLoginResultAndToken = GetLoginResultAndToken(NidLoginFeatureModule.createLoginRepository())
    val loginProcessAssociatedWithID = LoginProcessAssociatedWithId(NidLoginFeatureModule.createLoginRepository())
    val loginProcessAssociatedWithRSAKey = LoginProcessAssociatedWithRSAKey(NidLoginFeatureModule.createLoginRepository())
    val loginProcessAssociatedWithCredentials = LoginProcessAssociatedWithCredentials(NidLoginFeatureModule.createLoginRepository())
    val processAfterLoginByLoginType = ProcessAfterLoginByLoginType(NidLoginFeatureModule.createLoginRepository())
    val getLogoutResult = LoginStatisticsSender(NidLoginFeatureModule.createLoginRepository())
    val logoutPreProcessAssociatedWithCredentials = LogoutProcessor(NidLoginFeatureModule.createLoginRepository())
    val logoutPostProcessAssociatedWithCredentials = LoginStateResetter(NidLoginFeatureModule.createLoginRepository())
    val logoutPostProcessAssociatedWithID = LoginCacheClearer(NidLoginFeatureModule.createLoginRepository())
    val removeAccount = CookieRefresher(NidLoginFeatureModule.createLoginRepository())
    val deleteToken = TokenDeleter(NidLoginFeatureModule.createLoginRepository())
    val getIdStatusData = GetIdStatusData(NidLoginFeatureModule.createLoginRepository())
    val updateAccountStatus = UpdateAccountStatus(NidLoginFeatureModule.createLoginRepository())
    /**
     * Exceptions from launches using this handler are dropped with no user message. Having a
     * handler keeps them from reaching the thread's uncaught-exception handler. It is used by
     * deleteToken, updateSimpleLoginIdList, logout and logoutAndDeleteToken.
     */
    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, _ ->
        }

    /**
     * Only loginByToken uses this handler. An UnknownHostException becomes the network-unavailable
     * text, and any other throwable becomes the generic sign-in error text; both go to
     * errorMessage.
     */
    private val coroutineExceptionHandlerWithErrorMessage =
        CoroutineExceptionHandler { _, throwable ->
            val ctx = NidAppContext.ctx
            if (throwable is UnknownHostException) {
                _errorMessage.value = NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getLocalizedString(ctx)
                return@CoroutineExceptionHandler
            }
            _errorMessage.value = LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(ctx)
        }

    private val _simpleLoginIdList: MutableLiveData<List<NidSimpleLoginId>> = MutableLiveData(emptyList())
    /**
     * Unlike the other flags, this one and _errorMessage are public MutableLiveData, so code
     * outside can set them directly.
     */
    val _isLogoutCompleted: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _isLoginCompleted: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _webViewUrl: MutableLiveData<String?> = MutableLiveData(null)
    /**
     * Starts as an empty string rather than null, so observers get "" on first subscribe.
     */
    val _errorMessage: MutableLiveData<String?> = MutableLiveData("")
    private val _isExpiredToken: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Context for the expired-token and web-view paths: afterLogin fills these just before raising
     * isExpiredToken or webViewUrl.
     */
    var message: String? = null
    var id: String? = null
    var loginType: LoginType? = null
    var isAuthOnly: Boolean = false

    val errorMessage: LiveData<String?>
        get() = _errorMessage
    val simpleLoginIdList: LiveData<List<NidSimpleLoginId>>
        get() = _simpleLoginIdList
    val webViewUrl: LiveData<String?>
        get() = _webViewUrl
    val isExpiredToken: LiveData<Boolean>
        get() = _isExpiredToken
    val isLoginCompleted: LiveData<Boolean>
        get() = _isLoginCompleted
    val isLogoutCompleted: LiveData<Boolean>
        get() = _isLogoutCompleted

    /**
     * Branches are checked in order and only the first match runs. After that, login completion is
     * set on success no matter which branch ran, so a success that also opens a web view or
     * reports a general failure still sets isLoginCompleted.
     */
    fun afterLogin(id: String, loginType: LoginType, loginInfo: NidLoginInfo) {
        val value = loginInfo.inAppView
        if (!value.isNullOrEmpty() && loginInfo.code.isNeedShowWebView()) {
            this.id = id
            this.loginType = loginType
            _webViewUrl.value = loginInfo.inAppView
        } else if (loginInfo.isLoginSuccess.not() && loginType == LoginType.TOKEN) {
            val message = if (loginInfo.text.isNullOrEmpty().not()) {
                loginInfo.text
            } else {
                loginInfo.code.getErrorCode().getValue(NidAppContext.ctx)
            }
            // A user cancel only shows the message; it does not mark the token as expired.
            if (loginInfo.code.getErrorCode() == LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR) {
                _errorMessage.value = message
            } else {
                this.id = id
                this.message = message
                this.isAuthOnly = !loginType.isSaveResult()
                _isExpiredToken.value = true
            }
        } else if (loginInfo.isLoginSuccess.not()) {
            if (loginType.isSimpleLogin()) {
                this.id = id
                this.message = loginInfo.text
                this.isAuthOnly = !loginType.isSaveResult()
                _isExpiredToken.value = true
            } else {
                _errorMessage.value = NidAppContext.getString(R.string.nloginglobal_signin_upgrade_to_simple_id_failed)
            }
        } else if (loginInfo.isGeneralFailure) {
            _errorMessage.value = loginInfo.text
        } else if (loginInfo.isLoginSuccess.not() && !loginInfo.isGeneralFailure) {
            _errorMessage.value = loginInfo.code.getErrorCode().getValue(NidAppContext.ctx)
        }

        if (loginInfo.isLoginSuccess) {
            _isLoginCompleted.value = true
        }
    }

    /**
     * Returns false when there is no data connection and also posts the network-unavailable text
     * as a side effect.
     */
    fun isNetworkConnected(): Boolean {
        if (NidNetworkUtil.isDataConnected().not()) {
            _errorMessage.value = NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getLocalizedString(NidAppContext.ctx)
            return false
        }

        return true
    }

    /**
     * The task receives the ID, this view model and the device ID; any failure is dropped
     * silently.
     */
    fun deleteToken(id: String, deviceId: String) {
        viewModelScope.launch(
            coroutineExceptionHandler,
            block = { SimpleLoginDeleteTokenTask(id, this@NidSimpleLoginModalViewModel, deviceId).run() },
        )
    }

    /**
     * 간편보기 모달뷰에서 간편아이디 리스트를 노출하기 위한 데이터 가공
     */
    fun fetchSimpleLoginIdList() {
        // Builds from the stored accounts, plus the logged-in effective ID when no stored account
        // matches it. That extra entry has no simple-login token and a timestamp of 0.
        val list = mutableListOf<NidSimpleLoginId>()
        val accountList = NidAccountManager.getAccountList() ?: emptyList()

        // 실제 로그인 된 아이디
        val effectiveId = NidLoginManager.getEffectiveId()
        // If nothing is logged in, or the ID is null or empty, the list holds only the stored
        // accounts and may be empty.
        if (NidLoginManager.isLoggedIn() && !effectiveId.isNullOrEmpty() && !accountList.contains(effectiveId)) {
            list.add(NidSimpleLoginId(effectiveId, true, false, 0L))
        }
        // 간편아이디들
        for (account in accountList) {
            list.add(
                NidSimpleLoginId(
                    fullId = account,
                    isLoggedIn = (effectiveId == account),
                    hasSimpleLoginToken = true,
                    tokenCreatedTimeStamp = NidAccountManager.getTokenCreatedTimeStamp(account),
                ),
            )
        }
        // Both sorts are stable, so the second keeps the timestamp order inside each group.
        // Example: accounts a(300) and b(100), with logged-in c not stored, gives c, b, a. If a is
        // the logged-in ID instead, the result is a, b.
        list.sortBy { nidSimpleLoginId -> nidSimpleLoginId.tokenCreatedTimeStamp }
        list.sortByDescending { nidSimpleLoginId -> nidSimpleLoginId.isLoggedIn }
        _simpleLoginIdList.value = list
    }

    /**
     * 간편 아이디 리스트를 갱신함.
     */
    fun updateSimpleLoginIdList(deviceId: String) {
        // CheckIdStatusAction is called through invoke with this view model and the device ID;
        // failures are ignored.
        viewModelScope.launch(
            coroutineExceptionHandler,
            block = { CheckIdStatusAction(this@NidSimpleLoginModalViewModel, deviceId)() },
        )
    }

    /**
     * simpleLoginId가 accountList에 없으면 만료된 토큰으로 보고 사용자에게 알림.
     * @param simpleLoginId 간편 아이디
     * @param accountList List<String> 간편 아이디 리스트
     * @return 만료 여부
     */
    fun isInvalidateSimpleLoginToken(simpleLoginId: NidSimpleLoginId, accountList: List<String>): Boolean {
        // A matching fullId means the token is still valid, and nothing is shown.
        if (accountList.contains(simpleLoginId.fullId)) return false // 만료되지 않음.
        // With no accounts left the notice is a toast; otherwise the same text goes to
        // errorMessage. Both cases return true.
        if (accountList.isEmpty()) {
            NidAppContext.toast(R.string.nid_simple_login_modal_view_invalid_token)
        } else {
            _errorMessage.value = NidAppContext.getString(R.string.nid_simple_login_modal_view_invalid_token)
        }
        return true
    }

    fun loginByToken(
        simpleLoginId: NidSimpleLoginId,
        deviceId: String,
        locale: String,
        reasonForStatistics: LoginRequestReasonForStatistics? = null,
        entryPoint: LoginEntryPoint,
        broadcastSender: LoginBroadcaster,
    ) {
        // Always uses LoginType.TOKEN with the ID's fullId. Failures reach the user through the
        // error-message handler.
        viewModelScope.launch(
            coroutineExceptionHandlerWithErrorMessage,
            block = { SimpleLoginTask(this@NidSimpleLoginModalViewModel, simpleLoginId.fullId, LoginType.TOKEN, broadcastSender, simpleLoginId, locale, reasonForStatistics, entryPoint).run() },
        )
    }

    /**
     * Logs the call, then starts SimpleLogoutTask with the broadcaster and reason; exceptions are
     * dropped.
     */
    fun logout(reasonForStatistics: LoginRequestReasonForStatistics? = null, broadcastSender: LoginBroadcaster) {
        NidLog.d(TAG, "called logout()")
        viewModelScope.launch(
            coroutineExceptionHandler,
            block = { SimpleLogoutTask(broadcastSender, this@NidSimpleLoginModalViewModel, reasonForStatistics).run() },
        )
    }

    /**
     * The whole idList goes to one LogoutAccountsAction together with the device ID and reason.
     */
    fun logoutAndDeleteToken(
        idList: List<String>,
        deviceId: String,
        reasonForStatistics: LoginRequestReasonForStatistics? = null,
    ) {
        NidLog.d(TAG, "called logoutAndDeleteToken()")
        viewModelScope.launch(
            coroutineExceptionHandler,
            block = { LogoutAccountsAction(idList, this@NidSimpleLoginModalViewModel, reasonForStatistics, deviceId)() },
        )
    }

    companion object {
        /**
         * Log tag used by logout and logoutAndDeleteToken.
         */
        const val TAG = "NidSimpleLoginModalViewModel"
    }
}
