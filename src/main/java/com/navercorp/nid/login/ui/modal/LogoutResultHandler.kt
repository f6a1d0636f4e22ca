/*
 * Handles a logout outcome, and a false value is ignored. If the listener asks the modal to close
 * on logout, it shows a toast, dismisses the modal and reports a cancel. Otherwise it fetches the
 * id list again and the modal stays open.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.R

internal class LogoutResultHandler(
    private val fragment: LoginModalFragment
) : (Boolean) -> Unit {
    override fun invoke(isLoggedOut: Boolean) {
        if (isLoggedOut) {
            if (fragment.loginListener.isModalViewFinishWhenLogout()) {
                NidAppContext.toast(R.string.nid_logout_message)
                fragment.dismissAllowingStateLoss()
                fragment.loginListener.onCancel()
            } else {
                fragment.loginViewModel.fetchSimpleLoginIdList()

                val accountList = NidAccountManager.getAccountList() ?: emptyList()
                // If no accounts remain, the system toast is used, since the list will be empty.
                // Otherwise the toast inside the modal is used.
                if (accountList.isEmpty()) {
                    NidAppContext.toast(R.string.nid_logout_message)
                } else {
                    fragment.modalToast.show(fragment.getString(R.string.nid_logout_message))
                }
            }
        }
    }
}
