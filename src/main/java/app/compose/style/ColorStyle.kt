/*
 * A text foreground backed by one solid color, with no brush; alpha is read from that color's own
 * alpha channel.
 */
package app.compose.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

internal data class ColorStyle(val value: Color) : TextForegroundStyle {
    override val color: Color
        get() = value

    override val brush: Brush?
        get() = null

    override val alpha: Float
        get() = color.alpha

    init {
        // Building this style with Color.Unspecified makes this call with a message that points to
        // TextForegroundStyle.Unspecified.
        if (value == Color.Unspecified) {
            k4.a_2.e("ColorStyle value must be specified, use TextForegroundStyle.Unspecified instead.")
        }
    }
}
