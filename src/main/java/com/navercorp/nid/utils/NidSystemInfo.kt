package com.navercorp.nid.utils

import android.app.KeyguardManager
import android.content.Context
import android.content.res.Configuration
import android.telephony.TelephonyManager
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

    /** True when the device has a screen lock (PIN, pattern or password), which passkeys need. */
    @JvmStatic
    fun isDeviceLocked(): Boolean {
        val manager = NidAppContext.ctx.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        return manager?.isDeviceSecure == true
    }

    /** True when a SIM card is in the device (its state is neither absent nor unknown). */
    @JvmStatic
    fun hasSim(): Boolean {
        val manager = NidAppContext.ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
        return manager.simState != TelephonyManager.SIM_STATE_ABSENT && manager.simState != TelephonyManager.SIM_STATE_UNKNOWN
    }

    /** True while the context shows the night (dark) theme. */
    @JvmStatic
    fun isDarkMode(context: Context?): Boolean =
        context != null && (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
}
