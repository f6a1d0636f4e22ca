/*
 * Shows its first child turned by a multiple of 90 degrees. setAngle stores the angle and requests
 * layout. Measuring swaps width and height for quarter turns, layout places the child in the
 * rotated bounds, drawing turns the canvas back, and touches are mapped into the child's frame.
 * rotateMatrix is shared by layout and touch handling, so touches are mapped only after a layout
 * pass has set it.
 */
package app.ui.scroll

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import kotlin.math.abs

class RotatableLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Always a multiple of 90, but never wrapped into 0..270, so it can be negative; e.g. 135
     * gives 90 and -135 gives -90.
     */
    private var angle = 0
    /**
     * Makes onLayout recompute the child rectangle after setAngle even when the bounds did not
     * change.
     */
    private var layoutDirty = true
    private val rotateMatrix = Matrix()
    private val layoutRect = Rect()
    private val sourceRect = RectF()
    private val rotatedBounds = RectF()
    private val touchPoints = FloatArray(2)
    private val mappedPoints = FloatArray(2)

    private fun getView(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    // Rounds toward zero to a multiple of 90 degrees
    fun normalizeAngle(value: Int) = value / 90 * 90

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        canvas.rotate(-angle.toFloat(), width / 2f, height / 2f)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    /**
     * The canvas is drawn turned by -angle, so turning the touch by +angle gives its position in
     * the child's unrotated frame; the original location is restored afterwards so callers see the
     * event unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        touchPoints[0] = event.x
        touchPoints[1] = event.y

        rotateMatrix.mapPoints(mappedPoints, touchPoints)

        event.setLocation(mappedPoints[0], mappedPoints[1])
        val isConsumed = super.dispatchTouchEvent(event)
        event.setLocation(touchPoints[0], touchPoints[1])

        return isConsumed
    }

    /**
     * The child's dirty rectangle is in its unrotated frame, so the whole layout is invalidated to
     * cover where the child actually appears.
     */
    override fun invalidateChildInParent(location: IntArray, dirty: Rect): ViewParent {
        invalidate()
        return super.invalidateChildInParent(location, dirty)
    }

    /**
     * Example: a 200x100 layout at 90 degrees rotates about (100, 50) into a 100x200 rectangle
     * from (50, -50) to (150, 150), where the child is placed.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        if (layoutDirty || changed) {
            sourceRect.set(0f, 0f, (r - l).toFloat(), (b - t).toFloat())
            rotateMatrix.setRotate(
                angle.toFloat(),
                sourceRect.centerX(),
                sourceRect.centerY()
            )

            rotateMatrix.mapRect(rotatedBounds, sourceRect)
            rotatedBounds.round(layoutRect)
            layoutDirty = false
        }

        getView()?.layout(
            layoutRect.left,
            layoutRect.top,
            layoutRect.right,
            layoutRect.bottom
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (getView() != null) {
            // abs covers negative angles: -90 % 180 is -90 and 270 % 180 is 90, and both count as
            // quarter turns.
            if (abs(angle % 180) == 90) {
                measureChild(getView(), heightMeasureSpec, widthMeasureSpec)
                setMeasuredDimension(
                    resolveSize(getView()!!.measuredHeight, widthMeasureSpec),
                    resolveSize(getView()!!.measuredWidth, heightMeasureSpec)
                )
            } else {
                measureChild(getView(), widthMeasureSpec, heightMeasureSpec)
                setMeasuredDimension(
                    resolveSize(getView()!!.measuredWidth, widthMeasureSpec),
                    resolveSize(getView()!!.measuredHeight, heightMeasureSpec)
                )
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setAngle(degrees: Int) {
        val normalized = normalizeAngle(degrees)
        if (angle != normalized) {
            angle = normalized
            layoutDirty = true
            requestLayout()
        }
    }
}
