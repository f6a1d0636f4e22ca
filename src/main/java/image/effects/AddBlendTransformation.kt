/*
 * Returns a brightened copy of a bitmap: it draws the input onto a new ARGB_8888 bitmap of the
 * same size and density, then draws it again over itself with PorterDuff ADD.
 */
package image.effects

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

/**
 * Make a photo brighter using transfer mode ADD.
 */
class AddBlendTransformation : ImageEffect {
    override val key: String = javaClass.name
    override fun transform(input: Bitmap): Bitmap = brighten(input)

    companion object {
        @JvmStatic
        fun brighten(input: Bitmap): Bitmap {

            val output = Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888).apply {
                density = input.density
            }
            val canvas = Canvas(output)

            val destinationRect = Rect(0, 0, input.width, input.height)
            // Draw the image as background
            val paint = Paint()
            canvas.drawBitmap(input, null, destinationRect, paint)
            // Apply ADD mode
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
            // ADD sums source and destination per channel and saturates, so on an opaque pixel a
            // channel of 100 becomes 200 and 150 becomes 255.
            canvas.drawBitmap(input, null, destinationRect, paint)

            return output
        }
    }
}
