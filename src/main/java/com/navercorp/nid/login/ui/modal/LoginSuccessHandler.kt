/*
 * When login succeeds, dismisses the modal, tells the listener, and then shows the success toast
 * using the binding's context. A false value is ignored.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidLoginProcess

internal class LoginSuccessHandler(private val fragment: LoginModalFragment) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            fragment.dismissAllowingStateLoss()
            fragment.loginListener.onSuccess()
            NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(fragment.binding.root.context))
        }
    }
}
