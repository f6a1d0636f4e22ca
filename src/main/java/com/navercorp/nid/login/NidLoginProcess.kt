/*
 * Applies the side effects around a login. onLoginStarted broadcasts a "login started" message and
 * records the tried simple-login id. onLoginFinished delegates to processLoginResult, which
 * switches to the effective id, then either stores the simple-login account and confident id on
 * success or invalidates the token on OAUTH_FAULT. It then broadcasts "login finished" and backs
 * up. restoreAccounts runs this start-then-finish sequence for a BS token login, storing the
 * response cookies first and then registering every other account in the token list.
 * handleFindIdLogin applies the same success and failure rules for FIND_ID_LOGIN without
 * broadcasting.
 */
package com.navercorp.nid.login


import com.naver.login.core.NidLoginDefine as LoginDefine
import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import com.navercorp.nid.NidAppContext
import com.nhn.android.login.data.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginBSTokenDto
import com.navercorp.nid.login.api.model.LoginResult
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager

import com.navercorp.nid.login.api.model.setLoginResultData
import nid.login.feature.LoginResultCallback

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * A stateless singleton; all persistent state lives in NidAccountManager,
 * NidLoginPreferenceManager and the cookie manager.
 */
internal object NidLoginProcess {

    /**
     * Registers tryId with the account manager only when the login type saves simple tokens and
     * the manager accepts the id. A missing token falls back to the stored token for tryId, then
     * to "EmptyBy" plus SVC, "_" and VERSION. The secret follows the same chain. A
     * SecurityException from the account manager becomes a toast naming the authenticator app
     * instead of propagating.
     */
    fun saveSimpleLoginAccount(
        context: Context, loginType: LoginType, loginResult: LoginResult, tryId: String?,
    ) {
        if (!loginType.isSaveSimpleToken) {
            return
        }
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(context, tryId)) {
            return
        }

