/*
 * Base FrameLayout for template views that bends their measured size toward a fixed aspect ratio.
 * onMeasure first measures normally. If the result strays more than 1% from aspectRatio, it
 * measures again with exact sizes chosen by resizeMode. It then passes the final size to the
 * subclass through measureAllChildrenWithRatio.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.view.AdViewExtensions
import kotlin.math.abs

abstract class NativeTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdViewExtensions {

    /**
     * Defaults to FIXED_WIDTH, so the width is kept and the height is derived.
     */
    var resizeMode = ResizeMode.FIXED_WIDTH

    abstract val baseWidthInDp: Float
    abstract val baseHeightInDp: Float
    abstract val aspectRatio: Float

    open val baseWidthInPixels: Int get() = dpToPxInt(baseWidthInDp)
    open val baseHeightInPixels: Int get() = dpToPxInt(baseHeightInDp)

    val measuredWidthInDp: Float get() = pxToDp(measuredWidth.toFloat())
    val measuredHeightInDp: Float get() = pxToDp(measuredHeight.toFloat())

    abstract fun measureAllChildrenWithRatio(width: Int, height: Int)

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // A zero or negative ratio keeps the plain measurement and also skips
        // measureAllChildrenWithRatio.
        if (aspectRatio <= 0) {
            return
        }

        var newWidth = measuredWidth
        var newHeight = measuredHeight
        val currWidth = measuredWidth.toFloat()
        val currHeight = measuredHeight.toFloat()

        // For example, with aspectRatio 2 and a 300x100 measure, 2/3 - 1 = -0.33. FIT then gives
        // 200x100, and FIXED_WIDTH gives 300x150. With zero height the ratio is infinite, so the
        // result is -1 and is corrected. With both sides zero the value is NaN, the check fails
        // and no re-measure happens.
        val hDiffRatio = aspectRatio / (currWidth / currHeight) - 1

        if (abs(hDiffRatio) > MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            when (resizeMode) {
                ResizeMode.FIT -> if (hDiffRatio > 0) {
                    // toInt truncates, so the derived side can be up to a pixel short.
                    newHeight = (currWidth / aspectRatio).toInt()
                } else {
                    newWidth = (currHeight * aspectRatio).toInt()
                }

                ResizeMode.FIXED_WIDTH -> newHeight = (currWidth / aspectRatio).toInt()
                ResizeMode.FIXED_HEIGHT -> newWidth = (currHeight * aspectRatio).toInt()
                else -> {}
            }

            // The second measure pass uses EXACTLY specs, so FrameLayout re-measures its children
            // at the corrected size.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
            )
        }

        measureAllChildrenWithRatio(measuredWidth, measuredHeight)
    }

    enum class ResizeMode {
        FIT,
        FIXED_WIDTH,
        FIXED_HEIGHT
    }

    companion object {
        /**
         * Deviations of 1% or less are accepted to avoid re-measuring for rounding noise.
         */
        private const val MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f
    }
}
