/*
 * Reacts to login form events. The login button is enabled only while input is complete. The focus
 * bubble shows when the ID field gains focus and passkey can be used. A focused field opens the
 * soft keyboard and dismisses the find-and-sign-up popup.
 */
package com.navercorp.nid.login.ui.modal

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.ui.widget.NidLoginFormView

internal class LoginFormFocusListener(
    private val modalView: NidLoginModalView
) : NidLoginFormView.Callback {
    override fun onInputIncomplete() {
        modalView.binding.loginButton.isEnabled = false
    }

    override fun onIdFocusChanged(isFocused: Boolean) {
        if (isFocused && modalView.authViewModel.canUsePasskey()) {
            // isPasskeyPending limits the bubble to a single showing, because this class sets the
            // flag but never resets it.
            if (!modalView.isPasskeyPending) {
                modalView.isPasskeyPending = true
                modalView.focusBubble.show()
            }
        } else {
            modalView.focusBubble.hide()
        }
    }

    override fun onInputComplete() {
        modalView.binding.loginButton.isEnabled = true
    }

    override fun onFieldFocused(view: View) {
        NidLog.d("NidLoginModalView", "called onFocusable()")
        val context = modalView.binding.root.context
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        modalView.findAndSignUpPopup.dismiss()
    }
}