        val resultInfo = loginResult.mLoginResultInfo
        var resultToken = resultInfo.mResultToken
        var resultTokenSecret = resultInfo.mResultTokenSecret
        if (LoginDefine.DEVELOPER_VERSION) {
            NidLog.d(
                TAG, "loginType:$loginType"
            )
        }
        try {
            if (resultToken.isNullOrEmpty()) {
                // 1. 넘겨 받은 토큰이 없는 경우 대체 토큰 사용
                resultToken = NidAccountManager.getToken(tryId)
            }

            if (resultToken.isNullOrEmpty()) {
                resultToken = "EmptyBy" + LoginDefine.SVC + "_" + LoginDefine.VERSION
            }
            if (resultTokenSecret.isNullOrEmpty()) {
                resultTokenSecret = NidAccountManager.getTokenSecret(tryId)
                if (resultTokenSecret.isNullOrEmpty()) {
                    resultTokenSecret = "EmptyBy" + LoginDefine.SVC + "_" + LoginDefine.VERSION
                }
            }
            NidAccountManager.setAccountOnManager(context, tryId, resultToken, resultTokenSecret)
            // BS token logins additionally mark the account as restored.
            if (LoginType.BS_TOKEN_LOGIN == loginType) {
                NidAccountManager.setRestoredBST(tryId)
            }
        } catch (e: SecurityException) {
            NidLog.w(TAG, e)
            val errorMessage = String.format(
                context.getString(R.string.nid_simple_id_security_exception),
                NidAccountManager.getAuthenticatorAppName(context)
            )
            NidAppContext.toast(errorMessage)
        }
    }

    /**
     * Stores the confident id from the result when it is non-empty; an exception while reading it
     * is printed and treated as no id. Only an SNS login that found no confident id asks the
     * server through requestCheckConfidentId with the whole account list, and LoginResultCallback
     * handles the reply.
     */
    fun checkConfidentId(context: Context, loginType: LoginType, result: LoginResult) {
        // confident id 값 처리
        var hasConfidentFacilityId = false
        try {
            val confidentId = result.mAccountInfo.mConfidentId
            if (!confidentId.isNullOrEmpty()) {
                setConfidentId(context, result.mAccountInfo.mEffectiveId, confidentId)
                hasConfidentFacilityId = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!hasConfidentFacilityId && LoginType.SNS_LOGIN == loginType) {
            val loginCallApi = NaverNidConnection()
            loginCallApi.requestCheckConfidentId(
                context, true, NidAccountManager.getAccountList(),
                false, LoginResultCallback(context)
            )
        }
    }

    /**
     * Rebuilds the login state from a BS token response. The main user goes through
     * onLoginStarted, the cookie save, processAfterLogin and onLoginFinished as a BS_TOKEN_LOGIN,
     * so no backup is triggered. Then each other entry in simpleTokenList is added with its own
     * token and secret and marked restored.
     */
    fun restoreAccounts(
        context: Context, result: LoginBSTokenDto,
        cookies: Map<String, List<String>>,
    ) {
        val loginType: LoginType = LoginType.BS_TOKEN_LOGIN

        onLoginStarted(context, loginType, null)
        // 로그인 성공시 set-cookie 쿠키 저장한다. (인증로그인)
        val setCookiesFromHeader: MutableList<String> =
            NidCookieManager.getInstance().getCookieFromHeader(cookies)

        val cookieList: MutableList<String> = ArrayList()
        cookieList.addAll(setCookiesFromHeader)

        // Cookies from the response headers are stored against the bs login API URL.
        NidCookieManager.getInstance()
            .setCookie("https://nid.naver.com/login/api/bs", cookieList)

        val loginResult = LoginResult()
        loginResult.setLoginResultData(result)
        loginResult.processAfterLogin(context, true, true, "", loginType)
        onLoginFinished(context, loginType, result.userInfo.id, loginResult)
        // This flag is set before the secondary accounts are added, so it stays true even if some
        // of them fail below.
        NidLoginPreferenceManager.isSuccessRestoreAccount = true
        for (next in result.simpleTokenList) {
            // The main user was already handled by onLoginFinished, so its entry is skipped here.
            if (next.id == result.userInfo.id) {
                continue
            }
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(context, next.id)) {
                if (LoginDefine.DEVELOPER_VERSION) {
                    NidLog.d(
                        TAG,
                        "loginType:$loginType"
                    )
                }
                try {
                    NidAccountManager.setAccountOnManager(
                        context,
                        next.id,
                        next.simpleToken,
                        next.simpleTokenSecret
                    )
                    NidAccountManager.setRestoredBST(next.id)
                } catch (e: SecurityException) {
                    NidLog.w(TAG, e)
                    val errorMessage = String.format(
                        context.getString(R.string.nid_simple_id_security_exception),
                        NidAccountManager.getAuthenticatorAppName(context)
                    )
                    NidAppContext.toast(errorMessage)
                }
            }

            // The confident id is stored even when the account could not be added above.
            try {
                val confidentId = next.confidentId
                if (!confidentId.isNullOrEmpty()) {
                    setConfidentId(context, next.id, confidentId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles a login from find-id with the fixed type FIND_ID_LOGIN using the app-wide context.
     * It clears lastTrySimpleId when the type is a simple login, runs processAfterLogin itself and
     * starts tryId from resultId. It then applies the same success and failure rules as
     * processLoginResult but sends no broadcast and does no backup.
     */
    fun handleFindIdLogin(loginResult: LoginResult) {
        val context = NidAppContext.ctx
        val loginType = LoginType.FIND_ID_LOGIN
        if (loginType.isSimpleLogin) {
            NidLoginPreferenceManager.lastTrySimpleId = null
        }
        loginResult.processAfterLogin(NidAppContext.ctx, true, false, "", loginType)
        var tryId = loginResult.mAccountInfo.resultId

        try {
            val effectiveId = loginResult.mAccountInfo.mEffectiveId
            if (!effectiveId.isNullOrEmpty() && loginResult.mAccountInfo.mEffectiveId != null) {
                tryId = loginResult.mAccountInfo.mEffectiveId
            }
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        if (loginResult.isLoginSuccess) {
            if (loginType.isSimpleLogin) {
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d(TAG, "isOtherSigningApp is true")
                } else {
                    NidLog.d(TAG, "isOtherSigningApp is false")
                    saveSimpleLoginAccount(context, loginType, loginResult, tryId)
                }
                checkConfidentId(context, loginType, loginResult)
                if (LoginType.GET_TOKEN == loginType || LoginType.TOKEN == loginType) {
                    NidLoginPreferenceManager.lastSuccessSimpleId = tryId
                }
            }
        } else {
            if (loginResult.isLoginFail) {
                if (loginType.isMakeTokenInvalidWhenAuthFail &&
                    LoginResult.LoginResultType.OAUTH_FAULT == loginResult.mLoginResultInfo.mResultCode
                ) {
                    NidAccountManager.invalidateToken(tryId)
                }
            }
        }
    }

    /**
     * Null or empty confident ids are ignored. The last argument tells the manager whether it
     * already holds any account: with zero accounts it is false.
     */
    fun setConfidentId(context: Context, effectiveId: String?, confidentId: String?) {
        if (confidentId.isNullOrEmpty()) {
            return
        }

        NidAccountManager.setHasConfidentId(
            context, effectiveId, true, confidentId,
            NidAccountManager.getAccountCount() > 0
        )
    }

    /**
     * Finishing a normal login always passes isFromIdp as false.
     */
    fun onLoginFinished(
        context: Context, loginType: LoginType, tryId: String,
        loginResult: LoginResult,
    ) {
        processLoginResult(context, false, loginType, tryId, loginResult)
    }

    /**
     * tryId is replaced by the effective id when that is non-empty; for example, tryId "a" with
     * effectiveId "b" makes every later step use "b". On success with a simple-login type, the
     * account is saved unless another signing app is configured, the confident id is checked, and
     * for GET_TOKEN or TOKEN tryId becomes lastSuccessSimpleId. On failure, the token is
     * invalidated only for OAUTH_FAULT and only when the type asks for it.
     */
    fun processLoginResult(
        context: Context, isFromIdp: Boolean, loginType: LoginType, tryId: String,
        loginResult: LoginResult,
    ) {
        var tryId = tryId
        try {
            val effectiveId = loginResult.mAccountInfo.mEffectiveId
            if (!effectiveId.isNullOrEmpty() && loginResult.mAccountInfo.mEffectiveId != null) {
                tryId = loginResult.mAccountInfo.mEffectiveId
            }
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        if (loginResult.isLoginSuccess) {
            if (loginType.isSimpleLogin) {
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d(TAG, "isOtherSigningApp is true")
                } else {
                    NidLog.d(TAG, "isOtherSigningApp is false")
                    saveSimpleLoginAccount(context, loginType, loginResult, tryId)
                }
                checkConfidentId(context, loginType, loginResult)
                if (LoginType.GET_TOKEN == loginType || LoginType.TOKEN == loginType) {
                    NidLoginPreferenceManager.lastSuccessSimpleId = tryId
                }
            }
        } else {
            if (loginResult.isLoginFail) {
                if (loginType.isMakeTokenInvalidWhenAuthFail &&
                    LoginResult.LoginResultType.OAUTH_FAULT == loginResult.mLoginResultInfo.mResultCode
                ) {
                    NidAccountManager.invalidateToken(tryId)
                }
            }
        }

        // The finished broadcast is sent whether the login succeeded or failed, as long as the
        // type saves results.
        if (loginType.isSaveResult) {
            //메인앱으로 로그인 완료 메시지 전송
            try {
                val broadcastSender = LocalBroadcastManager.getInstance(context)
                val intent = Intent("com.nhn.android.nid.login.finished")
                    .setPackage(context.packageName)
                broadcastSender.sendBroadcast(intent)
            } catch (e: Exception) {
                NidLog.w(TAG, e)
            }
        }
        // A successful login triggers a backup except for BS_TOKEN_LOGIN, the path restoreAccounts
        // uses.
        if (loginResult.isLoginSuccess && loginType != LoginType.BS_TOKEN_LOGIN) {
            NidLoginManager.backup()
        }
    }

    /**
     * Ids longer than six characters are cut to six plus "..."; for example, "abcdefgh" becomes
     * "abcdef..." while "abc" stays whole. A null effective id becomes "".
     */
    @Keep
    fun getLoginSuccessMessage(context: Context): String {
        val effectiveId = NidLoginManager.getEffectiveId() ?: ""
        var accountId = effectiveId
        if (effectiveId.length > 6) {
            accountId = "${effectiveId.substring(0, 6)}..."
        }
        return String.format(
            context.getString(R.string.nid_simple_toast_login_success),
            accountId
        )
    }

    /**
     * The started broadcast gets extras only when an account is already logged in. These are the
     * current account's id, fid and cookie, plus the tried id reduced to its effective form.
     * Otherwise the intent goes out bare. For simple-login types, lastTrySimpleId is overwritten
     * with tryId even when tryId is null.
     */
    fun onLoginStarted(context: Context, loginType: LoginType, tryId: String?) {
        if (loginType.isSaveResult) {
            //메인앱으로 로그인 시작 메시지 전송
            try {
                val intent = Intent("com.nhn.android.nid.login.started")
                val manager = NidLoginManager
                if (manager.isLoggedIn()) {
                    intent.putExtra("id", manager.getEffectiveId())
                    intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(manager.getNaverFullId()))
                    intent.putExtra(
                        "try_id",
                        NaverAccount.getEffectiveIdFromFullId(
                            NaverAccount.getRidOfNaverEmail(tryId)
                        )
                    )
                    intent.putExtra("cookie", manager.getCookie())
                }
                intent.setPackage(context.packageName)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } catch (e: Exception) {
                NidLog.w(TAG, e)
            }
        }

        if (loginType.isSimpleLogin) {
            NidLoginPreferenceManager.lastTrySimpleId = tryId
        }

    }

    /**
     * Log tag shared by every log call in this object.
     */
    const val TAG: String = "NidLoginProcess"
}
