package util

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import app.device.LogConfig
import app.device.SdkLog

/** Helpers of the log SDK's crash dialog (CrashReportDialog). */

/** dp to whole pixels for the dialog's padding. */
fun dpToPx(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

/** The SDK's diagnostic log. */
fun logTag(): SdkLog = LogConfig.logger

/** Records the crash time (the crash-loop guard). */
fun setLastCrashTime(context: Context, time: Long) = LogConfig.setLastCrashTime(context, time)

/**
 * On a watch (small round screen) the message is shown as the dialog's plain message; elsewhere in
 * a scrolling view with the icon.
 */
fun shouldShowMessage(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH
