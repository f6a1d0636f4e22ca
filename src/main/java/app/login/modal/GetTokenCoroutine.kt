package app.login.modal

import login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.nhn.android.login.data.LoginType
import device.DeviceInfoProvider
import entity.LoginInfo
import entity.UserInfo
import nid.passkey.VerifyCredentialResult

private const val TAG_LOGIN = "NidLoginActivityViewModel"

suspend fun getTokenCoroutine(viewModel: NidLoginActivityViewModel, loginParams: LoginBroadcaster,
                              tokenRequest: VerifyCredentialResult, credentialParams: DeviceInfoProvider) {
    if (!viewModel.isNetworkConnected()) {
        return
    }

    val loginType = LoginType.GET_TOKEN
    // Passkey login has no typed id, so an empty string is passed as the id throughout.
    val loginId = ""

    viewModel.loginRepository.notifyLoginStart(loginId, loginType, loginParams)


    // Identity comes from tokenRequest rather than from loginId.
    val result = viewModel.passkeyRepository.loginWithPasskey(loginId, tokenRequest, credentialParams);
    NidLog.d(TAG_LOGIN, "userInfo : ${result.userInfo}")
    NidLog.d(TAG_LOGIN, "loginInfo : ${result.loginInfo}")
    NidLog.d(TAG_LOGIN, "oauth : ${result.oauth}")
    NidLog.d(TAG_LOGIN, "rsaKey : ${result.rsaKey}")

    // Only an incomplete result shows the common error. A null userInfo or loginInfo below returns
    // silently.
    if (result.isIncomplete) {
        viewModel.showCommonError()
        return
    }

    val userInfo: UserInfo = result.userInfo ?: return;
    val loginInfo: LoginInfo = result.loginInfo ?: return;

    // In this flow passkeyState is set false only when the login did not succeed.
    if (!loginInfo.isLoginSuccess) {
        viewModel.passkeyState.update(false)
    }

    viewModel.idpRepository.saveUserInfo(userInfo)

    viewModel.nidRepository.saveRsaKey(result.rsaKey)

    viewModel.verifyRepository.process(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo);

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
