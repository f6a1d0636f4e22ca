package app.passkey

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.binding2.PasskeyFocusBubbleBinding

/**
 * The bubble that points at the passkey button, shown above it (or below it) while the ID field has
 * focus; a tap outside closes it.
 */
class PasskeyFocusBubble(
    private val targetView: View,
    private val isAboveTarget: Boolean = false,
) {
    private var popup: PopupWindow? = null

    fun show() {
        val binding = PasskeyFocusBubbleBinding.inflate(LayoutInflater.from(targetView.context))
        val popup = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply { isOutsideTouchable = true }
        binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val yOffset = if (isAboveTarget) -(targetView.height + binding.root.measuredHeight) else 0
        popup.showAsDropDown(targetView, 0, yOffset)
        this.popup = popup
    }

    /** Closes the bubble if it is showing. */
    fun hide() {
        popup?.dismiss()
        popup = null
    }
}
