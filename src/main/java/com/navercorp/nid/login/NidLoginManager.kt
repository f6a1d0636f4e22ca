/*
 * Acts as the app-wide entry point for account login: it answers login-state queries from the
 * stored login result, the id fields in NidLoginPreferenceManager and the NID cookie, and it runs
 * SSO login, token re-login, cookie refresh and logout through NaverLoginConnection and
 * NaverNidConnection. Blocking work is wrapped in LoginRequestManager tasks that run on
 * LoginSessionManager.executor when one is set. Listener callbacks are posted to the UI thread
 * whenever the passed Context is an Activity. The needSSOLogin, lastTryLoginType and
 * lastReqRefreshTime preferences carry state between ssoLogin calls. The launch methods build
 * intents for the login and login-info screens, and the trusted-environment methods run a
 * user-consent check on a background coroutine scope.
 */
package com.navercorp.nid.login


import com.navercorp.nid.login.ui.activity.NidModalViewActivity
import com.naver.login.core.NidLoginDefine as LoginDefine
import account.AccountBackupService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.navercorp.nid.NidAppContext
import com.nhn.android.login.data.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.core.exception.NidSdkException
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginRequestManager
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginFailedType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.SSOLoginCallback
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.login.info.NidLoginInfoActivity
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.simple.NidSimpleLoginActivity
import com.navercorp.nid.login.ure.domain.vo.NidTrustedEnvironmentResponse
import com.navercorp.nid.login.ure.ui.interfaces.TrustedEnvironmentCallback
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.permission.NidPermissionManager
import com.navercorp.nid.preference.LoginPreferenceManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.NidJSONObject
import com.navercorp.nid.utils.isStartSimpleLogin
import app.consent.ConsentRequester
import app.consent.GetUreConsentStatus
import app.consent.SetUreConsent
import device.LoginEntryPoint
import loginfeature.PrivacyAndTrustedEnvironment
import nid.login.feature.LoginSessionManager
import loginfeature.LogoutDialogRunner
import nid.login.feature.NidLoginFeatureModule
import ure.privacyconsent.PrivacyConsentBottomSheet
import loginui.LoginUiHandler
import loginui.SimpleLoginUiHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.Callable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The singleton also implements PrivacyAndTrustedEnvironment. Its two privacy-page methods always
 * throw, so only the trusted-environment check does real work.
 */
@Keep
object NidLoginManager : PrivacyAndTrustedEnvironment {

    const val TAG = "NidLoginManager"

