/*
 * Colour helpers built on android.graphics.Color: parsing that accepts a trailing alpha byte, and
 * applying a fractional alpha to an existing colour.
 */
package app.ads.core

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

object ColorUtils {
    /**
     * Parse to color but support #RRGGBBAA.
     */
    @JvmStatic
    @ColorInt
    fun String.parseColor(): Int {
        require(this[0] == '#' || length == 7 || length == 9) { "Unknown color." }

        var colorStringFixAlpha = this
        // replace RRGGBBAA to AARRGGBB
        if (colorStringFixAlpha.length == 9) {
            // Moves the last two hex digits to the front, so "#11223344" becomes "#44112233".
            colorStringFixAlpha = "#" + substring(7) + substring(1, 7)
        }

        // parse color in AARRGGBB
        return Color.parseColor(colorStringFixAlpha)
    }

    @JvmStatic
    @ColorInt
    fun withAlpha(
        @ColorInt color: Int,
        @FloatRange(from = 0.0, to = 1.0) alpha: Float
    ): Int {
        require(alpha in 0.0..1.0) { "alpha must be between 0 and 1." }
        // Rounds to the nearest step: alpha 0.5 gives 127.5 + 0.5 = 128, and 1.0 gives 255.
        val alphaInt = (alpha * 255.0f + 0.5f).toInt()
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alphaInt)
    }
}
