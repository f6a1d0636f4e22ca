/*
 * Carries out an ID login for the login modal as an extension on NidLoginModalViewModel. After a
 * network check, it runs the pre-login step, fetches the RSA key and calls loginWithId. It then
 * saves the ID, RSA key, credentials and OAuth token, and finishes with the post-login step and
 * afterLogin.
 */
package app.login.modal

import login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.ui.viewmodel.NidLoginModalViewModel
import device.LoginEntryPoint
import nid.login.NidLoginInfo
import nid.login.NidUserInfo

private const val TAG = "NidLoginModalViewModel"

internal suspend fun NidLoginModalViewModel.nidLoginModalLoginCoroutine(
    authOnly: Boolean,
    loginId: String,
    loginParams: LoginBroadcaster,
    clientId: String,
    loginKey: String,
    loginToken: String?,
    reasonForStatistics: LoginRequestReasonForStatistics?,
    isRememberId: Boolean,
    credentialParams: LoginEntryPoint
) {
    if (!isNetworkConnected()) {
        return
    }

    // Here the login type comes straight from the authOnly argument: true gives
    // GET_TOKEN_NOCOOKIE, false gives GET_TOKEN.
    val loginType: LoginType = if (authOnly) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN
    processBeforeLoginByLoginType.process(loginId, loginType, loginParams)

    // The RSA key is fetched first because loginWithId takes it as rsaKey.
    val loadNidRSAKey = loadNidRSAKey.getRsaKey()
    val result = getLoginResultAndToken.loginWithId(
        id = loginId,
        clientId = clientId,
        rsaKey = loadNidRSAKey,
        loginKey = loginKey,
        loginToken = loginToken,
        loginRequestReasonForStatistics = reasonForStatistics,
        authOnly = authOnly,
        isRememberId = isRememberId,
        loginNeedParamsProvider = credentialParams
    )

    NidLog.d(TAG, "result.loginInfo : ${result.loginInfo}")
    NidLog.d(TAG, "result.userInfo : ${result.userInfo}")
    NidLog.d(TAG, "result.oauth : ${result.oauth}")
    NidLog.d(TAG, "result.rsaKey : ${result.rsaKey}")

    // 비정상 케이스
    if (result.isIncomplete) {
        // On an incomplete result the unknown-error message is shown and nothing is saved; a null
        // user or login info below returns silently.
        showUnknownErrorMessage()
        return
    }

    val userInfo: NidUserInfo = result.userInfo ?: return;
    val loginInfo: NidLoginInfo = result.loginInfo ?: return;

    if (loginInfo.isLoginSuccess) {
        managePasskeyAuthRecord.updateSucceed(false)
    }

    loginProcessAssociatedWithID(userInfo);
    loginProcessAssociatedWithRSAKey(result.rsaKey)

    // The first argument is true for a cookie login and false when authOnly is set.
    loginProcessAssociatedWithCredentials(!authOnly, loginType, userInfo, loginInfo);

    // * OAuth 처리
    loginProcessAssociatedWithOAuth.saveSimpleLoginToken(
        id = loginId,
        loginType = loginType,
        loginInfo = loginInfo,
        nidUserInfo = userInfo,
        nidOAuth = result.oauth
    )

    processAfterLoginByLoginType(
        id = loginId,
        loginType = loginType,
        loginInfo = loginInfo,
        nidUserInfo = userInfo,
        loginBroadcastProcess = loginParams
    )

    afterLogin(loginType, loginInfo)
}
