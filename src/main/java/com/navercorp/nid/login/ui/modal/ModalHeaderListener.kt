/*
 * Handles the header's add-account click. It always logs a stat first. It then moves to the login
 * header, or, when no more simple-login accounts may be added, shows the account-max toast inside
 * the modal.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ui.widget.NidModalHeaderView
import com.navercorp.nid.nclicks.NidNClicks
import nid.login.HeaderType

internal class ModalHeaderListener(
    private val fragment: LoginModalFragment
) : NidModalHeaderView.HeaderClickCallback {
    override fun onClick(view: View) {
        NidNClicks.send("modalsso.newaccount")
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(fragment.requireContext())) {
            fragment.loginListener.onTransaction(HeaderType.LOGIN)
        } else {
            fragment.modalToast.show(
                fragment.binding.root.context.getString(R.string.nid_modal_toast_simple_account_max)
            )
        }
    }
}
