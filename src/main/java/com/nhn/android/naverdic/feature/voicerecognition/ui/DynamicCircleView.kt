/*
 * Draws one circle around a caller-set center, first as a 70%-opaque fill and then as an
 * anti-aliased outline in a second color. The radius is a fraction of half the view's smaller
 * side. Only setting that fraction triggers a redraw, so changes to colors or center show at the
 * next draw.
 */
package com.nhn.android.naverdic.feature.voicerecognition.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class DynamicCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var fillColor = Color.parseColor("#FFFFFF")
    var strokeColor = Color.parseColor("#D3D3D3")
    /**
     * 0.7 * 255 = 178.5, truncated to 178.
     */
    private val opacity = (0.7 * 255).toInt()

    private var circleStrokeWidth = 0

    var centerX = 0f
    var centerY = 0f
    private val paint: Paint = Paint()

    // Only ratios strictly between 0 and 1 are accepted
    var circleRadiusRatio = 0f
        set(value) {
            // A value outside the range is dropped silently: the old ratio stays and no redraw is
            // requested.
            if (!(value > 0f && value < 1f))
                return

            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Halving is integer division before scaling, e.g. 300x201 px: min(100, 150) = 100, ratio
        // 0.1 gives radius 10.
        val radius = (min(height / 2, width / 2) * circleRadiusRatio).toInt()

        paint.style = Paint.Style.FILL
        paint.isAntiAlias = false
        paint.color = fillColor
        // Alpha must be set after the color, because setting the color also replaces the paint's
        // alpha.
        paint.alpha = opacity
        canvas.drawCircle(centerX, centerY, radius.toFloat(), paint)

        paint.alpha = 255
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = circleStrokeWidth.toFloat()
        paint.color = strokeColor
        canvas.drawCircle(centerX, centerY, radius.toFloat(), paint)
    }
}
