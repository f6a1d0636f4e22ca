package com.navercorp.nid.login.ui.viewmodel

import android.content.Intent
import com.naver.login.idp.IDPType
import com.naver.login.idp.NidIDPDefine
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.IDPPreferenceManager
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.model.LoginResult
import com.nhn.android.login.data.NaverAccount
import device.LoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.NidLoginInfo
import nid.login.NidLoginResult
import nid.login.NidOAuth
import nid.login.NidRsaKey
import nid.login.NidUserInfo
import nid.passkey.VerifyCredentialResult
import repository.LoginRepository
import rsa.RsaKey

/**
 * The login modals' sign-in requests: with ID and password (GET_TOKEN), with a social provider's answer (SNS_LOGIN), with a
 * passkey the server has just verified (GET_TOKEN) and with a saved ID's simple-login token (TOKEN). Each sends its request and hands the answer back
 * as NidLoginResult; the caller's steps store it (ID mapping, RSA key, signed-in state, simple-login
 * token). An answer that cannot be read has no loginInfo. NidLoginActivityViewModel names it
 * LoginCompletionProcessor.
 */
@Suppress("UNUSED_PARAMETER")
internal class GetLoginResultAndToken(repository: LoginRepository) {

    /**
     * Social sign-in. [intent] is the provider's answer (its type, the user's ID there and the
     * access token), kept as the last tried one; without it (a join page finished) the last tried
     * answer is sent again. [isSimpleLogin] asks for the simple-login token with the sign-in, and the
     * modal passes the device's one-time password as [redirectUrl], sent as otp.
     */
    suspend fun getLoginResult(
        id: String,
        isAutoLogin: Boolean,
        intent: Intent?,
        isSimpleLogin: Boolean,
        redirectUrl: String,
    ): NidLoginResult = withContext(Dispatchers.IO) {
        if (intent != null) {
            IDPPreferenceManager.setLastTryIdProvider(intent.getStringExtra(NidIDPDefine.EXTRA_IDP_TYPE))
            IDPPreferenceManager.setLastTryUserId(intent.getStringExtra(NidIDPDefine.EXTRA_IDP_ID))
            IDPPreferenceManager.setLastTryAccessToken(intent.getStringExtra(NidIDPDefine.EXTRA_IDP_TOKEN))
        }
        val result = NaverLoginConnection.requestSnsLogin(
            IDPPreferenceManager.getLastTryIdProvider(),
            IDPPreferenceManager.getLastTryUserId(),
            IDPPreferenceManager.getLastTryAccessToken(),
            isAutoLogin,
            isSimpleLogin,
            redirectUrl
        )
        toNidLoginResult(result, id)
    }

    /**
     * Social sign-in with the provider's answer given as values (the sign-in screen's social entry,
     * NidLoginActivityViewModel.loginWithIdp): [externalToken] is the provider's access token for its
     * user [userId], sent as [getLoginResult] sends a provider's result; [reLogin] asks for the
     * simple-login token with the sign-in and [pushToken] goes as otp. [userName] is not sent.
     */
    suspend fun loginWithIdp(
        idpType: IDPType,
        externalToken: String,
        userId: String,
        userName: String,
        reLogin: Boolean,
        pushToken: String,
    ): NidLoginResult = getLoginResult(
        "", true, Intent().putExtra(NidIDPDefine.EXTRA_IDP_TYPE, idpType.toString())
            .putExtra(NidIDPDefine.EXTRA_IDP_ID, userId).putExtra(NidIDPDefine.EXTRA_IDP_TOKEN, externalToken),
        reLogin, pushToken
    )

    /** Passkey sign-in: the server's verification result stands for the ID, with the device's parameters. */
    suspend fun getLoginResultWithToken(
        id: String,
        tokenRequest: VerifyCredentialResult,
        callbackParams: LoginEntryPoint,
    ): NidLoginResult = withContext(Dispatchers.IO) {
        toNidLoginResult(NaverLoginConnection.requestPasskeyLogin(tokenRequest.value, callbackParams), id)
    }

