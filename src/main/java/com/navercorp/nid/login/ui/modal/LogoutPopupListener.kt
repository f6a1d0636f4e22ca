/*
 * Turns logout-popup choices into click-stat events and view-model calls. Cancel only records a
 * stat. Both delete options send the list-delete and confirm stats before calling
 * logoutAndDeleteToken, while plain logout uses the fragment's broadcaster.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.nclicks.NidNClicks
import app.login.popup.LogoutPopup

internal class LogoutPopupListener(
    private val fragment: LoginModalFragment
) : LogoutPopup.LogoutCallback {
    override fun onCancel() {
        NidNClicks.send("modalsso.logoutpopcnl")
    }

    override fun onDeleteAll() {
        NidNClicks.send("modalsso.popacclistdel")
        NidNClicks.send("modalsso.logoutpopconfirm")

        // A null account list becomes an empty list, so the call still runs, just with no ids.
        fragment.loginViewModel.logoutAndDeleteToken(
            NidAccountManager.getAccountList() ?: emptyList(),
            DeviceUtil.getUniqueDeviceId(fragment.context)
        )
    }

    override fun onDeleteCurrentId() {
        NidNClicks.send("modalsso.popacclistdel")
        NidNClicks.send("modalsso.logoutpopconfirm")

        // If there is no current full id, this returns after the stats are already sent, and
        // nothing is deleted.
        val currentAccount = NidLoginManager.getNaverFullId() ?: return
        fragment.loginViewModel.logoutAndDeleteToken(
            listOf(currentAccount),
            DeviceUtil.getUniqueDeviceId(fragment.context)
        )
    }

    override fun onClickLogout() {
        NidNClicks.send("modalsso.popsignout")
        NidNClicks.send("modalsso.logoutpopconfirm")

        fragment.loginViewModel.logout(broadcastSender = fragment.broadcastSender)
    }
}
