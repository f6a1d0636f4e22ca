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
import com.navercorp.nid.utils.show
import app.binding2.FindAndSignUpPopupBinding
import drawable.DrawableUtil
import res.R2

/**
 * Item taps dismiss before calling the callback, and PopupWindow.dismiss() runs the dismiss
 * listener, so onDismiss reaches the callback before onSearchId, onSearchPassword or onSignUp.
 */
@Suppress("UNUSED")
class FindAndSignUpPopup(val context: Context, val callback: FindAndSignUpCallback) {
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
        popupWindow = PopupWindow(
            contentView,
            DimensionUtil.dpToPx(129f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )

        // Neither focusable nor outside-touchable, so taps outside the popup do not close it.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(
            DrawableUtil.getDrawable(
                contentView.context,
                R2.ColorRes.transparent
            )
        )
        popupWindow.setOnDismissListener(this::onDismissed)

        binding.findPassword.setOnClickListener { view -> onSearchPasswordClick(view) }
        binding.findId.setOnClickListener { view -> onSearchIdClick(view) }
        binding.signUp.setOnClickListener { view -> onSignUpClick(view) }

        binding.root.contentDescription = context.getString(R.string.nid_find_and_sign_up_popup_accessibility_close)
        binding.findPassword.contentDescription = context.getString(R.string.nid_find_and_sign_up_popup_accessibility_find_password)
        binding.findId.contentDescription = context.getString(R.string.nid_find_and_sign_up_popup_accessibility_find_id)
        binding.signUp.contentDescription = context.getString(R.string.nid_find_and_sign_up_popup_accessibility_sign_up)
        binding.root.setAccessibilityButtonInfo()
        binding.findPassword.setAccessibilityButtonInfo()
        binding.findId.setAccessibilityButtonInfo()
        binding.signUp.setAccessibilityButtonInfo()
        // The root closes the popup only while accessibility is on. This gives screen-reader users
        // a close target, since outside taps are off.
        binding.root.setOnClickListener { view -> onRootClick(view) }

        // Reading order is find password, find id, sign up, then the close root.
        binding.findPassword.accessibilityTraversalBefore = binding.findId.id
        binding.findId.accessibilityTraversalBefore = binding.signUp.id
        binding.signUp.accessibilityTraversalBefore = binding.root.id
    }

    private fun onDismissed() {
        callback.onDismiss()
    }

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

    private fun onRootClick(view: View) {
        if (NidSystemInfo.isAccessibilityEnabled()) {
            popupWindow.dismiss()
            callback.onDismiss()
        }
    }

    /**
     * Guarded so that calling this on a hidden popup does nothing.
     */
    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun show(anchor: View) {
        // Places the popup 95dp in from the anchor's right edge. For example, a 300px anchor at
        // density 2 gives 300 - 190 = 110px.
        val offsetX = anchor.width - DimensionUtil.dpToPx(95f)
        // A negative y offset moves the popup up 6dp, so it overlaps the anchor's bottom.
        val offsetY = DimensionUtil.dpToPx(-6f)

        popupWindow.show(anchor, offsetX, offsetY)
    }

    companion object {
        const val TAG = "FindAndSignUpPopupWindow"
    }
}
