/*
 * Finishes a successful login. True either marks registration as pending or closes the modal and
 * opens the passkey bridge. False closes the modal and reports success. The success toast shows in
 * both cases.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidLoginProcess

internal class PasskeyEligibilityHandler(
    private val modalView: NidLoginModalView
) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        val needsGuide = params as Boolean
        if (needsGuide) {
            // While the web view is visible and logged in, the modal stays open.
            if (modalView.loginViewModel.isWebViewVisibleAndLoggedIn) {
                modalView.authViewModel.markPendingRegistration()
            } else {
                modalView.dismissAllowingStateLoss()
                modalView.activityViewModel.openPasskeyBridge(false)
            }
        } else {
            modalView.dismissAllowingStateLoss()
            modalView.activityViewModel.onSuccess()
        }
        NidAppContext.toast(
            NidLoginProcess.getLoginSuccessMessage(modalView.binding.root.context)
        )
    }
}
