/*
 * Fetches status data for one login id through the view model, stores it as account status, and
 * refetches the simple login id list.
 */
package app.login.modal

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel

internal class CheckIdStatusAction(
    private val viewModel: NidSimpleLoginModalViewModel,
    private val loginId: String,
) {
    suspend operator fun invoke() {
        // A null status returns without touching view model state.
        val idStatusData = viewModel.getIdStatusData.getIdStatus(loginId) ?: return
        NidLog.d("NidSimpleLoginModalViewModel", "idStatusData : $idStatusData")
        // An empty status list also leaves account status and the id list untouched.
        if (idStatusData.isIdStatusListEmpty) {
            return
        }
        viewModel.updateAccountStatus(idStatusData)
        viewModel.fetchSimpleLoginIdList()
    }
}
