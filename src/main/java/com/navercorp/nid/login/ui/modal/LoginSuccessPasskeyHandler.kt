/*
 * Ends the modal login for both outcomes. The modal is dismissed and the success toast is shown
 * every time, while the flag chooses between the passkey bridge (true) and plain success (false).
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidLoginProcess

internal class LoginSuccessPasskeyHandler(
    private val fragment: NidLoginModalView,
    private val passkeyEnabled: Boolean
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        fragment.dismissAllowingStateLoss()
        if (isSuccess) {
            fragment.activityViewModel.openPasskeyBridge(passkeyEnabled)
        } else {
            fragment.activityViewModel.onSuccess()
        }
        NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(fragment.binding.root.context))
    }
}
