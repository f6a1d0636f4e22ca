/*
 * Logs out the current effective id. It broadcasts the logout start, runs the pre-logout
 * credential step and sends the logout statistics request. When the result carries both user and
 * login info, it resets credentials, clears id data, broadcasts the logout finish, backs up login
 * state and flags completion. If the result or either info is null, it returns after the start
 * broadcast, so no finish broadcast is sent and the completion flag stays unset.
 */
package app.login.modal

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel
import login.broadcast.LoginBroadcaster

internal class SimpleLogoutTask(
    private val sessionHandler: LoginBroadcaster,
    private val viewModel: NidSimpleLoginModalViewModel,
    private val reason: LoginRequestReasonForStatistics?,
) {
    suspend fun run() {
        val effectiveLoginId: String? = NidLoginManager.getEffectiveId()

        sessionHandler.sendLogoutStartBroadcast(id = effectiveLoginId)

        // 로그아웃 전 수행동작
        viewModel.logoutPreProcessAssociatedWithCredentials.logout()

        val logoutResult =
            viewModel.getLogoutResult.sendStatistics(
                reason = reason,
            )
        NidLog.d(TAG, "logoutResult : $logoutResult")
        val userInfo = logoutResult?.userInfo ?: return
        val loginInfo = logoutResult?.loginInfo ?: return

        viewModel.logoutPostProcessAssociatedWithCredentials.reset(
            nidUserInfo = userInfo,
            loginInfo = loginInfo,
        )
        viewModel.logoutPostProcessAssociatedWithID.clear()

        sessionHandler.sendLogoutFinishBroadcast()

        NidLoginManager.backup()

        viewModel._isLogoutCompleted.value = true
    }

    private companion object {
        const val TAG = "NidSimpleLoginModalViewModel"
    }
}
