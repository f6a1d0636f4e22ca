package app.login.modal

import app.login.sendLogoutFinished
import app.login.sendLogoutStarted
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel

/**
 * Deletes stored tokens for each id, then logs out fully if still logged in, or only refreshes the
 * id list.
 */
internal class LogoutAccountsAction(
    private val idList: List<String>,
    private val viewModel: NidSimpleLoginModalViewModel,
    private val reason: LoginRequestReasonForStatistics,
    private val serviceId: String,
) {
    suspend operator fun invoke() {
        for (id in idList) {
            // A missing token or secret ends the whole action, skipping the remaining ids and the
            // logout and backup steps below.
            val token = NidAccountManager.getToken(id) ?: return
            val tokenSecret = NidAccountManager.getTokenSecret(id) ?: return
            viewModel.removeAccount.refresh(id)
            val deleteTokenResult = viewModel.deleteToken(token, tokenSecret, serviceId, true)
            NidLog.d("NidSimpleLoginModalViewModel", "deleteToken : $deleteTokenResult")
        }
        // Being logged in is checked only after every listed token is deleted.
        if (NidLoginManager.isLoggedIn()) {
            val logoutEffectiveId = NidLoginManager.getEffectiveId()
            sendLogoutStarted(NidAppContext.ctx, logoutEffectiveId)
            viewModel.logoutPreProcessAssociatedWithCredentials()
            val logoutRet = viewModel.getLogoutResult.sendStatistics(reason)
            com.navercorp.nid.log.NidLog.d("NidSimpleLoginModalViewModel", "logoutResult : $logoutRet")
            // Without user or login info this returns before post-processing, the finished event,
            // the completion flag and the backup.
            val userInfo = logoutRet.userInfoValue ?: return
            val loginInfo = logoutRet.loginInfoValue ?: return
            viewModel.logoutPostProcessAssociatedWithCredentials(userInfo, loginInfo)
            viewModel.logoutPostProcessAssociatedWithID()
            sendLogoutFinished(NidAppContext.ctx)
            viewModel._isLogoutCompleted.r(true)
            NidLoginManager.backup()
        } else {
            viewModel.fetchSimpleLoginIdList()
            NidLoginManager.backup()
        }
    }
}
