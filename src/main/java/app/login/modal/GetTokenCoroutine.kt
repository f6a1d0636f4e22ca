/*
 * Runs a token login from a VerifyCredentialResult for the login activity. After a network check,
 * it announces the start and asks for a login result with that credential. It then hands the user,
 * login, RSA key and OAuth parts of the result to the view model's steps in a fixed order, ending
 * with handleLoginResult. The flow stops early on an incomplete result or on missing user or login
 * info.
 */
package app.login.modal

import login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.nhn.android.login.data.LoginType
import device.LoginEntryPoint
import nid.login.NidLoginInfo
import nid.login.NidUserInfo
import nid.passkey.VerifyCredentialResult

private const val TAG_LOGIN = "NidLoginActivityViewModel"

suspend fun getTokenCoroutine(viewModel: NidLoginActivityViewModel, loginParams: LoginBroadcaster,
                              tokenRequest: VerifyCredentialResult, credentialParams: LoginEntryPoint) {
    // When offline, the function returns before anything is announced or requested, so no error is
    // shown from here.
    if (!viewModel.isNetworkAvailable()) {
        return
    }

    val loginType = LoginType.GET_TOKEN
    val loginId = ""

    viewModel.toastLocalRepository.process(loginId, loginType, loginParams)


    val result = viewModel.cookieException.getLoginResultWithToken(loginId, tokenRequest, credentialParams);
    NidLog.d(TAG_LOGIN, "userInfo : ${result.userInfo}")
    NidLog.d(TAG_LOGIN, "loginInfo : ${result.loginInfo}")
    NidLog.d(TAG_LOGIN, "oauth : ${result.oauth}")
    NidLog.d(TAG_LOGIN, "rsaKey : ${result.rsaKey}")

    // An incomplete result shows the exceptional error and skips every saving step below.
    if (result.isIncomplete) {
        viewModel.showExceptionalError()
        return
    }

    // A null user or login info ends the flow silently, without the error shown above.
    val userInfo: NidUserInfo = result.userInfo ?: return;
    val loginInfo: NidLoginInfo = result.loginInfo ?: return;

    if (!loginInfo.isLoginSuccess) {
        viewModel.passkeyUseCase.updateSucceed(false)
    }

    viewModel.loadWebPageUsecase(userInfo)

    viewModel.loadTypeRepository(result.rsaKey)

    viewModel.loginResultRepository(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo);

    // * OAuth 처리
    viewModel.changeWebRepository.saveSimpleLoginToken(
        id = loginId,
        loginType = loginType,
        loginInfo = loginInfo,
        nidUserInfo = userInfo,
        nidOAuth = result.oauth
    )

    viewModel.cookieRepository(
        id = loginId,
        loginType = loginType,
        loginInfo = loginInfo,
        nidUserInfo = userInfo,
        loginBroadcastProcess = loginParams
    )

    viewModel.handleLoginResult(
        itemId = loginId,
        loginType = loginType,
        userInfo = userInfo,
        loginInfo = loginInfo
    )
}
