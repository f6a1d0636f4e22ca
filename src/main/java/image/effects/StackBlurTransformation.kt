/*
 * Blurs a bitmap with a stack blur. The input is first drawn downscaled by the sampling factor
 * onto a new ARGB_8888 bitmap. A horizontal pass then writes blurred red, green and blue into
 * separate arrays, and a vertical pass blurs those arrays back into the pixel array while keeping
 * each pixel's alpha. Each pass slides a circular stack of 2·radius+1 samples along a row or
 * column and keeps running weighted sums, so each sliding step costs the same whatever the radius.
 * The result is the downscaled bitmap, not scaled back up, and a radius below 1 returns the input
 * untouched.
 */
package image.effects

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.abs

/**
 * Stack blur, keeps the bitmap alpha as well
 *
 * @param radius the blur intensity. Default value is DEFAULT_RADIUS
 * @param sampling the factor by which the image is downscaled before blurring.
 *  Use 1 for the origin size. Default value is DEFAULT_SAMPLING
 */
class StackBlurTransformation
    /**
     * Generates Java overloads so Java callers can also omit the default arguments.
     */
    @JvmOverloads
    constructor(
        private val radius: Int = DEFAULT_RADIUS,
        private val sampling: Int = DEFAULT_SAMPLING,
    ) : ImageEffect {
        // Includes both settings, e.g. image.effects.StackBlurTransformation-25,1 with the
        // defaults, so differently configured instances get different keys.
        override val key: String = javaClass.name + "-" + radius + "," + sampling

        override fun transform(input: Bitmap): Bitmap {
            return blur(input, radius, sampling)
        }

        companion object {
            const val DEFAULT_RADIUS = 25
            const val DEFAULT_SAMPLING = 1

            @JvmStatic
            fun blur(
                bitmap: Bitmap,
                radius: Int,
                sampling: Int,
            ): Bitmap {
                // No copy is made in this case: the caller gets the same bitmap instance back.
                if (radius < 1) {
                    return bitmap
                }

                // Scale image
                val input =
                    run {
                        val width = bitmap.width
                        val height = bitmap.height
                        // Integer division, so 1000x600 with sampling 4 gives 250x150. sampling
                        // must be at least 1, and a sampling larger than either side gives a zero
                        // dimension that createBitmap rejects.
                        val scaledWidth = width / sampling
                        val scaledHeight = height / sampling
                        Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888).apply {
                            density = bitmap.density
                            val paint = Paint()
                            paint.flags = Paint.FILTER_BITMAP_FLAG
                            val canvas = Canvas(this)
                            val scale = 1f / sampling
                            // Scaling the canvas by 1/sampling lets the full-size drawBitmap fit
                            // the smaller bitmap.
                            canvas.scale(scale, scale)
                            canvas.drawBitmap(bitmap, 0f, 0f, paint)
                        }
                    }

                val w: Int = input.width
                val h: Int = input.height
                val pix = IntArray(w * h)

                // pix holds row-major ARGB ints at index y*w + x; r, g and b will hold the
                // horizontal pass result for each channel.
                input.getPixels(pix, 0, w, 0, 0, w, h)
                val wm = w - 1
                val hm = h - 1
                // div is the stack length, the window of samples each output pixel draws on:
                // radius 25 gives 51.
                val div = radius + radius + 1
                val r = IntArray(w * h)
                val g = IntArray(w * h)
                val b = IntArray(w * h)
                var rsum: Int
                var gsum: Int
                var bsum: Int
                var x: Int
                var y: Int
                var i: Int
                var p: Int
                var yp: Int
                var yi: Int
                var yw: Int
                var stackstart: Int
                var stackpointer: Int
                var rbs: Int
                val vmin = IntArray(w.coerceAtLeast(h))
                // divsum becomes (radius+1)^2, the total of the triangle weights 1, 2, …,
                // radius+1, …, 2, 1; radius 25 gives 676.
                var divsum = (div + 1) shr 1
                divsum *= divsum
                // Lookup table dividing the weighted sums by divsum
                val dv = IntArray(256 * divsum)
                // A weighted channel sum never exceeds 255·divsum, so 256·divsum entries cover
                // every index; radius 25 needs 173,056 ints.
                i = 0
                while (i < 256 * divsum) {
                    dv[i] = i / divsum
                    i++
                }
                yp = 0
                yw = 0
                // Circular buffer of the div RGB samples currently in the window.
                val stack = Array(div) { IntArray(3) }
                var routsum: Int
                var goutsum: Int
                var boutsum: Int
                var rinsum: Int
                var ginsum: Int
                var binsum: Int
                val radiusPlusOne = radius + 1
                // Horizontal pass
                y = 0
                // Sums restart for each row: rsum is the weighted window total, outsum adds the
                // samples at or left of the center, and insum adds those right of it.
                while (y < h) {
                    rinsum = 0
                    ginsum = rinsum
                    binsum = ginsum
                    routsum = binsum
                    goutsum = routsum
                    boutsum = goutsum
                    rsum = boutsum
                    gsum = rsum
                    bsum = gsum
                    i = -radius
                    while (i <= radius) {
                        // Indices outside the row clamp to its first or last pixel, so edges are
                        // extended rather than read from a neighboring row.
                        p = yp + wm.coerceAtMost(i.coerceAtLeast(0))
                        run {
                            stack[i + radius][0] = pix[p] and 0xff0000 shr 16
                            stack[i + radius][1] = pix[p] and 0xff00 shr 8
                            stack[i + radius][2] = pix[p] and 0xff
                        }
                        // Weight falls off linearly from radius+1 at the center to 1 at the window
                        // ends.
                        rbs = radiusPlusOne - abs(i)
                        rsum += stack[i + radius][0] * rbs
                        gsum += stack[i + radius][1] * rbs
                        bsum += stack[i + radius][2] * rbs
                        if (i > 0) {
                            rinsum += stack[i + radius][0]
                            ginsum += stack[i + radius][1]
                            binsum += stack[i + radius][2]
                        } else {
                            routsum += stack[i + radius][0]
                            goutsum += stack[i + radius][1]
                            boutsum += stack[i + radius][2]
                        }
                        i += 1
                    }
                    stackpointer = radius
                    x = 0
                    while (x < w) {
                        r[yp] = dv[rsum]
                        g[yp] = dv[gsum]
                        b[yp] = dv[bsum]
                        // Sliding one step works like this. Subtracting outsum lowers every
                        // left-side weight by one. The oldest sample then leaves and the pixel
                        // radius+1 ahead enters insum. Adding insum raises every right-side
                        // weight, and the new center moves from insum to outsum. With radius 1 and
                        // reds 10, 20, 30, 40, x=0 starts at 10+2·10+20=50 (output 12), and the
                        // step gives 80, which is 10+2·20+30 for x=1.
                        rsum -= routsum
                        gsum -= goutsum
                        bsum -= boutsum
                        // Adding div keeps the index non-negative before the modulo; this slot
                        // holds the leftmost, oldest sample.
                        stackstart = stackpointer - radius + div
                        run {
                            routsum -= stack[stackstart % div][0]
                            goutsum -= stack[stackstart % div][1]
                            boutsum -= stack[stackstart % div][2]
                        }
                        if (y == 0) {
                            // The look-ahead column depends only on x, so it is computed on the
                            // first row and reused for every later row.
                            vmin[x] = (x + radius + 1).coerceAtMost(wm)
                        }
                        p = pix[yw + vmin[x]]
                        run {
                            stack[stackstart % div][0] = p and 0xff0000 shr 16
                            stack[stackstart % div][1] = p and 0xff00 shr 8
                            stack[stackstart % div][2] = p and 0xff
                        }
                        run {
                            rinsum += stack[stackstart % div][0]
                            ginsum += stack[stackstart % div][1]
                            binsum += stack[stackstart % div][2]
                        }
                        rsum += rinsum
                        gsum += ginsum
                        bsum += binsum
                        stackpointer = (stackpointer + 1) % div
                        run {
                            routsum += stack[stackpointer % div][0]
                            goutsum += stack[stackpointer % div][1]
                            boutsum += stack[stackpointer % div][2]
                        }
                        run {
                            rinsum -= stack[stackpointer % div][0]
                            ginsum -= stack[stackpointer % div][1]
                            binsum -= stack[stackpointer % div][2]
                        }
                        yp += 1
                        x += 1
                    }
                    yw += w
                    y += 1
                }
                // Vertical pass
                x = 0
                // The vertical pass reads the horizontal results from r, g and b and never from
                // pix, so pix still holds the original alpha that it writes back.
                while (x < w) {
                    rinsum = 0
                    ginsum = rinsum
                    binsum = ginsum
                    routsum = binsum
                    goutsum = routsum
                    boutsum = goutsum
                    rsum = boutsum
                    gsum = rsum
                    bsum = gsum
                    // yp starts radius rows above the top, and max(0, yp) below repeats the first
                    // row for those rows.
                    yp = -radius * w
                    i = -radius
                    while (i <= radius) {
                        yi = 0.coerceAtLeast(yp) + x
                        run {
                            stack[i + radius][0] = r[yi]
                            stack[i + radius][1] = g[yi]
                            stack[i + radius][2] = b[yi]
                        }
                        rbs = radiusPlusOne - abs(i)
                        rsum += r[yi] * rbs
                        gsum += g[yi] * rbs
                        bsum += b[yi] * rbs
                        if (i > 0) {
                            rinsum += stack[i + radius][0]
                            ginsum += stack[i + radius][1]
                            binsum += stack[i + radius][2]
                        } else {
                            routsum += stack[i + radius][0]
                            goutsum += stack[i + radius][1]
                            boutsum += stack[i + radius][2]
                        }
                        // yp stops advancing at the last row, so when the image is shorter than
                        // the window the bottom row repeats.
                        if (i < hm) {
                            yp += w
                        }
                        i += 1
                    }
                    yi = x
                    stackpointer = radius
                    y = 0
                    while (y < h) {
                        // Keep the original alpha, replace the color channels
                        pix[yi] = (pix[yi] and 0xffffff.inv()) or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]
                        rsum -= routsum
                        gsum -= goutsum
                        bsum -= boutsum
                        stackstart = stackpointer - radius + div
                        run {
                            routsum -= stack[stackstart % div][0]
                            goutsum -= stack[stackstart % div][1]
                            boutsum -= stack[stackstart % div][2]
                        }
                        if (x == 0) {
                            // Stores look-ahead row offsets (row times w), clamped to the last
                            // row. They are computed once in the first column and reused; vmin has
                            // max(w, h) entries so it serves both passes.
                            vmin[y] = (y + radiusPlusOne).coerceAtMost(hm) * w
                        }
                        p = x + vmin[y]
                        run {
                            stack[stackstart % div][0] = r[p]
                            stack[stackstart % div][1] = g[p]
                            stack[stackstart % div][2] = b[p]
                        }
                        run {
                            rinsum += stack[stackstart % div][0]
                            ginsum += stack[stackstart % div][1]
                            binsum += stack[stackstart % div][2]
                        }
                        rsum += rinsum
                        gsum += ginsum
                        bsum += binsum
                        stackpointer = (stackpointer + 1) % div
                        run {
                            // stackpointer is already below div here, so no modulo is needed.
                            routsum += stack[stackpointer][0]
                            goutsum += stack[stackpointer][1]
                            boutsum += stack[stackpointer][2]
                        }
                        run {
                            rinsum -= stack[stackpointer][0]
                            ginsum -= stack[stackpointer][1]
                            binsum -= stack[stackpointer][2]
                        }
                        yi += w
                        y++
                    }
                    x += 1
                }
                // Writes into the scaled bitmap, which createBitmap made mutable.
                input.setPixels(pix, 0, w, 0, 0, w, h)

                return input
            }
        }
    }
