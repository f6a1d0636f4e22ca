/*
 * Draws a radio-style row whose checked state lives in a private flag. The state is shown by
 * swapping the icon drawable, recolouring the message and installing an accessibility delegate
 * built with that state. The message can contain a highlighted substring: setHighlight only stores
 * the substring and its colour, and check or uncheck applies them by rebuilding the text as a
 * SpannableString with colour spans. Because setText and setHighlight do not redraw, callers set
 * the text and highlight first and then call check or uncheck to see them styled. Both
 * constructors end with uncheck, so a new view starts unchecked.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.navercorp.nid.login.NidResources
import app.binding2.RadioButtonViewBinding
import resources.DrawableUtil
import helper.RadioAccessibilityDelegate

internal class NidRadioButtonView : ConstraintLayout {

    private val binding: RadioButtonViewBinding
    private var checked = false
    /**
     * When this is null or empty, the message is coloured with plain setTextColor instead of
     * spans.
     */
    private var highlightText: String? = null
    private var highlightColor: Int = Color.WHITE

    constructor(context: Context) : super(context) {
        binding = RadioButtonViewBinding.inflate(LayoutInflater.from(context), this, true)
        uncheck()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = RadioButtonViewBinding.inflate(LayoutInflater.from(context), this, true)
        uncheck()
    }

    val isChecked: Boolean
        get() = checked

    fun check() {
        checked = true
        binding.icon.background = DrawableUtil.getDrawable(
            binding.root.context,
            NidResources.Drawable2.icon_radio_button_checked
        )
        binding.message.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                NidResources.Color2.nid_radio_button_checked_text
            )
        )

        if (highlightText.isNullOrEmpty()) {
            binding.message.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    NidResources.Color2.nid_radio_button_checked_text
                )
            )
        } else {
            // Colour the whole message, then the highlighted part on top of it.
            val text = binding.message.text
            // For example, the message "Keep me signed in (recommended)" with the highlight
            // "(recommended)" gives start 18 and end 31. If the substring is absent, indexOf
            // returns -1 and the guard below skips the highlight span.
            val highlightStartIndex = text.indexOf(highlightText!!)
            val highlightEndIndex = highlightStartIndex + highlightText!!.length
            val spannableString = SpannableString(text)
            val description = ForegroundColorSpan(
                ContextCompat.getColor(
                    binding.root.context,
                    NidResources.Color2.nid_radio_button_checked_text
                )
            )
            val color = ForegroundColorSpan(highlightColor)
            // The base span covers the whole text, so the part outside the highlight keeps the
            // checked colour.
            spannableString.setSpan(description, 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (highlightStartIndex >= 0) {
                spannableString.setSpan(
                    color,
                    highlightStartIndex,
                    highlightEndIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            binding.message.text = spannableString
        }

        // The delegate is replaced on every state change so that it always carries the current
        // checked flag.
        accessibilityDelegate = RadioAccessibilityDelegate(true)
    }

    fun uncheck() {
        checked = false
        binding.icon.background = DrawableUtil.getDrawable(
            binding.root.context,
            NidResources.Drawable2.icon_radio_button_unchecked
        )

        val descriptionTextColor = ContextCompat.getColor(
            binding.root.context,
            NidResources.Color2.nid_radio_button_unchecked_text
        )

        if (highlightText.isNullOrEmpty()) {
            binding.message.setTextColor(descriptionTextColor)
        } else {
            val text = binding.message.text
            val spannableString = SpannableString(text)
            val description = ForegroundColorSpan(descriptionTextColor)
            spannableString.setSpan(
                description,
                0,
                text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.message.text = spannableString
        }
        accessibilityDelegate = RadioAccessibilityDelegate(false)
    }

    /**
     * Plain text replaces any earlier spans, and styling comes back only on the next check or
     * uncheck.
     */
    fun setText(text: String) {
        binding.message.text = text
    }

    /**
     * This only stores the values; nothing is redrawn until check or uncheck runs.
     */
    fun setHighlight(text: String?, @ColorInt color: Int) {
        this.highlightText = text
        this.highlightColor = color
    }

}