    /**
     * The class is both the coroutine context element, keyed by CoroutineExceptionHandler, and the
     * handler itself. Adding one instance to a scope routes that scope's uncaught launch failures
     * here. Only Exception subclasses are logged; other Throwables, such as Errors, reach this
     * method but are not logged.
     */
    private class CoroutineExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is Exception) {
                NidLog.e("NidNelo", exception)
            }
        }
    }

    /**
     * One shared instance, installed in scope below.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionLogger()

    /**
     * When this is null, backup() does nothing.
     */
    var accountBackupService: AccountBackupService? = null

    /**
     * This background scope is not tied to any Activity lifecycle. Failures in coroutines launched
     * from it go to CoroutineExceptionLogger. It is used by isTrustedEnvironment and by
     * UreConsentCallback.
     */
    @JvmField
    internal val scope = CoroutineScope(Dispatchers.Default + coroutineExceptionHandler)

    /**
     * Called like a function with (activity, effectiveId, sessionKey, level, svc); the response it
     * returns is passed straight to the TrustedEnvironmentCallback. Each of the three use cases
     * gets its own repository from createVerificationRepository().
     */
    @JvmField
    internal val validateUserEnvironment = ConsentRequester(NidLoginFeatureModule.createVerificationRepository())
    /**
     * Internal so that UreConsentCallback can record the user's consent after the bottom sheet
     * closes.
     */
    @JvmField
    internal val setUreConsentStatus = SetUreConsent(NidLoginFeatureModule.createVerificationRepository())
    /**
     * Called with (effectiveId, idNo) and returns whether consent is already stored;
     * isTrustedEnvironment uses the result to decide whether the consent sheet is needed.
     */
    private val getUreConsentStatus = GetUreConsentStatus(NidLoginFeatureModule.createVerificationRepository())

    /**
     * 현재 {@link NidLoginManager}가 요청하고 있는 요청을 취소한다.
     */
    fun cancelRequest() {
        LoginRequestManager.cancel()
        LoginRequestManager.cancel()
    }

    /**
     * {@link NidLoginManager}가 로그인 요청중이면 그 값을 리턴, 아니면 false를 리턴.
     *
     * @return 현재 로그인 요청중 여부.
     */
    fun isBusy(): Boolean {
        return LoginRequestManager.isBusy()
    }

    /**
     * 저장된 nnb 쿠키 값을 return 한다.
     *
     * @return 저장된 nnb 쿠키 값을 return 한다.
     */
    @Deprecated("LoginManager.getCookie() 대신 CookieManager.getCookie(String url) 을 사용")
    fun getCookie(): String? {
        // Reads the cookie stored under LoginDefine.MANAGING_NNB through the shared
        // NidCookieManager instance.
        return NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB)
    }

    /**
     * 마지막으로 로그인한 사용자의 effectiveId를 리턴한다.
     *
     * @return 로그인 사용자의 effectiveId. null을 리턴할 수 있음.
     */
    fun getEffectiveId(): String? {
        // The stored id is returned even when it is empty. An empty id while isLoggedIn() is true
        // is only reported to NidNelo, together with the stored result id and result code. Any
        // exception, including one thrown by isLoggedIn(), is logged and yields null.
        try {
            val nlp = NidLoginPreferenceManager
            val effectiveId = nlp.accountInfoEffectiveId

            if ((effectiveId.isNullOrEmpty())
                && isLoggedIn()
            ) {
                NidNelo.log("NidLoginManager::getEffectiveId() | effectiveId is empty when logged in | effectiveId : $effectiveId, resultId : ${nlp.accountInfoResultId}, resultCode : ${nlp.loginResultInfoResultCode}")
            }
            return nlp.accountInfoEffectiveId
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        return null
    }

    /**
     * 마지막으로 로그인한 사용자의 idNo를 리턴한다.
     *
     * @return idNo. 조회에 실패하면 null
     */
    fun getIdNo(): String? {
        // runCatching turns any failure into null without logging, unlike getIdType and
        // getNaverFullId.
        return runCatching {
            NidLoginPreferenceManager.accountInfoIdNo
        }.getOrNull()
    }

    /**
     * 로그인이 되었을 때만, {@link #getIdNo()} 하여 id번호를 반환한다.
     * 그렇지 않을 경우 null을 반환한다.
     *
     * @return 'idno'
     */
    fun getIdNoWhenLoggedIn(): String? {
        // Depends on isLoggedIn(), so it returns null when the login cookie is gone even if an
        // idNo is still stored.
        return if (!isLoggedIn()) {
            null
        } else getIdNo()
    }

    /**
     * 사용자의 ID Type을 반환한다.
     *
     * @return ID Type. 조회에 실패하면 null
     */
    fun getIdType(): String? {
        // Preference read errors are logged as warnings and yield null.
        try {
            return NidLoginPreferenceManager.accountInfoIdType
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        return null
    }

    /**
     * 로그인 했을때 해당 계정의 정보를 리턴한다.
     *
     * @return [com.navercorp.nid.login.api.model.LoginResult.AccountInfo]
     */
    val loginAccountInfo: LoginResult.AccountInfo?
        get() {
            // When nothing is stored, a fresh LoginResult() is used, so the getter returns that
            // default object's mAccountInfo.
            val nlp = NidLoginPreferenceManager
            val result = nlp.loginResult ?: LoginResult()
            return result.mAccountInfo
        }

    /**
     * 로그인 했을때 로그인의 결과 정보를 리턴한다.
     *
     * @return 'LoginResultInfo':{@link LoginResultInfo}
     */
    val loginResultInfo: LoginResultInfo
        get() {
            // Never null: it falls back to the LoginResultInfo of a default LoginResult when no
            // login has been stored. isLoggedIn() relies on this fallback.
            val nlp = NidLoginPreferenceManager
            val result = nlp.loginResult ?: LoginResult()
            return result.mLoginResultInfo
        }

    /**
     * 마지막 성공 로그인 계정의 full id를 리턴한다.
     *
     * @return full id. 조회에 실패하면 null
     */
    fun getNaverFullId(): String? {
        try {
            return NidLoginPreferenceManager.accountInfoNaverFullId
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        return null
    }

    /**
     * Always throws, so callers must be ready for NidSdkException.
     */
    @Throws(NidSdkException::class)
    override fun getPrivacyAuthPageIntent(context: Context): Intent {
        throw NidSdkException("This feature is not available in this app.")
    }

    /**
     * Always throws NidSdkException, in the same way as getPrivacyAuthPageIntent.
     */
    @Throws(NidSdkException::class)
    override fun openPrivacyPage(context: Context) {
        throw NidSdkException("This feature is not available in this app.")
    }

    /**
     * sdk version
     *
     * @return sdk 버전 정보
     */
    val version: String
        get() = LoginDefine.VERSION

    /**
     * Login component(NidLoginActivity...)에서 사용하는 "svc" 파라미터 값을 확인한다.
     *
     * @return "svc" 파라미터 값
     * @see LoginDefine.SVC
     */
    val svc: String
        get() = LoginDefine.SVC

    /**
     * 네이버 계정의 로그인 상태를 리턴한다.
     *
     * @return 로그인 상태 여부
     */
    fun isLoggedIn(): Boolean {
        // Both a successful stored login result and an existing NID cookie are required. For
        // example, a success result whose cookie was cleared returns false. Diagnostics are logged
        // only in developer builds, and any exception also yields false.
        try {
            return if (loginResultInfo.isLoginSuccess()
                && NidCookieManager.getInstance().isExistNidCookie()
            ) {
                true
            } else {
                if (LoginDefine.DEVELOPER_VERSION) {
                    NidLog.d(TAG, "isLoggedIn() result : $loginResultInfo")
                    NidLog.d(TAG, "isLoggedIn() cookie exists : " + NidCookieManager.getInstance().isExistNidCookie())
                }
                false
            }
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        return false
    }

    /**
     * 마지막 성공 로그인 계정이 group ID인지 여부를 반환한다.
     *
     * @return true 면 group ID 계정.
     */
    @Deprecated("해당 메서드로 신단체 아이디를 구분할 수 없음 {@link NidLoginManager#getIdType}사용")
    fun isGroupId(): Boolean {
        // Passes the possibly null full id straight to NaverAccount.isGroupId.
        return NaverAccount.isGroupId(getNaverFullId())
    }

    /**
     * 백그라운드에서 SSO 로그인을 수행한다.
     *
     * @param context   컨텍스트
     * @param ssoLoginCallback  로그인 시작 및 결과 콜백
     */
    fun nonBlockingSsoLogin(context: Context, ssoLoginCallback: SSOLoginCallback) {
        // The Callable turns any exception from ssoLogin into a false task result. The callback is
        // still driven by ssoLogin itself.
        val task = LoginRequestManager.TaskBuilder<Boolean>().createTask(Callable {
            try {
                ssoLogin(context, ssoLoginCallback)
            } catch (e: Exception) {
                NidLog.w(TAG, "Exception occurs at nonBlockingSsoLogin(), e:" + e.message)
                false
            }
        })

        // A configured LoginSessionManager.executor takes priority; otherwise the task's own
        // execute() is used.
        LoginSessionManager.executor?.let {
            task.executeOnExecutor(it)
        } ?: task.execute()
    }

    fun backup() {
        // Delegates to the injected service; nothing happens when none is set.
        accountBackupService?.backup()
    }

    /**
     * 현재 로그인중인 로그인유저에 대해서 로그아웃 프로세스를 처리한다.
     *
     * @param context   컨텍스트
     * @param showLogoutDialog  간편로그인 사용자에게 로그아웃 다이얼로그를 보여줄지 여부.
     * @param callback  로그아웃 시작 및 결과 콜백.
     */
    fun nonBlockingLogout(context: Context?, showLogoutDialog: Boolean, callback: LogoutEventCallback?) {
        // These values are read up front because the logout dialog path needs them.
        val naverFullId = getNaverFullId()
        val effectiveId = getEffectiveId()
        val lastTryLoginType = NidLoginPreferenceManager.lastTryLoginType

        // The requested dialog is dropped only when a context is given and simple login is not
        // verified for it. A null context keeps the caller's showLogoutDialog value.
        val finalCanShowLogoutConfirmDialog =
            if (context != null && !NidAccountManager.isSimpleLoginVerified(context)) false else showLogoutDialog

        // A null account list counts as no device account.
        val devices = NidAccountManager.getAccountList()
        val hasAnyDevice = devices?.isNotEmpty() ?: false

        // The dialog is used only when it is allowed, at least one device account exists, and the
        // last tried login type is a simple-login type.
        val shouldShowLogoutConfirmDialog =
            finalCanShowLogoutConfirmDialog && hasAnyDevice && lastTryLoginType.isSimpleLogin()

        // When the global UI manager reports that it started the dialog, the method returns here
        // and no background logout is queued. A false return falls through to the direct logout
        // below.
        if (shouldShowLogoutConfirmDialog &&
            NLoginGlobalUIManager.startLogoutDialog(
                context,
                naverFullId,
                effectiveId,
                lastTryLoginType,
                callback
            )
        ) {
            return
        }

        // Exceptions from logout are logged here, and the task result is true in every case.
        val task = LoginRequestManager.TaskBuilder<Boolean>().createTask(Callable {
            try {
                logout(context, callback)
            } catch (e: Exception) {
                NidLog.w(
                    TAG,
                    "Exception occurs at nonBlockingLogout(), e:${e.message}"
                )
            }
            true
        })

        // Uses the same executor choice as nonBlockingSsoLogin.
        LoginSessionManager.executor?.let {
            task.executeOnExecutor(it)
        } ?: task.execute()
    }

    /**
     * 현재 로그인중인 로그인유저에 대해서 로그아웃 프로세스를 처리한다.
     *
     * @param context   컨텍스트
     * @param callback  로그아웃 시작 및 결과 콜백.
     */
    fun logout(context: Context?, callback: LogoutEventCallback?) {
        // The two branches make the same requestLogout call, except for the fourth argument: false
        // without a callback and true with one. Each callback call is posted with runOnUiThread
        // when the context is an Activity; otherwise it runs on the calling thread.
        try {
            val fullId = getNaverFullId()
            // Without a listener, only the request is sent and nothing is reported back.
            if (callback == null) {
                NaverLoginConnection.requestLogout(
                    context,
                    NidCookieManager.getInstance().allNidCookie,
                    fullId,
                    false,
                    true,
                    null,
                    null
                )
            } else {
                // A failure inside onLogoutStart is caught here, so it neither stops the request
                // nor triggers a false result.
                try {
                    val activity = context
                    if (activity is Activity) {
                        activity.runOnUiThread { callback.onLogoutStart() }
                    } else {
                        NidLog.d(
                            TAG,
                            "logout() context is not activity context"
                        )
                        callback.onLogoutStart()
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }
                // The return value of requestLogout is not inspected. The only path that reports
                // false is an exception from this call.
                NaverLoginConnection.requestLogout(
                    context,
                    NidCookieManager.getInstance().allNidCookie,
                    fullId,
                    true,
                    true,
                    null,
                    null
                )
                // Success is reported as true once requestLogout returns without throwing.
                try {
                    val activity = context
                    if (activity is Activity) {
                        activity.runOnUiThread { callback.onLogoutResult(true) }
                    } else {
                        NidLog.d(
                            TAG,
                            "logout() context is not activity context"
                        )
                        callback.onLogoutResult(true)
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }
            }
        } catch (e: Exception) {
            // Reached when the id lookup or requestLogout throws. The listener, if any, then gets
            // onLogoutResult(false), and an exception thrown by that callback is itself only
            // logged.
            NidLog.w(TAG, e)
            if (callback != null) {
                try {
                    val activity = context
                    if (activity is Activity) {
                        activity.runOnUiThread { callback.onLogoutResult(false) }
                    } else {
                        NidLog.d(
                            TAG,
                            "logout() context is not activity context"
                        )
                        callback.onLogoutResult(false)
                    }
                } catch (ex: Exception) {
                    NidLog.w(TAG, ex)
                }
            }
        }
    }

    /**
     * 인증 쿠키 갱신
     *
     * 쿠키 보유 시에만 인증쿠키 갱신을 수행한다.
     *
     * @param context
     * @return 쿠키 유무 값
     */
    fun nonBlockingRefreshCookie(context: Context): Boolean {
        // The Boolean tells only whether a cookie existed, not whether the refresh succeeded.
        // Compared with refreshCookie, the differences are false as the third argument and the
        // fixed LoginDefine.TIMEOUT.
        return if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(
                context,
                null,
                false,
                "refresh_cookie",
                null,
                LoginDefine.TIMEOUT
            )
            true
        } else false
    }

    /**
     * 인증 쿠키 갱신
     *
     * 쿠키 보유 시에만 인증쿠키 갱신을 수행한다.
     *
     * @param context
     * @param timeout
     * @return 쿠키 유무 값
     */
    fun refreshCookie(context: Context, timeout: Int): Boolean {
        // Same as nonBlockingRefreshCookie, but passes true as the third argument and uses the
        // caller's timeout.
        return if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(context, null, true, "refresh_cookie", null, timeout)
            true
        } else {
            false
        }
    }

    /**
     * 마지막 로그인 정보를 이용해 SSO 로그인을 시도한다.
     * 로그인을 시도하지 않았고 쿠키가 있으면 필요 시 쿠키를 갱신한다.
     *
     * @param context   컨텍스트
     * @param callback  로그인 시작 및 결과 콜백
     * @return 로그인 성공 여부
     */
    fun ssoLogin(context: Context, callback: SSOLoginCallback?): Boolean {
        // pref is needed only in the needSSOLogin branch. There a null pref throws at the !!, and
        // the outer catch then reports onSSOLoginFinished(false, null).
        val pref = LoginSessionManager.loginPreferenceManager
        NidLog.i(TAG, "called ssoLogin(context, callback)")
        try {
            // The start event is always sent before any network work when a callback is given.
            if (callback != null) {
                if (context is Activity) {
                    context.runOnUiThread { callback.onSSOLoginStarted() }
                } else {
                    try {
                        NidLog.d(TAG, "ssoLogin() context is not activity context")
                        callback.onSSOLoginStarted()
                    } catch (e: Exception) {
                        NidLog.w(TAG, e)
                    }
                }
            }
            val nlp = NidLoginPreferenceManager
            val lastTryLoginType = nlp.lastTryLoginType
            // A missing last-tried id becomes "", which ssoLoginAtOnce treats as "no previous id"
            // for the NONE type.
            val lastTryLoginId = nlp.lastTryLoginId ?: ""
            val lastLoginFailed = nlp.lastLoginFailed
            var result = LoginResult()
            var tried = false
            val useSsoLogin = LoginDefine.USE_SSO_LOGIN
            // LoginDefine.USE_SSO_LOGIN gates both login paths. When it is false, only the cookie
            // refresh below can still run.
            if (useSsoLogin) {
                // A null result from ssoLoginAtOnce means no request was made, so tried stays
                // false and the cookie refresh below may run.
                if (nlp.needSSOLogin) {
                    val ssoResult = ssoLoginAtOnce(context, pref!!, lastTryLoginType, lastTryLoginId, lastLoginFailed)
                    if (ssoResult != null) {
                        result = ssoResult
                        tried = true
                    }
                } else if (!isLoggedIn()) {
                    // 마지막 토큰 로그인이 실패 없이 끝났을 때만 토큰으로 재로그인한다.
                    if ((lastTryLoginType == LoginType.TOKEN || lastTryLoginType == LoginType.GET_TOKEN)
                        && lastLoginFailed == LoginFailedType.NONE
                    ) {
                        // This token re-login runs only when the last login was TOKEN or
                        // GET_TOKEN, ended with no failure, and the last successful id still has a
                        // valid stored token.
                        val lastLoginSuccessId = nlp.lastLoginSuccessId ?: ""
                        if (NidAccountManager.isValidToken(lastLoginSuccessId)) {
                            val process = NidLoginProcess
                            process.onLoginStarted(context, LoginType.TOKEN, lastLoginSuccessId)
                            result = NaverLoginConnection.requestLoginByToken(
                                context,
                                lastLoginSuccessId,
                                NidAccountManager.getToken(lastLoginSuccessId),
                                NidAccountManager.getTokenSecret(lastLoginSuccessId),
                                true,
                                LoginEntryPoint("single_sign_on"),
                                null,
                                LoginRequestReasonForStatistics.sso_nocookie
                            )
                            process.onLoginFinished(context, LoginType.TOKEN, lastLoginSuccessId, result)
                            tried = true
                        }
                    }
                }
            } else {
                NidLog.i(TAG, "no sso login, $useSsoLogin")
            }
            // The cookie refresh runs only when no login was attempted and a NID cookie exists.
            if (!tried && NidCookieManager.getInstance().hasNidCookie()) {
                NidLog.i(TAG, "no login try, has nid cookie")
                val lastReqRefreshTime = nlp.lastReqRefreshTime
                // now is in seconds, matching how lastReqRefreshTime is compared. A stored value
                // of 0 or less means no earlier refresh, so the refresh runs at once. For example,
                // with lastReqRefreshTime 1000 and now 5000, the refresh runs only if
                // COOKIE_REFRESH_TIME is below 4000.
                val now = System.currentTimeMillis() / 1000
                if (lastReqRefreshTime <= 0L || now > LoginDefine.COOKIE_REFRESH_TIME + lastReqRefreshTime) {
                    NidLog.i(TAG, "start to refresh cookie, $lastReqRefreshTime, $now")
                    NaverNidConnection.refreshCookie(context, null, true, "sso", null, LoginDefine.TIMEOUT)
                }
            }
            if (callback != null) {
                if (context is Activity) {
                    // result is a var, so it is copied to a val here; the posted lambda then
                    // reports the value as it is at this point.
                    val finalResult = result
                    context.runOnUiThread { callback.onSSOLoginFinished(finalResult.isLoginSuccess(), finalResult) }
                } else {
                    try {
                        NidLog.d(TAG, "requestAutoLogin() context is not activity context")
                        callback.onSSOLoginFinished(result.isLoginSuccess(), result)
                    } catch (e: Exception) {
                        NidLog.w(TAG, e)
                    }
                }
            }
            // true only for a successful login. Skipped attempts, failed attempts and refresh-only
            // paths all fall through to false.
            if (result.isLoginSuccess()) {
                return true
            }
        } catch (e: Exception) {
            // On an exception the callback receives a null LoginResult, so listeners must handle
            // null.
            NidLog.w(TAG, e)
            if (callback != null) {
                if (context is Activity) {
                    context.runOnUiThread { callback.onSSOLoginFinished(false, null) }
                } else {
                    try {
                        NidLog.d(TAG, "requestAutoLogin() context is not activity context")
                        callback.onSSOLoginFinished(false, null)
                    } catch (ex: Exception) {
                        NidLog.w(TAG, ex)
                    }
                }
            }
        }
        return false
    }

    /**
     * 마지막 로그인 타입에 따라 SSO 로그인을 한 번 시도한다.
     *
     * @return 로그인을 시도했으면 그 결과, 시도하지 않았으면 null
     */
    @Throws(InterruptedException::class)
    fun ssoLoginAtOnce(
        context: Context,
        pref: LoginPreferenceManager,
        type: LoginType,
        lastLoggedInId: String,
        lastFailType: LoginFailedType
    ): LoginResult? {
        // needSSOLogin is cleared before any attempt and is set again only by the failure checks
        // below. The method returns null when no branch issued a login request.
        var result = LoginResult()
        val nlp = NidLoginPreferenceManager
        var tried = false
        nlp.needSSOLogin = false
        // With type NONE, an attempt is made only when there is no last id, and it uses the SSO
        // account from NidAccountManager. A non-empty id with NONE returns null and leaves the
        // flag cleared.
        if (type == LoginType.NONE) {
            if (lastLoggedInId.isEmpty()) {
                val ssoAccountId = NidAccountManager.getSSOAccountId()
                NidLog.i(TAG, "ssoLogin() id:$ssoAccountId")
                if (ssoAccountId != null) {
                    val process = NidLoginProcess
                    process.onLoginStarted(context, LoginType.TOKEN, ssoAccountId)
                    result = NaverLoginConnection.requestLoginByToken(
                        context,
                        ssoAccountId,
                        NidAccountManager.getToken(ssoAccountId),
                        NidAccountManager.getTokenSecret(ssoAccountId),
                        true,
                        LoginEntryPoint("single_sign_on"),
                        null,
                        LoginRequestReasonForStatistics.sso
                    )
                    process.onLoginFinished(context, LoginType.TOKEN, ssoAccountId, result)
                    tried = true
                }
                // When there is no SSO account or the login failed, the flag is re-armed and the
                // last try is reset, so the next ssoLogin tries again. For example, a null
                // ssoAccountId sets the flag and returns null, because tried stays false.
                if (ssoAccountId == null || !result.mLoginResultInfo.isLoginSuccess()) {
                    nlp.needSSOLogin = true
                    nlp.lastTryLoginType = LoginType.NONE
                    nlp.lastTryLoginId = ""
                }
            }
        } else if (type == LoginType.AUTO) {
            // The AUTO path runs only when the last failure type still allows auto login.
            if (lastFailType.isAutoLoginAbled()) {
                // The token login is tried first, but never for group ids or for ids without a
                // valid stored token.
                if (!NaverAccount.isGroupId(lastLoggedInId) && NidAccountManager.isValidToken(lastLoggedInId)) {
                    val process = NidLoginProcess
                    process.onLoginStarted(context, LoginType.TOKEN, lastLoggedInId)
                    result = NaverLoginConnection.requestLoginByToken(
                        context,
                        lastLoggedInId,
                        NidAccountManager.getToken(lastLoggedInId),
                        NidAccountManager.getTokenSecret(lastLoggedInId),
                        true,
                        LoginEntryPoint("single_sign_on"),
                        null,
                        LoginRequestReasonForStatistics.tokenRelogin
                    )
                    process.onLoginFinished(context, LoginType.TOKEN, lastLoggedInId, result)
                    tried = true
                }
                val ridOfNaverEmail = NaverAccount.getRidOfNaverEmail(lastLoggedInId)
                // When the token login was skipped or failed, there are three fallbacks. A group
                // id gets requestLogin. An account that can be added for simple login gets a
                // GET_TOKEN login. Any other account is logged out with the limitedAccount reason,
                // which leaves the result unsuccessful. tried is set to true in all three cases.
                if (!result.isLoginSuccess()) {
                    if (NaverAccount.isGroupId(ridOfNaverEmail)) {
                        val process = NidLoginProcess
                        process.onLoginStarted(context, type, lastLoggedInId)
                        result = NaverLoginConnection.requestLogin(
                            context,
                            null,
                            lastLoggedInId,
                            true,
                            LoginEntryPoint("single_sign_on"),
                            null
                        )
                        process.onLoginFinished(context, type, lastLoggedInId, result)
                    } else if (NidAccountManager.isAbleAddingSimpleLoginAccount(context, ridOfNaverEmail)) {
                        val process = NidLoginProcess
                        process.onLoginStarted(context, LoginType.GET_TOKEN, ridOfNaverEmail)
                        result = NaverLoginConnection.requestGetTokenLogin(
                            context,
                            ridOfNaverEmail,
                            "",
                            null,
                            null,
                            false,
                            true,
                            true,
                            LoginEntryPoint("single_sign_on"),
                            null,
                            LoginRequestReasonForStatistics.tokenIssuedLogin
                        )
                        process.onLoginFinished(context, LoginType.GET_TOKEN, ridOfNaverEmail!!, result)
                    } else {
                        NaverLoginConnection.requestLogout(
                            context,
                            NidCookieManager.getInstance().allNidCookie,
                            ridOfNaverEmail,
                            true,
                            true,
                            null,
                            LoginRequestReasonForStatistics.limitedAccount
                        )
                    }
                    tried = true
                }
                // Only an internal error re-arms SSO and keeps AUTO as the type to retry; other
                // failures are not retried automatically.
                if (result.mLoginResultInfo.isInternalErrorOccured()) {
                    nlp.needSSOLogin = true
                    nlp.lastTryLoginType = LoginType.AUTO
                }
            }
        } else if (type.isSimpleLogin() && lastFailType.isAutoLoginAbled() && !isLoggedIn()
            && NidAccountManager.isValidToken(lastLoggedInId)
        ) {
            // Simple-login types get a token login only when auto login is allowed, the device is
            // not logged in, and the token is valid. An internal error re-arms needSSOLogin
            // without changing lastTryLoginType.
            val process = NidLoginProcess
            process.onLoginStarted(context, LoginType.TOKEN, lastLoggedInId)
            result = NaverLoginConnection.requestLoginByToken(
                context,
                lastLoggedInId,
                NidAccountManager.getToken(lastLoggedInId),
                NidAccountManager.getTokenSecret(lastLoggedInId),
                true,
                LoginEntryPoint("single_sign_on"),
                null,
                LoginRequestReasonForStatistics.tokenAutoLogin
            )
            process.onLoginFinished(context, LoginType.TOKEN, lastLoggedInId, result)
            if (result.mLoginResultInfo.isInternalErrorOccured()) {
                nlp.needSSOLogin = true
            }
            tried = true
        }
        return if (tried) result else null
    }

    /**
     * 간편로그인 사용자에게 로그아웃 다이얼로그를 띄운다.
     *
     * @return 다이얼로그를 띄웠으면 true
     */
    fun startLogoutDialog(context: Context, id: String?, type: LoginType?, callback: LogoutEventCallback?): Boolean {
        // runCatching is inline, so the return false inside it leaves startLogoutDialog itself. An
        // exception from the finishing check is logged, and the method continues.
        val error = runCatching {
            if (context is Activity && context.isFinishing) {
                NidLog.i(TAG, "startLogoutDialog() fail, cause activity is already finished.")
                return false
            }
        }.exceptionOrNull()
        if (error is Exception) {
            NidLog.w(TAG, error)
        }
        // true means the dialog coroutine was launched on Main, not that the dialog appeared. A
        // failure while launching gives false.
        if (NidAccountManager.isSimpleLoginVerified(context) && type != null && type.isSimpleLogin()) {
            return runCatching {
                CoroutineScope(Dispatchers.Main).launch {
                    LogoutDialogRunner.show(context, id, callback, this@NidLoginManager)
                }
                true
            }.getOrDefault(false)
        }
        return false
    }

    /**
     * login UI handler 등록.
     *
     * 일반로그인과 간편로그인의 UI Handler를 각각 등록한다.
     * UI handler를 해제하려면 null을 전달한다.
     *
     * @param handler 일반로그인 UI handler
     * @param simpleHandler 간편로그인 UI handler
     */
    fun setGlobalLoginUIHandler(handler: LoginUiHandler?, simpleHandler: SimpleLoginUiHandler?) {
        // Both handlers are replaced together, and passing null clears either one.
        LoginSessionManager.uiHandler = handler
        LoginSessionManager.simpleUiHandler = simpleHandler
    }

    fun startLoginActivity(context: Context): Boolean {
        return startLoginActivity(context, null, null)
    }

    fun startLoginActivity(context: Context, requestCode: Int, reqToken: String?, fullUrl: String?): Boolean {
        // The requestCode argument is not forwarded. This overload passes -1 for both codes, uses
        // plain startActivity (result false), shows the title back button, and sets
        // check_userstatus.
        return startLoginActivityFullSpec(context, -1, -1, false, false, true, true, reqToken, fullUrl)
    }

    fun startLoginActivity(context: Context, reqToken: String?, fullUrl: String?): Boolean {
        return startLoginActivity(context, -1, reqToken, fullUrl)
    }

    /**
     * Uses startActivityForResult with the given code. The referrer is sent as login_referrer, the
     * landing URL as landing_url, and full_url is null.
     */
    fun startLoginInduceActivity(activity: Activity, requestCode: Int, referrer: String, landingUrl: String): Boolean =
        startLoginActivityFullSpec(activity, requestCode, -1, false, true, true, true,
            referrer, landingUrl, null
        )

    /**
     * Always uses startActivityForResult; reqToken defaults to "undefined".
     */
    fun startLoginActivityForResult(fragment: Fragment, requestCode: Int, reqToken: String? = "undefined", fullUrl: String? = null) {
        startLoginActivityForResult(fragment, requestCode, true, reqToken, fullUrl)
    }

    fun startLoginActivity(fragment: Fragment) {
        startLoginActivity(fragment, null, null)
    }

    /**
     * bReq is false, so the fragment uses plain startActivity and requestCode 0 is unused.
     */
    fun startLoginActivity(fragment: Fragment, reqToken: String? = "undefined", fullUrl: String? = null) {
        startLoginActivityForResult(fragment, 0, false, reqToken, fullUrl)
    }

    fun startLoginInfoActivity(activity: Activity) {
        NidLog.d(TAG, "called startLoginInfoActivity(activity)")
        val intent = Intent(activity, NidLoginInfoActivity::class.java)
        // Every login-info launch marks the screen with the run_login_activity extra.
        intent.putExtra("run_login_activity", true)
        activity.startActivity(intent)
        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    fun startLoginInfoActivity(fragment: Fragment) {
        NidLog.d(TAG, "called startLoginInfoActivity(fragment)")
        // The intent is built from LoginSessionManager.context, not the fragment's own context,
        // and no transition is applied for fragment launches.
        val intent = Intent(LoginSessionManager.context, NidLoginInfoActivity::class.java)
        intent.putExtra("run_login_activity", true)
        fragment.startActivity(intent)
    }

    fun startLoginInfoActivityForResult(activity: Activity, requestCode: Int) {
        NidLog.d(TAG, "called startLoginInfoActivityForResult(activity, requestCode)")
        val intent = Intent(activity, NidLoginInfoActivity::class.java)
        intent.putExtra("run_login_activity", true)
        activity.startActivityForResult(intent, requestCode)
        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    fun startLoginInfoActivityForResult(fragment: Fragment, requestCode: Int) {
        NidLog.d(TAG, "called startLoginInfoActivityForResult(fragment, requestCode)")
        val intent = Intent(LoginSessionManager.context, NidLoginInfoActivity::class.java)
        intent.putExtra("run_login_activity", true)
        fragment.startActivityForResult(intent, requestCode)
    }

    fun startLoginInfoActivityForResult(activity: Activity, requestCode: Int, referrer: String) {
        NidLog.d(
            TAG, """
            startLoginInfoActivityForResult()
            requestCode : $requestCode
            referrer : $referrer
        """.trimIndent()
        )
        // NidLoginInfoActivity.getIntent builds the intent here, so the referrer goes into it
        // instead of a manual putExtra.
        activity.startActivityForResult(
            NidLoginInfoActivity.getIntent(activity, true, referrer),
            requestCode
        )
        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    /**
     * Fills isCheckUserStatus with false and forwards to the nine-parameter overload.
     */
    private fun startLoginActivityFullSpec(
        context: Context,
        requestCode: Int,
        intentFlag: Int,
        skipRunningCheck: Boolean,
        result: Boolean,
        manualShowTitle: Boolean,
        reqToken: String?,
        fullUrl: String?
    ): Boolean =
        startLoginActivityFullSpec(context, requestCode, intentFlag, skipRunningCheck, result, manualShowTitle, false,
            reqToken, fullUrl
        )

    /**
     * Forwards with landingUrl set to null.
     */
    fun startLoginActivityFullSpec(
        activity: Context,
        requestCode: Int,
        intentFlag: Int,
        skipRunningCheck: Boolean,
        result: Boolean,
        manualShowTitle: Boolean,
        isCheckUserStatus: Boolean,
        reqToken: String?,
        fullUrl: String?
    ): Boolean =
        startLoginActivityFullSpec(activity, requestCode, intentFlag, skipRunningCheck, result, manualShowTitle, isCheckUserStatus,
            reqToken, null, fullUrl
        )

    fun startLoginActivityFullSpec(
        activity: Context,
        requestCode: Int,
        intentFlag: Int,
        skipRunningCheck: Boolean,
        result: Boolean,
        manualShowTitle: Boolean,
        isCheckUserStatus: Boolean,
        reqToken: String?,
        landingUrl: String? = null,
        fullUrl: String?
    ): Boolean {
        // The running check only warns in developer builds; it never blocks the launch. A cast
        // failure for a non-Activity context is ignored.
        if (!skipRunningCheck) {
            val isAlreadyRunLoginActivity = NLoginGlobalUIManager.isAlreadyRunLoginActivity(activity)
            if (isAlreadyRunLoginActivity && LoginDefine.DEVELOPER_VERSION) {
                try {
                    NidLog.e(
                        TAG, "DEV MSG : login activity may already be run."
                                + " check your code. caller : "
                                + (activity as Activity).componentName
                    )
                    NidAppContext.toast("DEV MSG : login activity may already be run. check your code.")
                } catch (e: Exception) { // Ignore
                }
            }
        }

        //intentFlag
        //  : Specify options such as activity launch modes.
        //  : ex) Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP ...
        //  : context가 application context인경우 자동으로 Intent.FLAG_ACTIVITY_NEW_TASK이 포함됨
        LoginDefine.SHOW_TITLE_BACKBTN = manualShowTitle
        // SHOW_TITLE_BACKBTN, set just above, is a global in LoginDefine, so each launch
        // overwrites it for whichever login screen reads it next.
        var intent: Intent? = null

        // The simple-login screen is chosen when the context's isStartSimpleLogin() check passes;
        // otherwise the modal login view is used.
        if(activity.isStartSimpleLogin()) {
            intent = NidSimpleLoginActivity.getIntent(activity)
        } else {
            intent = NidModalViewActivity.getDefaultIntent(activity)
        }

        // check_userstatus is only ever set to true; when it is not needed the extra is left out.
        if (isCheckUserStatus) {
            intent.putExtra("check_userstatus", true)
        }

        if (landingUrl != null) {
            intent.putExtra("landing_url", landingUrl)
        }

        //intentFlag -1은 default flag 사용하고, 그외엔 intent flag setting
        if (intentFlag == -1) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context. Any explicit intentFlag replaces all flags, and NEW_TASK is
            // then not added automatically.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else {
            intent.flags = intentFlag
        }
        // referrer가 없으면 "undefined"를 세팅한다.
        intent.putExtra("login_referrer", reqToken ?: "undefined")
        // full_url may be null, in which case the extra is stored as null.
        intent.putExtra("full_url", fullUrl)
        // For-result launches need an Activity context; any other Context throws
        // ClassCastException here, which is not caught.
        if (result) {
            (activity as Activity).startActivityForResult(intent, requestCode)
        } else {
            activity.startActivity(intent)
        }
        // The transition cast is caught, so a non-Activity context only prints a stack trace.
        if (LoginDefine.TURN_ON_TRANSITION) {
            try {
                (activity as Activity).overridePendingTransition(
                    LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Every launch that gets this far returns true.
        return true
    }

    /**
     * login activity를 startActivityForResult로 호출한다.
     *
     * @param activity 액티비티
     * @param requestCode startActivityForResult()에 전달할 request code
     * @return true
     */
    fun startLoginActivityForResult(activity: Activity, requestCode: Int): Boolean {
        // Defaults: -1 flags, running check on, title back button shown, user-status check on, no
        // referrer or URL.
        return startLoginActivityFullSpec(activity, requestCode, -1, false, true, true, true, null, null)
    }

    fun startLoginActivityForResult(activity: Activity, requestCode: Int, reqToken: String?, fullUrl: String?): Boolean {
        return startLoginActivityFullSpec(activity, requestCode, -1, false, true, true, true,
            reqToken, fullUrl
        )
    }

    /**
     * login activity를 startActivityForResult로 호출한다.
     *
     * @param activity 액티비티
     * @param manualShowTitle 타이틀의 뒤로가기 버튼 노출 여부
     * @param requestCode startActivityForResult()에 전달할 request code
     * @return true
     */
    fun startLoginActivityForResult(activity: Activity, manualShowTitle: Boolean, requestCode: Int, reqToken: String?, fullUrl: String?): Boolean {
        // Same as the overloads above, except that the caller decides whether the title back
        // button is shown.
        return startLoginActivityFullSpec(activity, requestCode, -1, false, true, manualShowTitle, true, reqToken, fullUrl)
    }

    /**
     * A fragment with no host activity gets RESULT_CANCELED delivered directly when a result was
     * requested. LoginSessionManager.context must be non-null, or the !! throws.
     */
    fun startLoginActivityForResult(fragment: Fragment, requestCode: Int, bReq: Boolean, reqToken: String?, fullUrl: String?) {
        NidLog.d(TAG, "called startLoginActivityForResult(fragment, requestCode, bReq)")
        if (fragment.activity == null) {
            NidLog.d(TAG, "fragment.activity is null")
            if (bReq) fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
            return
        }
        val context = LoginSessionManager.context
        var intent = NidLoginActivity.getDefaultIntent(context!!)

        try {
            // The simple-login screen replaces the normal one only when device accounts exist and
            // the global UI manager allows simple login.
            val accountList = NidAccountManager.getAccountList()

            // 기기에 계정이 존재하면 간편 로그인 사용
            if (accountList != null && accountList.size > 0 && NLoginGlobalUIManager.isShowSimpleLogin(context)) {
                intent = NidSimpleLoginActivity.getIntent(context)
            }
        } catch (e: Exception) {
            // When reading accounts fails, a toast naming the authenticator app is posted to the
            // main thread, and the normal login intent is kept.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                val securityErrorMessage = NidAppContext.getString(R.string.nid_simple_id_security_exception)
                val errorMessage =
                    String.format(securityErrorMessage, NidAccountManager.getAuthenticatorAppName(context))
                NidAppContext.toast(errorMessage)
            }
        }

        // The flags are fixed here, and NEW_TASK is never added because the launch goes through
        // the fragment.
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        intent.putExtra("login_referrer", reqToken ?: "undefined")
        intent.putExtra("full_url", fullUrl)

        if (bReq) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            fragment.startActivity(intent)
        }
    }

    override fun isTrustedEnvironment(activity: FragmentActivity, json: String?, callback: TrustedEnvironmentCallback) {
        // A missing callbackFunc becomes "", so the error response can still be delivered.
        val params = NidJSONObject(json)
        val callbackFunc = params.getStringOrNull("callbackFunc") ?: ""
        val sessionKey = params.getStringOrNull("sessionKey")
        val svc = params.getStringOrNull("svc")
        val level = params.getStringOrNull("level")

        // sessionKey, svc and level must all be non-empty; otherwise the call ends with an
        // "Invalid parameters" response.
        if (sessionKey.isNullOrEmpty() || svc.isNullOrEmpty() || level.isNullOrEmpty()) {
            callback.call(callbackFunc, NidTrustedEnvironmentResponse(message = "Invalid parameters"))
            return
        }

        isTrustedEnvironment(activity, callbackFunc, sessionKey, svc, level, callback)
    }

    override fun isTrustedEnvironment(activity: FragmentActivity, callbackFunc: String, sessionKey: String, svc: String, level: String, callback: TrustedEnvironmentCallback) {
        // Login state is checked first, then both ids; a failure in either check gives the same
        // "not logged in" response.
        if(!isLoggedIn()) {
            callback.call(callbackFunc, NidTrustedEnvironmentResponse(message = "This device is not logged in"))
            return
        }

        val effectiveId = getEffectiveId()
        val idNo = getIdNo()

        if(effectiveId.isNullOrEmpty() || idNo.isNullOrEmpty()) {
            callback.call(callbackFunc, NidTrustedEnvironmentResponse(message = "This device is not logged in"))
            return
        }

        // The consent sheet is shown only when the phone-number permission is granted and no
        // consent is stored. In every other case validation runs at once on the background scope,
        // and the callback is invoked from that coroutine.
        val phoneStatePermission = NidPermissionManager.isGrantedPermission(activity, NidPermissionManager.PERMISSION_PHONE_NUMBER)
        val agreed = getUreConsentStatus(effectiveId, idNo)

        // This callback is created on every call, but only the bottom sheet uses it.
        val ureConsentCallback = UreConsentCallback(effectiveId, idNo, activity, sessionKey, level, svc, callback, callbackFunc)

        if(phoneStatePermission && !agreed) {
            val fm = activity.supportFragmentManager
            val privacyConsentBottomSheet = PrivacyConsentBottomSheet(ureConsentCallback)
            privacyConsentBottomSheet.show(fm, "NidUrePrivacyConsentModalView")
        } else {
            scope.launch {
                val response = validateUserEnvironment(activity, effectiveId, sessionKey, level, svc)
                callback.call(callbackFunc, response)
            }
        }
    }

    /**
     * Carries the inputs of one trusted-environment request across the consent bottom sheet, so
     * validation can resume after the user answers.
     */
    class UreConsentCallback(
        private val effectiveId: String,
        private val idNo: String,
        private val activity: FragmentActivity,
        private val sessionKey: String,
        private val level: String,
        private val svc: String,
        private val callback: TrustedEnvironmentCallback,
        private val callbackFunc: String
    ) : PrivacyConsentBottomSheet.ConsentCallback {

        /**
         * Consent is saved only when the user agreed. Validation runs and the callback is invoked
         * whatever the answer is.
         */
        override fun onConsentResult(agreed: Boolean) {
            if (agreed) {
                NidLoginManager.setUreConsentStatus(effectiveId, idNo, true)
            }

            NidLoginManager.scope.launch {
                val response = NidLoginManager.validateUserEnvironment(activity, effectiveId, sessionKey, level, svc)
                callback.call(callbackFunc, response)
            }
        }
    }
}
