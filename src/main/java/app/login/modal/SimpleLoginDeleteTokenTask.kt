/*
 * Forcibly deletes the stored token for one account, then backs up login state and reloads the
 * simple-login id list. If either the token or the token secret is missing, it returns before
 * anything changes.
 */
package app.login.modal

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel

internal class SimpleLoginDeleteTokenTask(
    private val accountId: String,
    private val viewModel: NidSimpleLoginModalViewModel,
    private val loginId: String,
) {
    suspend fun run() {
        val at = NidAccountManager.getToken(accountId) ?: return
        val ts = NidAccountManager.getTokenSecret(accountId) ?: return

        // The account is refreshed before the delete request, while both token values are already
        // held in locals.
        viewModel.removeAccount.refresh(accountId)
        val result =
            viewModel.deleteToken.deleteToken(
                at = at,
                ts = ts,
                id = loginId,
                isForced = true,
            )
        NidLog.d(TAG, "deleteToken : $result")
        NidLoginManager.backup()
        viewModel.fetchSimpleLoginIdList()
    }

    private companion object {
        const val TAG = "NidSimpleLoginModalViewModel"
    }
}
