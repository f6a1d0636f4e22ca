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

    /** True while the system's battery optimization applies to this app (it is not exempted). */
    @JvmStatic
    fun isBatteryOptimization(): Boolean {
        val context = NidAppContext.ctx
        val manager = context.getSystemService(Context.POWER_SERVICE) as? android.os.PowerManager ?: return false
        return !manager.isIgnoringBatteryOptimizations(context.packageName)
    }
}
