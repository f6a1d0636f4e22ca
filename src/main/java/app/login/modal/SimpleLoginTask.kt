/*
 * Runs one simple login for a saved id. After a connectivity check and the pre-login step, it
 * requests a login result for the id's full form, passing the client id, reason and statistics
 * parameters. It then feeds user info, RSA key and credentials through the view model's login
 * steps, the post-login step, a refresh of the simple-login id list and afterLogin, in that order.
 * The short loginId goes to the pre-, post- and after-login calls, while credentials.fullId is
 * used only for the request. No OAuth token save step runs here.
 */
package app.login.modal

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.nhn.android.login.data.LoginType
import com.nhn.android.login.data.LoginErrorCode
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel
import login.broadcast.LoginBroadcaster
import nid.login.NidSimpleLoginId
import device.LoginEntryPoint

internal class SimpleLoginTask(
    private val viewModel: NidSimpleLoginModalViewModel,
    private val loginId: String,
    private val loginType: LoginType,
    private val loginParams: LoginBroadcaster,
    private val credentials: NidSimpleLoginId,
    private val clientId: String,
    private val reason: LoginRequestReasonForStatistics?,
    private val statisticsParams: LoginEntryPoint,
) {
    suspend fun run() {
        // When offline the task returns before any broadcast or request, without setting an error
        // message.
        if (!viewModel.isNetworkConnected()) return

        viewModel.processBeforeLoginByLoginType.process(
            id = loginId,
            loginType = loginType,
            loginBroadcastProcess = loginParams,
        )

        val result =
            viewModel.getLoginResultAndToken.getLoginResultByReason(
                id = credentials.fullId,
                clientId = clientId,
                reason = reason,
                statisticsParams = statisticsParams,
            )
        NidLog.d(TAG, "result.loginInfo : ${result.loginInfo}")
        NidLog.d(TAG, "result.userInfo : ${result.userInfo}")
        NidLog.d(TAG, "result.rsaKey : ${result.rsaKey}")
        NidLog.d(TAG, "result.oauth : ${result.oauth}")
        // An incomplete result only sets the error message and does not return, so the flow
        // continues whenever userInfo and loginInfo are both present.
        if (result.isIncomplete) {
            viewModel._errorMessage.value =
                LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(NidAppContext.ctx)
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
        viewModel.processAfterLoginByLoginType(
            id = loginId,
            loginType = loginType,
            loginInfo = loginInfo,
            nidUserInfo = userInfo,
            loginBroadcastProcess = loginParams,
        )
        viewModel.fetchSimpleLoginIdList()
        viewModel.afterLogin(
            id = loginId,
            loginType = loginType,
            loginInfo = loginInfo,
        )
    }

    private companion object {
        const val TAG = "NidSimpleLoginModalViewModel"
    }
}
