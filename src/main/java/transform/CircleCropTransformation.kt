/*
 * Crops a bitmap to a circle whose diameter is the input's shorter side, ignoring the requested
 * size. For a 300x200 input the output is 200x200, and the circle is drawn at (100, 100) with
 * radius 100 using the paint from AdSystem2.createPaint, built for those dimensions.
 */
package transform

import android.graphics.Bitmap
import android.graphics.Canvas
import sizing.Size

internal class CircleCropTransformation : Transformation() {

    /**
     * Use the class name as the cache key.
     */
    override val cacheKey: String = "${CircleCropTransformation::class.qualifiedName}"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val diameter = minOf(input.width, input.height)

        val output = Bitmap.createBitmap(
            diameter,
            diameter,
            coil3.util.b_2.d(input),
        )

        val canvas = Canvas(output)

        val paint = AdSystem2.createPaint(
            input = input,
            dstWidth = diameter,
            dstHeight = diameter,
        )

        val radius = diameter / 2f

        canvas.drawCircle(radius, radius, radius, paint)

        return output
    }

}
