package ads.render

import android.graphics.Matrix
import android.graphics.PointF

// Anchor flags: 2 pins to the right edge, 16 centers horizontally, 8 pins to the bottom edge,
// 32 centers vertically. Centering wins over edge pinning; the default (48) centers on both axes.
data class TransformOption(val size: PointF, val offset: PointF, val anchorType: Int = 48) {

    /**
     * True only when every bit of other is set in anchorType, so hasFlags(0) is always true.
     */
    fun hasFlags(other: Int): Boolean {
        return anchorType and other == other
    }

    fun containsZero(vararg checks: Int): Boolean {
        return checks.any { it == 0 }
    }

    /**
     * Scales a container-sized area to size, pivoting on the anchored point, e.g. size 100x50,
     * container 200x100, anchor 48 gives scale 0.5 about (100, 50). A zero dimension yields the
     * identity matrix.
     */
    internal fun createScaleMatrix(containerWidth: Int, containerHeight: Int): Matrix {
        val matrix = Matrix()
        if (!containsZero(containerWidth, containerHeight)) {
            val scaleX =  size.x / containerWidth
            val scaleY = size.y / containerHeight
            val px = when {
                hasFlags(16) -> containerWidth / 2F
                hasFlags(2) -> containerWidth.toFloat()
                else -> 0f
            }
            val py = when {
                hasFlags(32) -> containerHeight / 2F
                hasFlags(8) -> containerHeight.toFloat()
                else -> 0f
            }

            matrix.setScale(scaleX, scaleY, px, py)
            // Applied after the scale, so offset is in unscaled pixels.
            matrix.postTranslate(offset.x, offset.y)
        }
        return matrix
    }
}
