/*
 * Shows every message passed to accept as the modal's custom toast, blank ones included.
 */
package com.navercorp.nid.login.ui.modal

internal class ToastMessageListener(
    private val modalView: NidLoginModalView
) : NidLoginModalView.ResultCallback {
    override fun accept(message: String) {
        modalView.customToast.show(message)
    }
}
