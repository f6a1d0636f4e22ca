package com.navercorp.nid.utils

import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.navercorp.nid.NidAppContext

/**
 * Device settings the sign-in screens read.
 */
object NidSystemInfo {
    /** True while an accessibility service (a screen reader) is on. */
    @JvmStatic
    fun isAccessibilityEnabled(): Boolean {
        val manager = NidAppContext.ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        return manager?.isEnabled == true
    }
}
