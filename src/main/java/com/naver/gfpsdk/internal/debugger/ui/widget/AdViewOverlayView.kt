/*
 * Draws translucent, outlined rectangles with name labels over a scaled preview, one for each
 * ViewBoundsInfo passed to updateBounds. Bounds arrive in screen coordinates and are multiplied by
 * the scale factors stored by updateBounds before drawing. Both setters call invalidate, so onDraw
 * repaints with the new list, scale or hidden-view filter. Entries whose visibility is not VISIBLE
 * are skipped unless setShowHidden(true) was called, and colorAt lets callers pick a different
 * color for each entry.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import kotlin.jvm.JvmOverloads

/**
 * 광고 View 영역을 보여주는 Overlay View.
 *
 * [updateBounds] 메서드로 전달된 View 영역을 각 영역의 색상으로 표시한다.
 */
class AdViewOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    data class ViewBoundsInfo(
        val name: String,
        val bounds: Rect,
        val visibility: String,
        val color: Int
    )

    private var boundsInfoList: List<ViewBoundsInfo> = emptyList()
    /**
     * Both scale factors start at 1 and keep their last value whenever updateBounds receives a
     * non-positive screen size.
     */
    private var scaleX: Float = 1f
    private var scaleY: Float = 1f

    /**
     * The paints are created once and only recolored per entry in onDraw, so drawing allocates no
     * new Paint objects.
     */
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
    }

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = 24f
        isAntiAlias = true
        // A dark shadow under the white labels keeps them readable over any of the light palette
        // fills.
        setShadowLayer(2f, 1f, 1f, Color.BLACK)
    }

    private var showHiddenViews: Boolean = false

    /** Debug Palette: 10가지 color. View Bounds 색상 분리를 위한 Debug 용도 color */
    companion object {

        private val palette = intArrayOf(
            Color.parseColor("#FF6B6B"),
            Color.parseColor("#4ECDC4"),
            Color.parseColor("#45B7D1"),
            Color.parseColor("#96CEB4"),
            Color.parseColor("#FFEAA7"),
            Color.parseColor("#DDA0DD"),
            Color.parseColor("#FF8C42"),
            Color.parseColor("#98D8C8"),
            Color.parseColor("#F7DC6F"),
            Color.parseColor("#BB8FCE")
        )

        /**
         * Wraps around the ten palette colors, so index 12 returns the same color as index 2.
         */
        fun colorAt(index: Int): Int = palette[index % palette.size]

        private const val TEXT_PADDING = 4f

        /**
         * The fill uses alpha 50 out of 255, so the content underneath stays visible, while the
         * outline uses the full color.
         */
        private const val FILL_ALPHA = 50
    }

    fun setShowHidden(show: Boolean) {
        showHiddenViews = show
        invalidate()
    }

    fun updateBounds(
        bounds: List<ViewBoundsInfo>,
        screenWidth: Int,
        screenHeight: Int,
        viewWidth: Int,
        viewHeight: Int
    ) {
        this.boundsInfoList = bounds
        // Example: a 1080x2340 screen drawn in a 540x1170 view gives a scale of 0.5 on each axis,
        // so a bound at left 200 is drawn at 100.
        if (screenWidth > 0 && screenHeight > 0) {
            scaleX = viewWidth.toFloat() / screenWidth
            scaleY = viewHeight.toFloat() / screenHeight
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        for (info in boundsInfoList) {
            // visibility is compared as an exact string, so any other value, including a different
            // letter case, counts as hidden.
            if (!showHiddenViews && info.visibility != "VISIBLE") {
                continue
            }

            val left = info.bounds.left * scaleX
            val top = info.bounds.top * scaleY
            val right = info.bounds.right * scaleX
            val bottom = info.bounds.bottom * scaleY

            /* 노출된 View */
            fillPaint.color = Color.argb(
                FILL_ALPHA,
                Color.red(info.color),
                Color.green(info.color),
                Color.blue(info.color)
            )
            canvas.drawRect(left, top, right, bottom, fillPaint)

            /* 노출된 View Bounds */
            strokePaint.color = info.color
            canvas.drawRect(left, top, right, bottom, strokePaint)

            val textX = left + TEXT_PADDING
            // Text is drawn from its baseline, so the baseline sits one text height plus padding
            // below the top edge. For example, a top of 100 gives 100 + 24 + 4 = 128.
            val textY = top + textPaint.textSize + TEXT_PADDING
            // The label is drawn only if its baseline falls inside the rectangle, so a box with
            // bottom 120 and top 100 gets no label.
            if (textY < bottom) {
                canvas.drawText(info.name, textX, textY, textPaint)
            }
        }
    }
}
