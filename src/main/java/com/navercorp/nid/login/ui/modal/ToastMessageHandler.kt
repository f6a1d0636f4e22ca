/*
 * Stops login loading, and for a non-blank message hides the find-ID guide before showing the
 * message as a custom toast.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View

internal class ToastMessageHandler(
    private val modalView: NidLoginModalView
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        modalView.binding.loginButton.hideLoading()
        if (!message.isNullOrBlank()) {
            modalView.binding.findIdGuideMessageView.visibility = View.GONE
            modalView.customToast.show(message)
        }
    }
}
