package camera.settings

import android.hardware.camera2.CaptureRequest
import android.os.Build
import androidx.annotation.OptIn
import androidx.camera.core.impl.Config.OptionPriority
import androidx.camera.camera2.impl.Camera2ImplConfig
import androidx.camera.camera2.interop.ExperimentalCamera2Interop

/**
 * Compatibility layer for Camera settings that may not be available on all Android versions.
 */
object CameraSettingsHelper {
    /**
     * Sets the [CaptureRequest.CONTROL_SETTINGS_OVERRIDE] capture option to zoom on API 34 and above.
     * On older versions the options are left unchanged.
     */
    @OptIn(markerClass = [ExperimentalCamera2Interop::class])
    @JvmStatic
    fun applyControlSettingsOverride(options: Camera2ImplConfig.Builder, priority: OptionPriority) {
        // CONTROL_SETTINGS_OVERRIDE exists only from API 34, so older devices skip the option
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The caller's priority decides how this value competes with the same option set by
            // other configs.
            options.setCaptureRequestOptionWithPriority(
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM,
                priority
            )
        }
    }
}
