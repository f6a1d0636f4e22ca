/*
 * Produces one text line with the screen height and width in pixels, the rotation and the
 * orientation, for the device report. collectDisplayInfo starts from placeholders and fills them
 * from three helpers. Each helper catches its own errors and returns a fallback text, so the line
 * is still built when a lookup fails.
 */
package app.device

import android.content.Context
import android.content.res.Configuration
import android.view.Surface

object DisplayInfoCollector {

    fun collectDisplayInfo(androidContext: Context): String {
        var height = ""
        var width = ""
        var orientation = ""
        var rotation = "ROTATION_UNKNOWN"

        try {
            val screenSize = getScreenSize(androidContext)
            // getScreenSize puts the height first and the width second in the pair.
            height = screenSize.first
            width = screenSize.second
            rotation = getRotation(androidContext)
            orientation = getOrientation(androidContext)
        } catch (t: Throwable) {
            LogTags.getLogger().warn("collectDisplay error occur", t)
        }

        return "0.height: $height, 0.width: $width, 0.rotation: $rotation, 0.orientation: $orientation"
    }

    fun getOrientation(context: Context): String {
        return try {
            // Any orientation other than landscape or portrait, such as undefined, gives an empty
            // string.
            when (context.resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
                Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
                else -> ""
            }
        } catch (t: Throwable) {
            LogTags.getLogger().warn("getOrientation error occur", t)
            ""
        }
    }

    fun getRotation(context: Context): String {
        return try {
            // Reads the DISPLAY_SERVICE constant and calls getDisplays and getRotation by
            // reflection, using only the first display. A null service fails at !! and lands in
            // the catch.
            val display_service = context.javaClass.getField("DISPLAY_SERVICE").get(null) as String
            val manager = context.getSystemService(display_service)
            val getDisplays = manager!!.javaClass.getMethod("getDisplays")
            val displays = getDisplays.invoke(manager) as Array<*>?
            if (displays != null && displays.isNotEmpty() && displays[0] != null) {
                when (val rotation = displays[0]!!.javaClass.getMethod("getRotation").invoke(displays[0]) as Int) {
                    Surface.ROTATION_0 -> "ROTATION_0"
                    Surface.ROTATION_90 -> "ROTATION_90"
                    Surface.ROTATION_180 -> "ROTATION_180"
                    Surface.ROTATION_270 -> "ROTATION_270"
                    else -> "ROTATION_UNKNOWN_$rotation"
                }
            } else {
                "ROTATION_UNKNOWN"
            }
        } catch (t: Throwable) {
            LogTags.getLogger().warn("getRotation error occur", t)
            "ROTATION_UNKNOWN"
        }
    }

    fun getScreenSize(context: Context): Pair<String, String> {
        return try {
            val displayMetrics = context.resources.displayMetrics
            // Missing metrics give two empty strings instead of an exception.
            if (displayMetrics != null) {
                displayMetrics.heightPixels.toString() to displayMetrics.widthPixels.toString()
            } else {
                "" to ""
            }
        } catch (t: Throwable) {
            LogTags.getLogger().warn("getScreenSize error occur", t)
            "" to ""
        }
    }
}
