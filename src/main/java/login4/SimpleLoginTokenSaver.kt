/*
 * Stores a token pair for simple login under the effective id, falling back to the caller's id
 * when effectiveId is empty. It saves only on a successful simple login of a type that saves
 * tokens, when not running as another signing app, and when NidAccountManager allows adding that
 * account.
 */
package login4

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.naver.login.core.NidLoginDefine as LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.nhn.android.login.data.LoginType
import nid.login.NidLoginInfo
import nid.login.NidOAuth
import nid.login.NidUserInfo
import repository.LoginRepository

/**
 * 간편로그인을 위한 토큰을 저장한다.
 */
internal class SimpleLoginTokenSaver(
    private val repository: LoginRepository
) {
    fun saveSimpleLoginToken(
        id: String,
        loginType: LoginType,
        loginInfo: NidLoginInfo,
        nidUserInfo: NidUserInfo,
        nidOAuth: NidOAuth?
    ) {
        val effectiveId = if (nidUserInfo.effectiveId.isNotEmpty()) {
            nidUserInfo.effectiveId
        } else {
            id
        }

        if (loginInfo.isLoginSuccess &&
            loginType.isSimpleLogin() &&
            !LoginDefine.isOtherSigningApp &&
            loginType.isSaveSimpleToken() &&
            NidAccountManager.isAbleAddingSimpleLoginAccount(NidAppContext.ctx, effectiveId)) {

            // Each value is resolved in order: first the OAuth result, then the value
            // NidAccountManager already holds for the id, then a placeholder built from "EmptyBy",
            // the service code, "_" and the SDK version. Because of this, storeSimpleLoginToken
            // never receives a null or empty value.
            var token = nidOAuth?.token
            if (token.isNullOrEmpty()) {
                token = NidAccountManager.getToken(effectiveId)
            }
            if (token.isNullOrEmpty()) {
                token = "EmptyBy${NaverLoginSdk.serviceCode}_" + NaverLoginSdk.version
            }

            var tokenSecret = nidOAuth?.tokenSecret
            if (tokenSecret.isNullOrEmpty()) {
                tokenSecret = NidAccountManager.getTokenSecret(effectiveId)
            }
            if (tokenSecret.isNullOrEmpty()) {
                tokenSecret = "EmptyBy${NaverLoginSdk.serviceCode}_" + NaverLoginSdk.version
            }

            repository.storeSimpleLoginToken(effectiveId, token, tokenSecret)
        }
    }
}
