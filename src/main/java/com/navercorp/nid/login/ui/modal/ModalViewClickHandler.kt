/*
 * Ignores its argument and starts passkey authentication, and requireContext throws when the modal
 * has no context.
 */
package com.navercorp.nid.login.ui.modal

internal class ModalViewClickHandler(
    private val modalView: NidLoginModalView
) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        val context = modalView.requireContext()
        modalView.authViewModel.authByPasskey(context)
    }
}
