package com.naver.gfpsdk.internal.mediation.nda.nativead.template.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.annotation.ColorInt

import app.ui.view.AdViewExtensions

import com.naver.ads.ui.NasFrameLayout

import kotlin.math.roundToInt

/**
 * A `FrameLayout` subclass that draws a shadow behind its content.
 *
 * This layout draws a soft blurred shape around its bounds, with customizable shadow color,
 * alpha, blur radius, offset, and corner radius.
 */
@Suppress("TooManyFunctions")
internal class ShadowFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NasFrameLayout(context, attrs, defStyleAttr), AdViewExtensions {

    /**
     * Reused for every draw; all its fields are set again in drawShadow, so property changes take
     * effect on the next draw.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Scaling factor for the shadow's size and blur. */
    var shadowScaleFactor: Float = 1f

    /** Alpha value for the shadow (0f–1f). */
    var shadowAlpha: Float = 0.3f

    /** Corner radius for the shadow shape in dp; falls back to half the height if null. */
    var shadowRadius: Float? = null
        set(value) { field = value?.let { dpToPxFloat(it) } }

    /** ARGB color of the shadow. */
    @ColorInt
    var shadowColor: Int = Color.BLACK

    /** Blur radius of the shadow in dp. */
    var blurRadius: Float = dpToPxFloat(8f)
        set(value) { field = dpToPxFloat(value) }

    /** Horizontal offset of the shadow in dp. */
    var shadowXOffset: Float = dpToPxFloat(0f)
        set(value) { field = dpToPxFloat(value) }

    /** Vertical offset of the shadow in dp. */
    var shadowYOffset: Float = dpToPxFloat(4f)
        set(value) { field = dpToPxFloat(value) }

    /**
     * Draws the shadow behind the main content.
     *
     * @param canvas Canvas to draw on
     */
    private fun drawShadow(canvas: Canvas?) {
        // Offsets are already in px. The scale factor shifts the shadow and widens the blur, but
        // the rectangle keeps the view's size. Example: 4dp at density 2 is 8px, and a scale of
        // 1.5 gives 12px.
        val offsetX = shadowXOffset * shadowScaleFactor
        val offsetY = shadowYOffset * shadowScaleFactor

        val shadowRect = RectF(
            offsetX,
            offsetY,
            offsetX + width,
            offsetY + height
        )

        // Null gives a pill shape. Example: a 40px-high view gets a 20px radius.
        val actualShadowRadius = shadowRadius ?: height / 2f

        shadowPaint.apply {
            color = shadowColor
            maskFilter = BlurMaskFilter(
                blurRadius * shadowScaleFactor,
                BlurMaskFilter.Blur.NORMAL
            )
            // Must follow the color assignment, because setting color also overwrites alpha.
            // Example: 0.3 gives 76.5, rounded to 77.
            alpha = (0xFF * shadowAlpha).roundToInt()
            style = Paint.Style.FILL
        }

        canvas?.drawRoundRect(
            shadowRect,
            actualShadowRadius,
            actualShadowRadius,
            shadowPaint
        )
    }

    /**
     * Custom drawing method to render the shadow behind child views.
     *
     * Ensures the shadow is visually behind all child elements.
     */
    override fun draw(canvas: Canvas) {
        // The shadow is painted first so the view and its children draw over it.
        drawShadow(canvas)
        super.draw(canvas)
    }
}
