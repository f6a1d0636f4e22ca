/*
 * Shows a small anchored popup menu with three options (password search, ID search, sign-up) and
 * reports the chosen option through FindAndSignUpCallback. The constructor inflates the layout,
 * builds a 129dp-wide window and wires click listeners, content descriptions and the accessibility
 * reading order. Call show with an anchor view afterwards. Each option click sends a click-log
 * event, dismisses the window and then calls the matching callback. The dismiss listener reports
 * every dismissal through onDismiss, whatever caused it.
 */
package app.login.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.navercorp.nid.login.R
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.DimensionUtil
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.setAccessibilityButtonInfo
import app.binding2.FindAndSignUpPopupBinding
import resources.DrawableUtil

@Suppress("UNUSED")
class FindAndSignUpPopup(val context: Context, val callback: FindAndSignUpCallback) {
    /**
     * Created once in init and reused by every show and dismiss call, so one instance drives a
     * single window.
     */
    private val popupWindow : PopupWindow

    interface FindAndSignUpCallback {
        fun onDismiss()
        fun onSearchId()
        fun onSearchPassword()
        fun onSignUp()
    }

    init {
        val inflater = LayoutInflater.from(context)
        val binding = FindAndSignUpPopupBinding.inflate(inflater)
        val contentView : View = binding.root
        // The height wraps the content and the window is not focusable.
        popupWindow = PopupWindow(
            contentView,
            DimensionUtil.INSTANCE.dpToPx(129f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )

        // Touches outside the window neither dismiss it nor are consumed by it, while its own rows
        // still receive touches.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(
            DrawableUtil.getDrawable(
                contentView.context,
                android.R.color.transparent
            )
        )
        // Runs on every dismissal, including those from option clicks, the root click and
        // dismiss(), so onDismiss is reported once per close.
        popupWindow.setOnDismissListener(this::onDismissed)

        binding.findPasswordLayout.setOnClickListener { view -> onSearchPasswordClick(view) }
        binding.findIdLayout.setOnClickListener { view -> onSearchIdClick(view) }
        binding.signUpLayout.setOnClickListener { view -> onSignUpClick(view) }

        // The root is announced as a close button, and onRootClick acts on it only while
        // accessibility is enabled.
        binding.root.contentDescription = context.getString(R.string.nid_find_and_sign_up_popup_accessibility_close)
        binding.findPasswordLayout.contentDescription = context.getString(R.string.nid_find_and_sign_up_popup_accessibility_find_password)
        binding.findIdLayout.contentDescription = context.getString(R.string.nid_find_and_sign_up_popup_accessibility_find_id)
        binding.signUpLayout.contentDescription = context.getString(R.string.nid_find_and_sign_up_popup_accessibility_sign_up)
        binding.root.setAccessibilityButtonInfo()
        binding.findPasswordLayout.setAccessibilityButtonInfo()
        binding.findIdLayout.setAccessibilityButtonInfo()
        binding.signUpLayout.setAccessibilityButtonInfo()
        binding.root.setOnClickListener { view -> onRootClick(view) }

        // Screen readers move in this order: password, ID, sign-up, then the root that closes the
        // popup.
        binding.findPasswordLayout.accessibilityTraversalBefore = binding.findIdLayout.id
        binding.findIdLayout.accessibilityTraversalBefore = binding.signUpLayout.id
        binding.signUpLayout.accessibilityTraversalBefore = binding.root.id
    }

    private fun onDismissed() {
        callback.onDismiss()
    }

    /**
     * The window is dismissed before the option callback runs.
     */
    private fun onSearchPasswordClick(view: View) {
        NidNClicks.send("modallog.searchpass")
        popupWindow.dismiss()
        callback.onSearchPassword()
    }

    private fun onSearchIdClick(view: View) {
        NidNClicks.send("modallog.searchid")
        popupWindow.dismiss()
        callback.onSearchId()
    }

    private fun onSignUpClick(view: View) {
        NidNClicks.send("modallog.signup")
        popupWindow.dismiss()
        callback.onSignUp()
    }

    /**
     * Taps on the blank area are ignored for ordinary touch, so it closes the popup only for
     * accessibility users.
     */
    private fun onRootClick(view: View) {
        if (NidSystemInfo.isAccessibilityEnabled()) {
            popupWindow.dismiss()
        }
    }

    /**
     * Does nothing when the window is not showing, so repeated calls are harmless.
     */
    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * The x offset places the popup's left edge 95dp left of the anchor's right edge. At density 2
     * with a 300px anchor, that gives 300 − 190 = 110px. The 129dp width then reaches 34dp past
     * the anchor's right side, and the −6dp y offset lifts the popup over the anchor's bottom.
     */
    fun show(anchor: View) {
        val offsetX = anchor.width - DimensionUtil.INSTANCE.dpToPx(95f)
        val offsetY = DimensionUtil.INSTANCE.dpToPx(-6f)

        popupWindow.showAsDropDown(anchor, offsetX, offsetY)
    }

    companion object {
        const val TAG = "FindAndSignUpPopupWindow"
    }
}
