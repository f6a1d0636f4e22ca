/*
 * Draws a circle at a caller-set center, filled with a translucent color and outlined with a
 * stroke, sized as a fraction of half the view's shorter side. Callers set the center, radius
 * ratio, colors, opacity and stroke width. Only setCircleRadiusRatio calls invalidate, so the
 * other setters show up on the next redraw.
 */
package com.nhn.android.naverdic.baselibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class DynamicCircleView : View {
    private lateinit var mContext: Context

    private lateinit var mPaint: Paint

    private var mCenterX = 0f
    private var mCenterY = 0f

    private var circleRadiusRatio = 0f // 0 초과 1 미만
    private var mFillColor = 0
    private var mStrokeColor = 0
    private var mStrokeWidth = 0
    private var mOpacity = 0 // 0 ~ 255
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each side is halved with integer division before the smaller is taken, e.g. a 200x300
        // view with ratio 0.5 gives min(100,150)*0.5 = 50; with the default ratio of 0 the radius
        // is 0.
        val radius = (Math.min(height / 2, width / 2) * circleRadiusRatio).toInt()

        // draw filled circle
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = false
        mPaint.color = mFillColor
        // Alpha is assigned after color because assigning a color replaces the paint's alpha.
        mPaint.alpha = mOpacity
        canvas.drawCircle(mCenterX, mCenterY, radius.toFloat(), mPaint)

        // draw stroke circle
        mPaint.alpha = 255
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mStrokeWidth.toFloat()
        mPaint.color = mStrokeColor
        canvas.drawCircle(mCenterX, mCenterY, radius.toFloat(), mPaint)
    }

    fun setCenterX(centerX: Float) {
        mCenterX = centerX
    }

    fun setCenterY(centerY: Float) {
        mCenterY = centerY
    }

    fun setCircleRadiusRatio(circleRadiusRatio: Float) {
        // A value outside the open range (0,1) is ignored and no redraw happens.
        if (0 < circleRadiusRatio && circleRadiusRatio < 1) {
            this.circleRadiusRatio = circleRadiusRatio
            invalidate()
        }
    }

    fun setFillColor(fillColor: Int) {
        mFillColor = fillColor
    }

    fun setOpacity(opacity: Float) {
        // Scales a 0..1 fraction to 0..255 and truncates, e.g. 0.7 gives 178, the same value init
        // sets as the default.
        mOpacity = (255 * opacity).toInt()
    }

    fun setStrokeColor(strokeColor: Int) {
        mStrokeColor = strokeColor
    }

    fun setStrokeWidth(strokeWidth: Int) {
        mStrokeWidth = strokeWidth
    }

    /**
     * Every constructor calls this, so the paint and default colors exist before the first onDraw.
     */
    private fun init(context: Context) {
        mContext = context
        mPaint = Paint()
        mFillColor = Color.parseColor("#FFFFFF")
        mStrokeColor = Color.parseColor("#D3D3D3")
        mOpacity = 178
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a code it cannot parse.
     */
    fun setFillColor(colorCode: String?) {
        mFillColor = Color.parseColor(colorCode)
    }

    fun setStrokeColor(colorCode: String?) {
        mStrokeColor = Color.parseColor(colorCode)
    }
}
