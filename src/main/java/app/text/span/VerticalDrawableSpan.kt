/*
 * Adds top and center vertical alignment to an ImageSpan; baseline and bottom alignment fall
 * through to the ImageSpan behaviour. For the added modes, getSize rewrites the line's font
 * metrics so the line is tall enough for the drawable. Then draw shifts the canvas to the computed
 * top before drawing. Both methods fetch the drawable through a weakly held cache.
 */
package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

class VerticalDrawableSpan : ImageSpan {
    companion object {
        /**
         * Set past DynamicDrawableSpan's ALIGN_BOTTOM (0) and ALIGN_BASELINE (1) so the values do
         * not collide.
         */
        const val ALIGN_CENTER = 2
        const val ALIGN_TOP = 3
    }
    constructor(d: Drawable) : super(d, DynamicDrawableSpan.ALIGN_BASELINE)
    constructor(d: Drawable, verticalAlignment: Int) : super(d, verticalAlignment)

    private var cachedDrawable: WeakReference<Drawable>? = null

    /**
     * Returns the cached drawable while it is still referenced; otherwise it reads the drawable
     * again and caches it.
     */
    fun getCachedDrawable(): Drawable? {
        val wr = cachedDrawable
        val d = wr?.get()

        if (d != null)
            return d

        val drawable = drawable
        cachedDrawable = WeakReference(drawable)
        return drawable
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {

        if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE || mVerticalAlignment == DynamicDrawableSpan.ALIGN_BOTTOM) {
            // draw with parent implementation when align to baseline or bottom
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
            return
        }

        val b = getCachedDrawable()
        canvas.save()
        var drawableTop = top
        when (mVerticalAlignment) {
            ALIGN_TOP -> {
                // keeps the line top
            }
            ALIGN_CENTER -> {
                // Centers the drawable in the line: with top 0, bottom 40 and height 20,
                // drawableTop becomes 10.
                drawableTop += (bottom - top - b!!.bounds.height()) / 2
            }
            else -> {
                // Any other alignment draws from canvas y 0.
                drawableTop = 0
            }
        }
        // The drawable draws at its bounds relative to this translated origin; save and restore
        // undo the shift.
        canvas.translate(x, drawableTop.toFloat())
        b?.draw(canvas)
        canvas.restore()
    }

    // adjusts the line's font metrics to the drawable's height
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fmi: Paint.FontMetricsInt?,
    ): Int {
        if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE || mVerticalAlignment == DynamicDrawableSpan.ALIGN_BOTTOM) {
            // use parent implementation when align to baseline or bottom
            return super.getSize(paint, text, start, end, fmi)
        }

        val drawable = getCachedDrawable()

        val rect: Rect = drawable!!.bounds
        if (fmi != null) {
            val pfmi = paint.fontMetricsInt
            val fontHeight = pfmi.bottom - pfmi.top
            val drHeight = rect.height()

            if (mVerticalAlignment == ALIGN_TOP) {
                // The line rises the full drawable height above the baseline. With font height 30
                // and drawable 50, top is -50 and descent is -20.
                fmi.top = -drHeight
                fmi.ascent = -drHeight
                fmi.descent = fontHeight - drHeight
                fmi.bottom = fontHeight - drHeight
            } else {
                // Centers the drawable on half the font height. With font 30 and drawable 50:
                // ascent -40, descent 10, a span of 50.
                val fontDesc = fontHeight / 2
                val drAsc = drHeight / 2
                val fontDescDrAscDiff = drAsc - fontDesc

                fmi.top = -(drAsc + fontDesc)
                fmi.ascent = -(drAsc + fontDesc)
                fmi.descent = fontDescDrAscDiff

                fmi.bottom = fontDescDrAscDiff
            }
        }
        // The span's width is the drawable's right bound.
        return rect.right
    }
}
