/*
 * Wraps another drawable and, once updateShape has supplied a rounded rectangle, clears that shape
 * out of it and draws a translucent stroke just inside the shape's edge. Drawing uses an offscreen
 * layer, so the clear removes only the wrapped drawable's pixels. Without a shape, or when the
 * shape's path is empty, the wrapped drawable is drawn unchanged. Alpha and colour filter are
 * forwarded to the wrapped drawable, and opacity is reported from it.
 */
package drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable

class CutoutDrawable(private val insideDrawable: Drawable) : Drawable() {

    private var outerPath: Path? = null
    private var innerPath: Path? = null
    private val clearPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
    }
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x4DFFFFFF
        style = Paint.Style.STROKE
    }

    /**
     * The inner rect is inset by strokePx on every side and keeps the same corner radius. For
     * example, the rect (0,0,100,50) with strokePx 2 gives (2,2,98,48), and the stroke width
     * matches that inset.
     */
    fun updateShape(targetRectF: RectF, radiusPx: Int, strokePx: Int) {
        outerPath = Path().apply {
            addRoundRect(targetRectF, radiusPx.toFloat(), radiusPx.toFloat(), Path.Direction.CW)
        }

        innerPath = Path().apply {
            val innerRect = RectF(
                /* left = */ targetRectF.left + strokePx,
                /* top = */ targetRectF.top + strokePx,
                /* right = */ targetRectF.right - strokePx,
                /* bottom = */ targetRectF.bottom - strokePx,
            )
            addRoundRect(innerRect, radiusPx.toFloat(), radiusPx.toFloat(), Path.Direction.CW)
        }

        strokePaint.strokeWidth = strokePx.toFloat()
    }

    override fun draw(canvas: Canvas) {
        // The bounds are copied on each draw so the wrapped drawable always fills this drawable's
        // current bounds.
        insideDrawable.bounds = bounds
        outerPath?.takeUnless { it.isEmpty }?.let {
            // The layer isolates the wrapped drawable, so the CLEAR path below erases only within
            // it and not the content already on the canvas.
            val layer = canvas.saveLayer(
                /* left = */ 0f,
                /* top = */ 0f,
                /* right = */ bounds.width().toFloat(),
                /* bottom = */ bounds.height().toFloat(),
                /* paint = */ clearPaint,
                /* saveFlags = */ Canvas.ALL_SAVE_FLAG,
            )
            insideDrawable.draw(canvas)

            // punch a clear hole in the shape of the outer path
            clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            canvas.drawPath(outerPath!!, clearPaint)
            // The xfermode is reset because clearPaint also serves as the layer paint; leaving
            // CLEAR set would affect the next saveLayer composite.
            clearPaint.xfermode = null
            canvas.restoreToCount(layer)

            // draw the translucent inner stroke
            innerPath?.takeUnless { it.isEmpty }?.let {
                // The stroke is drawn after the layer is restored, so the clear never erases it.
                canvas.drawPath(it, strokePaint)
            }
            return
        }
        insideDrawable.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        insideDrawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        insideDrawable.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = insideDrawable.opacity
}
