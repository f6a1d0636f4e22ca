/*
 * Strokes a stored outline path on the canvas during dispatchDraw, using an anti-aliased paint
 * with round joins and caps whose width and color can change after construction.
 */
package com.naver.ads.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import androidx.annotation.ColorInt

internal class RoundCornerBorderDecorator @JvmOverloads constructor(
    view: View,
    private val borderWidth: Float,
    private val borderColor: Int = Color.TRANSPARENT
) : ViewDecorator(view) {

    private val borderPath = Path()

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = borderWidth
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        color = borderColor
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Nothing is drawn until setBorderPath supplies a non-empty path.
        if (!borderPath.isEmpty) {
            canvas.drawPath(borderPath, borderPaint)
        }
    }

    fun setBorderPath(path: Path) {
        // The path is copied, so the caller may reset or reuse its own Path afterwards.
        borderPath.set(path)
    }

    fun setBorderColor(@ColorInt color: Int) {
        borderPaint.color = color
    }

    fun setBorderWidth(width: Float) {
        borderPaint.strokeWidth = width
    }
}
