/*
 * Builds the header row of a login modal from an inflated view binding and, depending on the
 * HeaderType, shows either the find-and-sign-up button or the add-ID button and wires its clicks
 * to a caller-supplied callback. Both buttons send their clicks to the same
 * HeaderClickCallback.onClick, so the callback can tell them apart only by the View it receives.
 * Accessibility is switched on or off for the option, find-and-sign-up and add-ID views together.
 * The find-and-sign-up description follows the icon rotation that the caller sets later.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.navercorp.nid.login.NidResources
import com.navercorp.nid.utils.setAccessibilityButtonInfo
import app.binding2.ModalHeaderBinding
import nid.login.HeaderType

internal class NidModalHeaderView : LinearLayout {

    /**
     * Both constructors create this binding by inflating the header layout and attaching it to
     * this view, so every method below can rely on it.
     */
    private val binding: ModalHeaderBinding

    constructor(context: Context?) : super(context) {
        binding = ModalHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = ModalHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setHeaderType(type: HeaderType, callback: HeaderClickCallback) {
        // Each branch only changes its own button. LOGIN leaves addOtherId's visibility as it was,
        // and SIMPLE leaves findAndSignUp's, while any other type hides both.
        when (type) {
            HeaderType.LOGIN -> {
                binding.findAndSignUp.visibility = VISIBLE
                binding.findAndSignUp.setOnClickListener { v ->
                    dispatchFindClick(
                        callback,
                        v
                    )
                }
                // The button starts with the close description; setOptionIconRotation switches it
                // to the open wording when the icon is turned to 180 degrees.
                binding.findAndSignUp.contentDescription =
                    context.getString(NidResources.StringRes.nid_modal_header_view_accessibility_close_find_and_sign_up)
                binding.findAndSignUp.setAccessibilityButtonInfo()
            }
            HeaderType.SIMPLE -> {
                binding.addOtherId.visibility = VISIBLE
                binding.addOtherId.setOnClickListener { v -> dispatchAddClick(callback, v) }
                binding.addOtherId.contentDescription =
                    context.getString(NidResources.StringRes.nid_modal_header_view_accessibility_add_id)
                binding.addOtherId.setAccessibilityButtonInfo()
            }
            else -> {
                binding.findAndSignUp.visibility = GONE
                binding.addOtherId.visibility = GONE
            }
        }
    }

    fun markAccessible() {
        binding.option.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.findAndSignUp.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.addOtherId.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    fun markInaccessible() {
        binding.option.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.findAndSignUp.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.addOtherId.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun setOptionIconRotation(rotation: Float) {
        binding.findAndSignUp.setIconRotation(rotation)
        // Only exactly 180f counts as open. Any other angle, such as 0f or 90f, gets the close
        // description.
        binding.findAndSignUp.contentDescription = if (rotation == 180f) {
            context.getString(NidResources.StringRes.nid_modal_header_view_accessibility_open_find_and_sign_up)
        } else {
            context.getString(NidResources.StringRes.nid_modal_header_view_accessibility_close_find_and_sign_up)
        }
    }

    private companion object {

        private fun dispatchFindClick(callback: HeaderClickCallback, v: View) {
            callback.onClick(v)
        }

        private fun dispatchAddClick(callback: HeaderClickCallback, v: View) {
            callback.onClick(v)
        }

    }

    /**
     * One method serves both header buttons, so implementations compare the passed View to know
     * which one was clicked.
     */
    interface HeaderClickCallback {
        fun onClick(v: View)
    }
}