    /**
     * Saved-ID sign-in: the ID's simple-login token and secret on the device sign the request, with
     * the device's parameters and the reason for statistics. [clientId] is the device's locale.
     */
    suspend fun getLoginResultByReason(
        id: String,
        clientId: String,
        reason: LoginRequestReasonForStatistics?,
        statisticsParams: LoginEntryPoint,
    ): NidLoginResult = withContext(Dispatchers.IO) {
        val result = NaverLoginConnection.requestTokenLogin(
            id, NidAccountManager.getToken(id), NidAccountManager.getTokenSecret(id), statisticsParams, reason
        )
        toNidLoginResult(result, id)
    }

    /**
     * ID/password sign-in (the login modal's): the password goes encrypted under [rsaKey], the
     * stored server key (the built-in key while none is stored); an answer refused under another key
     * than the server's names that key, and the sign-in is sent once more under it. [clientId] is the
     * device's ID, [loginToken] its one-time password (otp); [authOnly] saves the ID without taking
     * over the session and [isRememberId] keeps the sign-in.
     */
    suspend fun loginWithId(
        id: String,
        clientId: String,
        rsaKey: NidRsaKey,
        loginKey: String,
        loginToken: String?,
        loginRequestReasonForStatistics: LoginRequestReasonForStatistics?,
        authOnly: Boolean,
        isRememberId: Boolean,
        loginNeedParamsProvider: LoginEntryPoint,
    ): NidLoginResult = withContext(Dispatchers.IO) {
        val context = NidAppContext.ctx
        fun send(key: NidRsaKey) = toNidLoginResult(
            NaverLoginConnection.requestIdLogin(
                id, loginKey, if (key.key.isEmpty()) RsaKey(context) else RsaKey(context, key.key, key.exponent, key.modulus),
                clientId, loginToken, loginRequestReasonForStatistics, authOnly, isRememberId, loginNeedParamsProvider
            ), id
        )
        val result = send(rsaKey)
        val next = result.rsaKey
        if (result.loginInfo?.isLoginSuccess == false && next != null && next.key != rsaKey.key) send(next) else result
    }

    private fun toNidLoginResult(result: LoginResult, id: String): NidLoginResult {
        val info = result.mLoginResultInfo
        val account = result.mAccountInfo
        val loginInfo = info.mResultCode?.let {
            NidLoginInfo(
                issueDateType = "",
                code = it,
                text = info.mResultText,
                title = info.mResultTitle,
                inAppView = info.mInAppViewUrl,
                redirectUrl = info.mRedirectUrl,
                serverTimestamp = info.mServerTimestamp.orEmpty(),
                deviceTimestamp = info.mDeviceTimestamp.orEmpty(),
            )
        }
        // The server names the signed-in ID; without one (a refused sign-in) the tried ID stands.
        val resultId = account.resultId?.takeIf { it.isNotEmpty() } ?: id
        val userInfo = loginInfo?.let {
            NidUserInfo(
                id = account.resultId,
                idNo = account.mIdNo,
                idType = account.mIdType,
                isJunior = account.mIsJunior,
                privateSign = account.mPrivateSign,
                birthday = account.mBirthday,
                isAdult = account.mIsAdult,
                confidentialId = account.mConfidentId,
                isRealName = account.mIsRealname,
                isGroup = null,
                isSameLoginEnv = false,
                effectiveId = NaverAccount.getEffectiveIdFromFullId(resultId) ?: "",
                naverFullId = NaverAccount.getFullId(resultId),
            )
        }
        val oauth = info.mResultToken?.let { NidOAuth(it, info.mResultTokenSecret) }
        val rsaKey = info.mRsaKeyName?.let { NidRsaKey(it, info.mRsaEvalue.orEmpty(), info.mRsaNvalue.orEmpty()) }
        return NidLoginResult(loginInfo, userInfo, oauth, rsaKey)
    }
}
