/*
 * A text foreground backed by a shader brush with its own alpha; color always reports Unspecified,
 * and brush returns the wrapped shader.
 */
package app.compose.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush

internal data class BrushStyle(
    val value: ShaderBrush,
    override val alpha: Float,
) : TextForegroundStyle {
    override val color: Color
        get() = Color.Unspecified

    override val brush: Brush
        get() = value
}
