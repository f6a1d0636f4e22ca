/*
 * Shows the find-ID guide button when asked to and passkey is available. A click on that button
 * logs the click, starts the find-ID transaction and closes the modal.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.navercorp.nid.nclicks.NidNClicks
import nid.login.HeaderType

internal class FindIdAccessibilityHandler(
    private val modalView: NidLoginModalView
) : (Boolean?) -> Unit {
    override fun invoke(params: Boolean?) {
        // The cast throws when params is null, so callers must pass true or false.
        handleFindIdVisibility(params as Boolean)
    }

    fun handleFindIdVisibility(shouldShow: Boolean) {
        // When false, the button is left as it is and is not hidden here.
        if (shouldShow && modalView.isPasskeyAvailable) {
            modalView.customToast.cancel()
            val findIdButton = modalView.binding.findIdGuideMessageView
            findIdButton.visibility = View.VISIBLE
            findIdButton.setOnClickListener { onFindIdClick(modalView, it) }
            findIdButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            // Places the guide button's id in the login form's traversal order relative to the
            // password field.
            modalView.binding.loginForm.setAccessibilityTraversalAfterPassword(findIdButton.id)
        }
    }

    companion object {
        fun onFindIdClick(modalView: NidLoginModalView, view: View) {
            NidNClicks.send("modallog.passwordless")
            modalView.activityViewModel.onTransaction(HeaderType.FIND_ID)
            modalView.dismissAllowingStateLoss()
        }
    }
}
