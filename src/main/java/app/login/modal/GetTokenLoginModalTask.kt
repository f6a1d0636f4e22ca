/*
 * Runs one GET_TOKEN login for the login modal. It checks connectivity, runs the pre-login step,
 * and asks the view model for a login result built from a credential verification result. It then
 * passes user info, RSA key, credentials and OAuth data through the view model's login steps in a
 * fixed order, followed by the post-login and afterLogin steps. Every step goes through the shared
 * view model, so the task holds no state beyond its constructor values. An empty id is passed to
 * each call that takes one.
 */
package app.login.modal

import com.navercorp.nid.log.NidLog
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.ui.viewmodel.NidLoginModalViewModel
import login.broadcast.LoginBroadcaster
import nid.passkey.VerifyCredentialResult
import device.LoginEntryPoint

internal class GetTokenLoginModalTask(
    private val viewModel: NidLoginModalViewModel,
    private val loginParams: LoginBroadcaster,
    private val tokenRequest: VerifyCredentialResult,
    private val callbackParams: LoginEntryPoint,
) {
    suspend fun run() {
        // Without a network connection the task returns before the pre-login step, so no broadcast
        // or request is made.
        if (!viewModel.isNetworkConnected()) return

        val loginType = LoginType.GET_TOKEN
        viewModel.processBeforeLoginByLoginType.process(
            id = "",
            loginType = loginType,
            loginBroadcastProcess = loginParams,
        )

        val result =
            viewModel.getLoginResultAndToken.getLoginResultWithToken(
                id = "",
                tokenRequest = tokenRequest,
                callbackParams = callbackParams,
            )
        NidLog.d(TAG, "userInfo : ${result.userInfo}")
        NidLog.d(TAG, "loginInfo : ${result.loginInfo}")
        NidLog.d(TAG, "oauth : ${result.oauth}")
        NidLog.d(TAG, "rsaKey : ${result.rsaKey}")
        // An incomplete result shows the generic error and stops. A missing userInfo or loginInfo
        // after that check returns silently, with no message.
        if (result.isIncomplete) {
            viewModel.showUnknownErrorMessage()
            return
        }
        val userInfo = result.userInfo ?: return
        val loginInfo = result.loginInfo ?: return
        // A failed login records the passkey authentication as not succeeded, but the flow still
        // continues through the remaining steps.
        if (!loginInfo.isLoginSuccess) {
            viewModel.managePasskeyAuthRecord.updateSucceed(false)
        }
        viewModel.loginProcessAssociatedWithID(userInfo)
        viewModel.loginProcessAssociatedWithRSAKey(result.rsaKey)
        // The first parameter is left at its default value
        viewModel.loginProcessAssociatedWithCredentials(
            loginType = loginType,
            userInfo = userInfo,
            loginInfo = loginInfo,
        )
        viewModel.loginProcessAssociatedWithOAuth.saveSimpleLoginToken(
            id = "",
            loginType = loginType,
            loginInfo = loginInfo,
            nidUserInfo = userInfo,
            nidOAuth = result.oauth,
        )
        viewModel.processAfterLoginByLoginType(
            id = "",
            loginType = loginType,
            loginInfo = loginInfo,
            nidUserInfo = userInfo,
            loginBroadcastProcess = loginParams,
        )
        viewModel.afterLogin(
            loginType = loginType,
            loginInfo = loginInfo,
        )
    }

    private companion object {
        const val TAG = "NidLoginModalViewModel"
    }
}
