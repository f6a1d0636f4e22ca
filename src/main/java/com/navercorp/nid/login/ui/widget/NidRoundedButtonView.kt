/*
 * Wraps an inner button and a progress animation in a LinearLayout and forwards click, enabled and
 * accessibility calls to that inner button. Text set from a string resource is shown bold while
 * the button is enabled and normal while it is disabled. setEnabled reapplies that style together
 * with the matching text colour. showLoading and hideLoading only show and run, or hide and stop,
 * the animation and leave the enabled state unchanged.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.navercorp.nid.login.NidResources
import app.binding2.RoundedButtonViewBinding

internal class NidRoundedButtonView : LinearLayout {

    private val binding: RoundedButtonViewBinding

    constructor(context: Context?) : super(context) {
        binding = RoundedButtonViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = RoundedButtonViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * This goes through applyTextStyle, unlike the String overload, which sets the text without
     * bold or normal spans.
     */
    fun setText(@StringRes textRes: Int) {
        val text: String = binding.root.context.getString(textRes)
        applyTextStyle(text)
    }

    fun setText(text: String) {
        binding.button.text = text
    }

    fun setAccessibility(text: String) {
        binding.button.contentDescription = text
    }

    /**
     * The style is chosen from the inner button's enabled flag, so that flag must be updated
     * before this is called.
     */
    private fun applyTextStyle(text: String) {
        val spannableString = SpannableString(text)
        if (binding.button.isEnabled) {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, 0)
        } else {
            spannableString.setSpan(StyleSpan(Typeface.NORMAL), 0, text.length, 0)
        }
        binding.button.text = spannableString
    }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.button.setOnClickListener(l)
    }

    /**
     * Reports the inner button's state rather than the outer layout's flag set by
     * super.setEnabled.
     */
    override fun isEnabled(): Boolean {
        return binding.button.isEnabled
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            binding.button.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    NidResources.Color2.nid_rounded_button_view_selector_enabled_button_text
                )
            )
        } else {
            binding.button.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    NidResources.Color2.nid_rounded_button_view_selector_disabled_button_text
                )
            )
        }
        // This must come before applyTextStyle, which picks bold or normal from this flag.
        // toString drops the old StyleSpan, so the new span does not stack on top of it.
        binding.button.isEnabled = enabled
        applyTextStyle(binding.button.text.toString())
    }

    fun showLoading() {
        binding.progressAnimation.run {
            visibility = VISIBLE
            playAnimation()
        }
    }

    fun hideLoading() {
        binding.progressAnimation.run {
            visibility = GONE
            cancelAnimation()
        }
    }

    fun markAccessible() {
        binding.button.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    fun markInaccessible() {
        binding.button.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}
