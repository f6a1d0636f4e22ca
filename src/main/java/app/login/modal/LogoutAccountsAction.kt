/*
 * Logs out a list of accounts. For each id it reads the stored token and secret, calls
 * removeAccount and deleteToken with serviceId, then branches on whether a login session remains.
 * If one does, it runs pre-logout, statistics logout and post-logout steps between start and
 * finish broadcasts; otherwise it only refetches the simple login id list.
 */
package app.login.modal

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel
import login.broadcast.LoginBroadcaster

internal class LogoutAccountsAction(
    private val idList: List<String>,
    private val viewModel: NidSimpleLoginModalViewModel,
    private val reason: LoginRequestReasonForStatistics?,
    private val serviceId: String,
) {
    suspend operator fun invoke() {
        for (id in idList) {
            // A missing token or secret for any id returns from invoke at once, so later ids, both
            // branches and backup are skipped.
            val token = NidAccountManager.getToken(id) ?: return
            val tokenSecret = NidAccountManager.getTokenSecret(id) ?: return
            viewModel.removeAccount.refresh(id)
            val deleteTokenResult = viewModel.deleteToken.deleteToken(token, tokenSecret, serviceId, true)
            NidLog.d("NidSimpleLoginModalViewModel", "deleteToken : $deleteTokenResult")
        }
        if (NidLoginManager.isLoggedIn()) {
            val logoutEffectiveId = NidLoginManager.getEffectiveId()
            LoginBroadcaster(NidAppContext.ctx).sendLogoutStartBroadcast(logoutEffectiveId)
            viewModel.logoutPreProcessAssociatedWithCredentials.logout()
            val logoutRet = viewModel.getLogoutResult.sendStatistics(reason)
            com.navercorp.nid.log.NidLog.d("NidSimpleLoginModalViewModel", "logoutResult : $logoutRet")
            // A null result, userInfo or loginInfo returns here, skipping the reset, finish
            // broadcast, completion flag and backup.
            val userInfo = logoutRet?.userInfo ?: return
            val loginInfo = logoutRet?.loginInfo ?: return
            viewModel.logoutPostProcessAssociatedWithCredentials.reset(userInfo, loginInfo)
            viewModel.logoutPostProcessAssociatedWithID.clear()
            LoginBroadcaster(NidAppContext.ctx).sendLogoutFinishBroadcast()
            viewModel._isLogoutCompleted.value = true
            NidLoginManager.backup()
        } else {
            viewModel.fetchSimpleLoginIdList()
            NidLoginManager.backup()
        }
    }
}
