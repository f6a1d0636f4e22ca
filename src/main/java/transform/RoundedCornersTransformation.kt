/*
 * Draws a bitmap into a rectangle with each corner radius set on its own, sized from the requested
 * Size. transform gets a packed Long from calculateSize, takes the output width and height from
 * it, and builds a paint from the input. It then draws either one round rect or a path with
 * per-corner radii. The cache key lists all four radii in constructor order, so instances with the
 * same radii are equal under Transformation.
 */
package transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import coil3.util.v_2
import kotlin.math.roundToInt
import sizing.Dimension
import sizing.Scale
import sizing.Size
import sizing.isOriginal

internal class RoundedCornersTransformation(
    private val topLeft: Float = 0f,
    private val topRight: Float = 0f,
    private val bottomLeft: Float = 0f,
    private val bottomRight: Float = 0f
) : Transformation() {

    /**
     * Zero radii are allowed. Any negative radius throws IllegalArgumentException at construction.
     */
    init {
        require(
            topLeft >= 0f && topRight >= 0f && bottomLeft >= 0f && bottomRight >= 0f
        ) { "All radii must be >= 0." }
    }

    constructor(radius: Float) : this(radius, radius, radius, radius)

    /**
     * Instances that differ in any corner get distinct keys, and so they are unequal under
     * Transformation.equals.
     */
    override val cacheKey = "${RoundedCornersTransformation::class.qualifiedName}" +
        "-$topLeft,$topRight,$bottomLeft,$bottomRight"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val packedSize = calculateSize(
            bitmap = input,
            size = size,
        )
        val dstWidth = v_2.f(packedSize)
        val dstHeight = v_2.g(packedSize)

        val output = Bitmap.createBitmap(
            dstWidth,
            dstHeight,
            coil3.util.b_2.d(input),
        )

        val canvas = Canvas(output)

        val paint = AdSystem2.createPaint(
            input = input,
            dstWidth = dstWidth,
            dstHeight = dstHeight,
        )

        val tl = topLeft
        val tr = topRight
        val bl = bottomLeft
        val br = bottomRight

        // When all four radii match, one drawRoundRect with rx and ry both set to tl is enough.
        // Otherwise a path with per-corner radii is needed.
        val isTrivial = tl == tr && tr == bl && bl == br

        if (isTrivial) {
            canvas.drawRoundRect(
                0f,
                0f,
                dstWidth.toFloat(),
                dstHeight.toFloat(),
                tl,
                tl,
                paint,
            )
        } else {
            canvas.drawPath(
                Path().apply {
                    // The array holds x,y radius pairs clockwise from the top-left: top-left,
                    // top-right, bottom-right, bottom-left. That is why br comes before bl.
                    addRoundRect(
                        RectF(
                            0f,
                            0f,
                            dstWidth.toFloat(),
                            dstHeight.toFloat(),
                        ),
                        floatArrayOf(tl, tl, tr, tr, br, br, bl, bl),
                        Path.Direction.CW,
                    )
                },
                paint,
            )
        }

        return output
    }

    fun calculateSize(bitmap: Bitmap, size: Size): Long {
        // An original size keeps the bitmap's own width and height.
        if (size.isOriginal) {
            return v_2.b(
                bitmap.width,
                bitmap.height,
            )
        }

        val dstWidth = size.component1()
        val dstHeight = size.component2()

        if (dstWidth is Dimension.Pixels && dstHeight is Dimension.Pixels) {
            // Skip calculating the scale if both dimensions are defined.
            return v_2.b(
                dstWidth.px,
                dstHeight.px,
            )
        }

        // Undefined dimensions are passed as Int.MIN_VALUE.
        val widthDimension = size.width
        val heightDimension = size.height
        val scale = coil3.decode.l_2.d(
            bitmap.width,
            bitmap.height,
            if (widthDimension is Dimension.Pixels) widthDimension.px else Int.MIN_VALUE,
            if (heightDimension is Dimension.Pixels) heightDimension.px else Int.MIN_VALUE,
            Scale.FILL,
        )

        // Both sides use the same factor, so the aspect ratio is kept. For example, a factor of
        // 0.5 on a 401x300 bitmap gives 201x150, because roundToInt rounds 200.5 up.
        return v_2.b(
            (scale * bitmap.width).roundToInt(),
            (scale * bitmap.height).roundToInt(),
        )
    }

}
