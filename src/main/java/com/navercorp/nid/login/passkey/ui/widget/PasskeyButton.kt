/*
 * Custom ConstraintLayout that inflates the passkey button layout into itself. Its label stays as
 * the layout sets it until showFullText replaces it with the full-text string resource.
 */
package com.navercorp.nid.login.passkey.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.PasskeyButtonBinding
import com.navercorp.nid.login.R
import kotlin.jvm.JvmOverloads

internal class PasskeyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Because attachToParent is true, the binding root becomes this view's child during
     * construction.
     */
    private val binding: PasskeyButtonBinding =
        PasskeyButtonBinding.inflate(LayoutInflater.from(context), this, true)

    fun showFullText() = binding.text.setText(R.string.passkey_button_full_text)
}
