/*
 * Keeps the add-account form's sign-in button and passkey hint in step with form callbacks,
 * writing straight into the hosting activity's binding. Both input callbacks rebuild the same
 * localized label and set enablement, colour and a normal or bold span together. Id-field focus
 * shows a passkey bubble at most once, guarded by the activity's popupShown flag, and any focused
 * field asks for the soft keyboard.
 */
package com.navercorp.nid.login.simple

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.passkey.PasskeyFocusBubble
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ui.widget.NidLoginFormView
import androidx.core.content.ContextCompat

internal class SimpleIdAddFormListener(
    private val activity: NidSimpleIdAddActivity
) : NidLoginFormView.Callback {

    override fun onInputIncomplete() {
        activity.binding.loginButton.isEnabled = false

        val str = activity.getString(R.string.nid_normal_login_sign_in)
        val builder = SpannableString(str)

        activity.binding.loginButton.setTextColor(ContextCompat.getColor(activity.binding.root.context, R.color.normal_login_text_sign_in_disabled))
        // The span runs from 0 to str.length, so the whole label is styled. A new SpannableString
        // is built on each call, so no earlier bold span survives.
        builder.setSpan(StyleSpan(Typeface.NORMAL), 0, str.length, 0)

        activity.binding.loginButton.text = builder
    }

    override fun onInputComplete() {
        activity.binding.loginButton.isEnabled = true

        val str = activity.getString(R.string.nid_normal_login_sign_in)
        val builder = SpannableString(str)

        activity.binding.loginButton.setTextColor(ContextCompat.getColor(activity.binding.root.context, R.color.normal_login_text_sign_in_enabled))
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, str.length, 0)

        activity.binding.loginButton.text = builder
    }

    override fun onIdFocusChanged(hasFocus: Boolean) {
        if (hasFocus && activity.isPasskeyAvailable) {
            val button = activity.binding.passkeyButton
            val popupBubble = PasskeyFocusBubble(button, true)

            // The flag is set before show(), so later focus events skip the bubble for as long as
            // popupShown stays true.
            if (!activity.popupShown) {
                activity.popupShown = true
                popupBubble.show()
            }
        }
    }

    override fun onFieldFocused(target: View) {
        val imm = activity.binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
    }
}
