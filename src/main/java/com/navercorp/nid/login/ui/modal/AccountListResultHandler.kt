/*
 * Reacts to the loaded simple-login account list. A non-empty list gets a new adapter on the
 * recycler view, and an empty one switches the modal to the login header.
 */
package com.navercorp.nid.login.ui.modal

import login.ui.LoginIdListAdapter
import android.view.View
import nid.login.HeaderType
import nid.login.NidSimpleLoginId

internal class AccountListResultHandler(
    private val fragment: LoginModalFragment
) : (List<NidSimpleLoginId>) -> Unit {
    override fun invoke(accountList: List<NidSimpleLoginId>) {
        if (accountList.isNotEmpty()) {
            val adapter = LoginIdListAdapter(accountList, fragment.loginCallback, fragment.popupWindowCallback)
            fragment.binding.recyclerView.setAdapter(adapter)

            // The spacer shows only for exactly one account: size 1 shows it and size 2 hides it.
            if (accountList.size == 1) {
                fragment.binding.space.visibility = View.VISIBLE
            } else {
                fragment.binding.space.visibility = View.GONE
            }
        } else {
            fragment.loginListener.onTransaction(HeaderType.LOGIN)
        }
    }
}
