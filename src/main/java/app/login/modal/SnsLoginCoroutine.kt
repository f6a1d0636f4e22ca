/*
 * Logs in for the login activity with an external identity provider token. After a network check,
 * it announces the start and calls loginWithIdp with the provider type, token, user ID, name,
 * re-login flag and push token. It then passes the result through the same view model steps that
 * the token login uses, ending with handleLoginResult.
 */
package app.login.modal

import login.broadcast.LoginBroadcaster
import com.naver.login.idp.IDPType
import com.navercorp.nid.log.NidLog
import com.nhn.android.login.data.LoginType
import nid.login.NidLoginInfo
import nid.login.NidUserInfo

private const val TAG_LOGIN = "NidLoginActivityViewModel"

suspend fun snsLoginCoroutine(
    viewModel: NidLoginActivityViewModel,
    loginInfoRequestBroadcaster: LoginBroadcaster,
    idpLoginType: IDPType,
    externalToken: String,
    userId: String,
    userName: String,
    reLogin: Boolean,
    pushToken: String
) {
    // When offline, it returns before the start is announced.
    if (!viewModel.isNetworkAvailable()) {
        return
    }

    val loginId = ""
    val loginType: LoginType = LoginType.SNS_LOGIN

    viewModel.toastLocalRepository.process(loginId, loginType, loginInfoRequestBroadcaster)

    val result = viewModel.cookieException.loginWithIdp(
        idpType = idpLoginType,
        externalToken = externalToken,
        userId = userId,
        userName = userName,
        reLogin = reLogin,
        pushToken = pushToken
    )
    NidLog.d(TAG_LOGIN, "userInfo : ${result.userInfo}")
    NidLog.d(TAG_LOGIN, "loginInfo : ${result.loginInfo}")
    NidLog.d(TAG_LOGIN, "oauth : ${result.oauth}")
    NidLog.d(TAG_LOGIN, "rsaKey : ${result.rsaKey}")

    if (result.isIncomplete) {
        // An incomplete result shows the exceptional error; a null user or login info below
        // returns without any message.
        viewModel.showExceptionalError()
        return
    }

    val userInfo: NidUserInfo = result.userInfo ?: return
    val loginInfo: NidLoginInfo = result.loginInfo ?: return

    // Unlike the ID and token logins, no passkey state is updated before these saves.
    viewModel.loadWebPageUsecase(userInfo)
    viewModel.loadTypeRepository(result.rsaKey)

    viewModel.loginResultRepository(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)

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
        loginBroadcastProcess = loginInfoRequestBroadcaster
    )

    viewModel.handleLoginResult(
        itemId = loginId,
        loginType = loginType,
        userInfo = userInfo,
        loginInfo = loginInfo
    )
}
