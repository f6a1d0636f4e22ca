package com.navercorp.nid.login.ui.modal

internal class PasskeyLoginResultHandler(
    private val modalView: NidLoginModalView
) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        val result = params as Boolean
        // Loading stops whatever the result, and only true starts the passkey flow, whose success
        // goes to PasskeyEligibilityHandler.
        modalView.binding.loginButton.hideLoading()
        if (result) {
            modalView.authViewModel.checkPasskeyEligibility(
                modalView.activityViewModel.entryPoint,
                callback = PasskeyEligibilityHandler(modalView)
            )
        }
    }
}
