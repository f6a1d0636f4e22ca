package app.login.modal

import login.broadcast.LoginBroadcaster
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.log.NidLog
import com.nhn.android.login.data.LoginType
import entity.LoginInfo
import entity.UserInfo

private const val TAG_LOGIN = "NidLoginActivityViewModel"

suspend fun snsLoginCoroutine(
    viewModel: NidLoginActivityViewModel,
    loginInfoRequestBroadcaster: LoginBroadcaster,
    idpLoginType: NidIDPType,
    externalToken: String,
    userId: String,
    userName: String,
    reLogin: Boolean,
    pushToken: String
) {
    if (!viewModel.isNetworkConnected()) {
        return
    }

    // SNS login has no typed id, so an empty string is the itemId for every step below.
    val loginId = ""
    val loginType: LoginType = LoginType.SNS_LOGIN

    viewModel.loginRepository.notifyLoginStart(loginId, loginType, loginInfoRequestBroadcaster)

    val result = viewModel.passkeyRepository.loginWithIdp(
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

    // Only an incomplete result shows the common error. Missing userInfo or loginInfo returns
    // without a message.
    if (result.isIncomplete) {
        viewModel.showCommonError()
        return
    }

    val userInfo: UserInfo = result.userInfo ?: return
    val loginInfo: LoginInfo = result.loginInfo ?: return

    viewModel.idpRepository.saveUserInfo(userInfo)
    viewModel.nidRepository.saveRsaKey(result.rsaKey)

    // The call uses named arguments only, so the leading flag passed by ID login takes its
    // default.
    viewModel.verifyRepository.process(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)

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
        loginRequestBroadcaster = loginInfoRequestBroadcaster
    )

    // handleLoginResult runs last, after all results are stored and logged.
    viewModel.handleLoginResult(
        itemId = loginId,
        loginType = loginType,
        userInfo = userInfo,
        loginInfo = loginInfo
    )
}
