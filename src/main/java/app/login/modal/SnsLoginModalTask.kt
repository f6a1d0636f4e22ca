/*
 * Runs one SNS login for the login modal, in the same step order as the token login. It checks
 * connectivity and runs the pre-login step, then builds a login result from the auto-login flag,
 * the incoming intent, the simple-login flag and the redirect URL. The ID, RSA key, credential,
 * OAuth token, post-login and afterLogin steps follow. All work goes through the shared view
 * model, and each id argument is an empty string.
 */
package app.login.modal

import android.content.Intent
import com.navercorp.nid.log.NidLog
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.ui.viewmodel.NidLoginModalViewModel
import login.broadcast.LoginBroadcaster

internal class SnsLoginModalTask(
    private val viewModel: NidLoginModalViewModel,
    private val loginParams: LoginBroadcaster,
    private val isAutoLogin: Boolean,
    private val intent: Intent?,
    private val isSimpleLogin: Boolean,
    private val redirectUrl: String,
) {
    suspend fun run() {
        if (!viewModel.isNetworkConnected()) return

        val loginType = LoginType.SNS_LOGIN
        viewModel.processBeforeLoginByLoginType.process(
            id = "",
            loginType = loginType,
            loginBroadcastProcess = loginParams,
        )

        // intent may be null; it is handed to the view model unchanged, along with the redirect
        // URL.
        val result =
            viewModel.getLoginResultAndToken.getLoginResult(
                id = "",
                isAutoLogin = isAutoLogin,
                intent = intent,
                isSimpleLogin = isSimpleLogin,
                redirectUrl = redirectUrl,
            )
        NidLog.d(TAG, "userInfo : ${result.userInfo}")
        NidLog.d(TAG, "loginInfo : ${result.loginInfo}")
        NidLog.d(TAG, "oauth : ${result.oauth}")
        NidLog.d(TAG, "rsaKey : ${result.rsaKey}")
        // An incomplete result shows the generic error and stops. A missing userInfo or loginInfo
        // after that returns without any message.
        if (result.isIncomplete) {
            viewModel.showUnknownErrorMessage()
            return
        }
        val userInfo = result.userInfo ?: return
        val loginInfo = result.loginInfo ?: return
        viewModel.loginProcessAssociatedWithID(userInfo)
        viewModel.loginProcessAssociatedWithRSAKey(result.rsaKey)
        // The first parameter is left at its default value
        viewModel.loginProcessAssociatedWithCredentials(
            loginType = loginType,
            userInfo = userInfo,
            loginInfo = loginInfo,
        )
        // The OAuth token is saved before the post-login step, so it is stored by the time
        // processAfterLoginByLoginType runs.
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
