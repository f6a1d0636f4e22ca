package helper

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.RadioButton

/**
 * Tells accessibility services that a row which is not a real RadioButton is one, checked or not
 * (written from its caller, NidRadioButtonView).
 */
internal class RadioAccessibilityDelegate(private val checked: Boolean) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = RadioButton::class.java.name
        info.isCheckable = true
        info.isChecked = checked
    }
}
