/*
 * Draws a white rounded-rectangle bubble with a downward-pointing triangle at its bottom centre,
 * behind the view's text. Both shapes are painted in onDraw before the superclass draws the text,
 * so the text sits on top. Set bgRadius and arrowHeight before the view is drawn.
 */
package com.nhn.android.naverdic.module.lanrarex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ArrowTextView : AppCompatTextView {

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * Corner radius in pixels for the bubble; 0 gives square corners.
     */
    var bgRadius = 0
    var arrowHeight = 0

    override fun onDraw(canvas: Canvas) {

        val paint = Paint()
        paint.isAntiAlias = true
        paint.strokeWidth = 2f
        paint.color = 0xFFFFFFFF.toInt()

        val height = height
        val width = width

        // The rectangle is inset by arrowHeight on all four sides, which leaves a strip at the
        // bottom for the triangle to fill.
        val rect = RectF(arrowHeight.toFloat(), arrowHeight.toFloat(), (width - arrowHeight).toFloat(), (height - arrowHeight).toFloat())
        canvas.drawRoundRect(rect, bgRadius.toFloat(), bgRadius.toFloat(), paint)

        val path = Path()
        val halfWidth = width / 2
        path.moveTo(halfWidth.toFloat(), height.toFloat())
        // The triangle's base is arrowHeight wide and its tip touches the bottom edge: with width
        // 200, height h and arrowHeight 20, the points are (100, h), (90, h-20) and (110, h-20).
        path.lineTo((halfWidth - arrowHeight / 2).toFloat(), (height - arrowHeight).toFloat())
        path.lineTo((halfWidth + arrowHeight / 2).toFloat(), (height - arrowHeight).toFloat())
        path.close()

        canvas.drawPath(path, paint)

        // Called last so the text is drawn over the bubble.
        super.onDraw(canvas)
    }
}
