/*
 * Performs an ID login for the login activity. It checks the network, shows a progress message,
 * announces the start and loads the RSA key. It then calls loginWithId and passes the parts of the
 * result to the view model's repositories, finishing with handleLoginResult. The RSA key must be
 * loaded before the request because it is one of its arguments. Every step after the request is
 * skipped on an incomplete result or on a null user or login info.
 */
package app.login.modal

import login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.nhn.android.login.data.LoginType
import device.LoginEntryPoint
import entity.LoginInfo
import entity.UserInfo

private const val TAG_LOGIN = "NidLoginActivityViewModel"

suspend fun nidLoginActivityLoginCoroutine(
    viewModel: NidLoginActivityViewModel,
    loginId: String,
    loginParams: LoginBroadcaster,
    clientId: String,
    loginKey: String,
    loginToken: String,
    reasonForStatistics: LoginRequestReasonForStatistics,
    authOnly: Boolean,
    isRememberId: Boolean,
    credentialParams: LoginEntryPoint
) {
    if (!viewModel.isNetworkConnected()) {
        return
    }

    // The type comes from viewModel.isAuthOnly, not from the authOnly parameter that loginWithId
    // and verifyRepository receive; GET_TOKEN_NOCOOKIE also selects the adding-token progress
    // text.
    val loginType: LoginType = if (viewModel.isAuthOnly) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN

    if (loginType == LoginType.GET_TOKEN_NOCOOKIE) {
        viewModel.progressState.setValue(R.string.nloginglobal_adding_token)
    } else {
        viewModel.progressState.setValue( R.string.nloginglobal_signin_signing_in)
    }
    // 로그인 시작

    viewModel.loginRepository.notifyLoginStart(loginId, loginType, loginParams)

    val loadNidRSAKey = viewModel.loadNidRSAKey.load()

    val result = viewModel.passkeyRepository.loginWithId(
        loginId, clientId, loadNidRSAKey, loginKey, loginToken, reasonForStatistics, authOnly, isRememberId, credentialParams
    )

    NidLog.d(TAG_LOGIN, "result.loginInfo : ${result.loginInfo}")
    NidLog.d(TAG_LOGIN, "result.userInfo : ${result.userInfo}")
    NidLog.d(TAG_LOGIN, "result.oauth : ${result.oauth}")
    NidLog.d(TAG_LOGIN, "result.rsaKey : ${result.rsaKey}")

    // 비정상 케이스
    if (result.isIncomplete) {
        // An incomplete result ends the flow after a common error; the null checks below end it
        // without one.
        viewModel.showCommonError()
        return
    }

    val userInfo: UserInfo = result.userInfo ?: return;
    val loginInfo: LoginInfo = result.loginInfo ?: return;

    // * passkey 확인
    if (loginInfo.isLoginSuccess) {
        viewModel.passkeyState.update(false)
    }

    viewModel.idpRepository.saveUserInfo(userInfo);

    viewModel.nidRepository.saveRsaKey(result.rsaKey)

    // Receives the inverse of authOnly as its first argument.
    viewModel.verifyRepository.process(!authOnly, loginType, userInfo, loginInfo);

    // * OAuth 처리
    viewModel.entryRepository.saveLoginEntry(
        itemId = loginId,
        loginType = loginType,
        loginInfo = loginInfo,
        userInfo = userInfo,
        oauth = result.oauth
    )

    viewModel.logRepository.process(
        itemId = loginId,
        loginType = loginType,
        loginInfo = loginInfo,
        userInfo = userInfo,
        loginRequestBroadcaster = loginParams
    )

    viewModel.handleLoginResult(
        itemId = loginId,
        loginType = loginType,
        userInfo = userInfo,
        loginInfo = loginInfo
    )
}
