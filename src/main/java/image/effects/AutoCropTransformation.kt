/*
 * Trims transparent borders from a bitmap. Four scans move inward from the left, top, right and
 * bottom edges until they reach a column or row holding any pixel other than Color.TRANSPARENT.
 * The inclusive bounds they find are then copied out with Bitmap.createBitmap and returned along
 * with a RectF of those bounds. When no pixel is visible, every bound resets to its edge and the
 * whole image is copied.
 */
package image.effects

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF

/**
 * Crops the image to the minimum size by trimming the transparent part
 */
class AutoCropTransformation :
    ImageEffect {
    override val key: String = javaClass.name
    override fun transform(input: Bitmap): Bitmap {
        // Keeps only the cropped bitmap and drops the bounds.
        return cropToContent(input).second
    }

    companion object {
        @JvmStatic
        fun cropToContent(input: Bitmap): Pair<RectF, Bitmap> {
            val (w, h) = input.width to input.height

            // Bounds are inclusive pixel indices, so right and bottom start at the last column and
            // row rather than at the width and height.
            var left = 0
            var right = w - 1
            var top = 0
            var bottom = h - 1

            // Check Left margin
            while (left < w) {
                var columnIsVoid = true
                for (y in 0 until h) {
                    // Only the exact int 0 counts as empty, so a pixel with zero alpha but nonzero
                    // color bits is treated as content.
                    if (input.getPixel(left, y) != Color.TRANSPARENT) {
                        columnIsVoid = false
                        break
                    }
                }
                if (!columnIsVoid) {
                    break
                } else {
                    left++
                }
            }
            // No visible column: keep the left edge
            if (left == w) {
                left = 0
            }

            // Check Top Margin
            while (top < h) {
                var lineIsVoid = true
                for (x in 0 until w) {
                    if (input.getPixel(x, top) != Color.TRANSPARENT) {
                        lineIsVoid = false
                        break
                    }
                }
                if (!lineIsVoid) {
                    break
                } else {
                    top++
                }
            }
            // No visible line: keep the top edge
            if (top == h) {
                top = 0
            }

            // Check Right margin
            while (right >= 0) {
                var columnIsVoid = true
                for (y in 0 until h) {
                    if (input.getPixel(right, y) != Color.TRANSPARENT) {
                        columnIsVoid = false
                        break
                    }
                }
                if (!columnIsVoid) {
                    break
                } else {
                    right--
                }
            }
            // No visible column: keep the right edge
            if (right < 0) {
                right = w - 1
            }

            // Check Bottom margin
            while (bottom >= 0) {
                var lineIsVoid = true
                for (x in 0 until w) {
                    if (input.getPixel(x, bottom) != Color.TRANSPARENT) {
                        lineIsVoid = false
                        break
                    }
                }
                if (!lineIsVoid) {
                    break
                } else {
                    bottom--
                }
            }
            // No visible line: keep the bottom edge
            if (bottom < 0) {
                bottom = h - 1
            }

            // The +1 is needed because the bounds are inclusive: content in columns 3 through 6
            // gives left 3, right 6 and a width of 4.
            val newWidth = right - left + 1
            val newHeight = bottom - top + 1

            // right and bottom stay inclusive here, so the rect spans one pixel less in each
            // direction than the copied bitmap.
            val rect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

            val bitmap = Bitmap.createBitmap(input, left, top, newWidth, newHeight)
            return rect to bitmap
        }
    }
}
