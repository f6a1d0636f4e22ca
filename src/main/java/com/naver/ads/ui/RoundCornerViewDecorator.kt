/*
 * Gives a view rounded corners and an optional border by combining a ClipDecorator, which clips
 * draw and dispatchDraw to a rounded path, with a RoundCornerBorderDecorator, which strokes the
 * border after the children. Each setter stores its new value, then creates, reuses or drops the
 * matching helper. It then rebuilds both paths from the measured size and invalidates the view.
 * Layout rebuilds the paths again.
 */
package com.naver.ads.ui

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt
import kotlin.math.ceil

internal class RoundCornerViewDecorator(
    view: View,
    private val superDrawDispatcher: ViewDecorator.DrawDispatcher,
    private val superDispatchDrawDispatcher: ViewDecorator.DispatchDrawDispatcher
) : ViewDecorator(view), CornerDecorator {

    /**
     * Null when no clipping is needed, and then draw and dispatchDraw call the view's super
     * implementations directly.
     */
    private var clipDecorator: ClipDecorator? = null
    private var borderDecorator: RoundCornerBorderDecorator? = null

    private var cornerRadiusTopLeft: Float = 0f

    private var cornerRadiusTopRight: Float = 0f

    private var cornerRadiusBottomRight: Float = 0f

    private var cornerRadiusBottomLeft: Float = 0f

    private var borderColor: Int = 0

    private var borderWidth: Float = 0f

    private val clipPath = Path()
    private val borderPath = Path()

    override fun dispatchDraw(canvas: Canvas) {
        if (clipDecorator != null) {
            clipDecorator?.dispatchDraw(canvas)
        } else {
            superDispatchDrawDispatcher.dispatchDraw(canvas)
        }
        // The border is drawn last so that it sits on top of the clipped children.
        borderDecorator?.dispatchDraw(canvas)
    }

    override fun draw(canvas: Canvas) {
        if (clipDecorator != null) {
            clipDecorator?.draw(canvas)
        } else {
            superDrawDispatcher.draw(canvas)
        }
    }

    override fun onLayout(left: Int, top: Int, right: Int, bottom: Int) {
        updatePaths(left, top)
    }

    /**
     * The order matches the corner order that Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private fun getRadii(): List<Float> = listOf(
        cornerRadiusTopLeft,
        cornerRadiusTopRight,
        cornerRadiusBottomRight,
        cornerRadiusBottomLeft,
    )

    private fun updateBorder(): Boolean {
        if (borderWidth > 0) {
            // An existing border helper is updated in place, and a new one is created only when
            // none exists yet.
            borderDecorator = borderDecorator?.apply {
                setBorderWidth(borderWidth)
                setBorderColor(borderColor)
            } ?: RoundCornerBorderDecorator(
                view = view,
                borderWidth = borderWidth,
                borderColor = borderColor
            )
            return true
        }
        // A width of zero or less removes the border, even when a color has been set.
        borderDecorator = null
        return false
    }

    private fun updateClip(): Boolean {
        // Clipping stays on while any corner is rounded or the border width is positive.
        if (getRadii().none { it > 0 } && borderWidth <= 0) {
            clipDecorator = null
            return false
        }
        // Without this, a view marked willNotDraw skips draw(), so draw clipping would never run.
        view.setWillNotDraw(false)
        clipDecorator = clipDecorator ?: ClipDecorator(
            view = view,
            superDrawDispatcher = superDrawDispatcher,
            superDispatchDrawDispatcher = superDispatchDrawDispatcher
        )

        return true
    }

    private fun updatePaths(width: Int, height: Int) {
        // Example: borderWidth 3 gives ceil(1.5) = 2, so a corner radius of 10 becomes 12 on the
        // clip path, while the border path keeps 10.
        val borderCompensation = ceil(borderWidth / 2)

        // adjustedOuterRect has size equal to the view; its radii are compensated for the border
        val adjustedOuterRect = RectF(0f, 0f, width.toFloat(), height.toFloat())

        val radii = getRadii()
        val adjustedOuterRadii = getRadii()
            .flatMap { List(2) { _ -> if (it > 0) it + borderCompensation else 0f } }
            .toFloatArray()
        clipPath.reset()
        clipPath.addRoundRect(adjustedOuterRect, adjustedOuterRadii, Path.Direction.CW)
        clipDecorator?.setClipPath(clipPath)
        // The rect is inset by half the stroke width so that the stroke, centered on this path,
        // lies fully inside the view.
        val adjustedInnerRect = RectF(
            borderWidth / 2,
            borderWidth / 2,
            width.toFloat() - borderWidth / 2,
            height.toFloat() - borderWidth / 2
        )
        val flatRadii = radii.flatMap { List(2) { _ -> it } }.toFloatArray()
        borderPath.reset()
        borderPath.addRoundRect(adjustedInnerRect, flatRadii, Path.Direction.CW)
        borderDecorator?.setBorderPath(borderPath)
    }

    override fun setBorderColor(@ColorInt borderColor: Int) {
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor
            // Paths are rebuilt only while a border remains, but the view is invalidated on every
            // change.
            if (updateBorder()) {
                updatePaths(view.measuredWidth, view.measuredHeight)
            }
            view.invalidate()
        }
    }

    override fun setBorderWidth(borderWidth: Float) {
        if (this.borderWidth == borderWidth) return
        this.borderWidth = borderWidth
        if (updateBorder()) {
            updatePaths(view.measuredWidth, view.measuredHeight)
        }
        view.invalidate()
    }

    override fun setCornerRadius(cornerRadius: Float) {
        setCornerRadius(
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius
        )
    }

    override fun setCornerRadius(
        topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float
    ) {
        // Equal radii skip all work, so repeated calls with the same values neither rebuild paths
        // nor invalidate.
        if (getRadii() != listOf(topLeft, topRight, bottomRight, bottomLeft)) {
            this.cornerRadiusTopLeft = topLeft
            this.cornerRadiusTopRight = topRight
            this.cornerRadiusBottomRight = bottomRight
            this.cornerRadiusBottomLeft = bottomLeft
            if (updateClip()) {
                updatePaths(view.measuredWidth, view.measuredHeight)
            }
            view.invalidate()
        }
    }
}
