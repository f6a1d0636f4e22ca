/*
 * Shows a message in the modal toast, skipping null, empty and whitespace-only strings.
 */
package com.navercorp.nid.login.ui.modal

internal class ModalToastMessageHandler(
    private val fragment: LoginModalFragment
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        if (message != null && message.isNotBlank()) {
            fragment.modalToast.show(message)
        }
    }
}
