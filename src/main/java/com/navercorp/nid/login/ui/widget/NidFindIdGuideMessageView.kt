/*
 * A dismissible guide banner: on creation it inflates FindIdGuideMessageBinding into itself, shows
 * the find-id guide string as HTML and wires the close button to hide the whole view. Both
 * constructors inflate first and only then call setupViews, because setup reads the binding.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.R
import com.navercorp.nid.utils.setAccessibilityButtonInfo
import app.binding2.FindIdGuideMessageBinding

internal class NidFindIdGuideMessageView : ConstraintLayout {
    /**
     * Public, so code outside the class can reach the child views.
     */
    val binding: FindIdGuideMessageBinding

    constructor(context: Context) : super(context) {
        binding = FindIdGuideMessageBinding.inflateWithParent(
            LayoutInflater.from(context), this, true
        )

        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = FindIdGuideMessageBinding.inflateWithParent(
            LayoutInflater.from(context), this, true
        )

        setupViews()
    }

    private fun setupViews() {
        // Parsed as HTML, so tags in the string resource become styling instead of literal text.
        binding.message.text = Html.fromHtml(
            binding.root.context.getString(R.string.nid_modal_toast_guide_find_id_modal)
        )
        // GONE hides this whole view and frees its layout space; nothing here shows it again.
        binding.closeButton.setOnClickListener { visibility = View.GONE }

        // The int overload of setFocusable exists only from API 26, so older devices skip this
        // block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.root.setFocusable(View.NOT_FOCUSABLE)
            binding.root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        binding.message.setAccessibilityButtonInfo()

        // Label that screen readers announce for the close button.
        binding.closeButton.contentDescription =
            context.getString(R.string.nid_find_id_guide_message_view_accessibility_close)
    }
}
