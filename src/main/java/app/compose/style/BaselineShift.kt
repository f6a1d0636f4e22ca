/*
 * Wraps one Float multiplier as an inline value class, with presets +0.5 for superscript, −0.5 for
 * subscript and 0 for none.
 */
package app.compose.style

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

@Immutable
@JvmInline
value class BaselineShift(val multiplier: Float) {
    companion object {
        @Stable
        val Superscript = BaselineShift(0.5f)

        @Stable
        val Subscript = BaselineShift(-0.5f)

        @Stable
        val None = BaselineShift(0f)
    }
}
