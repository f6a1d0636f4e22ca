/*
 * Lays out ad mute buttons as either a fixed-column grid or a single horizontal row, depending on
 * whether columnSize is positive. Spacing, child height, maximum child width and column count come
 * from styled attributes, with dimension resources as defaults, and are read once at construction.
 * onMeasure and onLayout use the same columnSize test and the same childCount < columnSize
 * fallback, so a layout pass uses the mode its measure pass chose.
 */
package com.naver.gfpsdk.internal.mediation.nda.admute

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import annotations.ExperimentalMarker
import com.naver.gfpsdk.mediation.nda.R
import app.ads.core.ViewMeasure.measureExactly
import app.ui.view.AdViewExtensions

internal class AdMuteButtonsLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), AdViewExtensions {
    private val verticalSpaceBetween: Float
    private val horizontalSpaceBetween: Float
    private val childMaxWidth: Float
    private val leftSpace: Float
    private val rightSpace: Float
    internal var childHeight = 0f
    /**
     * NOT_SET, or any value of 0 or less, selects the horizontal row; a positive value is the
     * number of grid columns.
     */
    internal var columnSize = NOT_SET

    /**
     * When true, the horizontal row gives every child the same exact width from
     * calculateChildWidth instead of letting each child choose its own.
     */
    private val fixedWidthWhenHorizontalLinearLayoutType: Boolean

    init {
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdMuteButtonsLayout)
        verticalSpaceBetween = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__verticalSpaceBetween, getDimensionPixels(R.dimen.gfp__ad__ad_mute_buttons_space_between).toFloat()
        )
        horizontalSpaceBetween = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__horizontalSpaceBetween, getDimensionPixels(R.dimen.gfp__ad__ad_mute_buttons_space_between).toFloat()
        )
        childMaxWidth = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__childMaxWidth, getDimensionPixels(R.dimen.gfp__ad__ad_mute_button_max_width).toFloat()
        )
        leftSpace = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__leftSpace, getDimensionPixels(R.dimen.gfp__ad__ad_mute_buttons_horizontal_space).toFloat()
        )
        rightSpace = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__rightSpace, getDimensionPixels(R.dimen.gfp__ad__ad_mute_buttons_horizontal_space).toFloat()
        )
        childHeight = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__childHeight, getDimensionPixels(R.dimen.gfp__ad__ad_mute_button_max_height).toFloat()
        )
        columnSize = typedArray.getInt(R.styleable.AdMuteButtonsLayout_gfp__ad__columnSize, NOT_SET)
        fixedWidthWhenHorizontalLinearLayoutType = typedArray.getBoolean(
            R.styleable.AdMuteButtonsLayout_gfp__ad__fixedWidthWhenHorizontalLinearLayoutType, false,
        )
        typedArray.recycle()
    }

    private fun calculateBaseWidth(widthMeasureSpec: Int): Int {
        // Only the size is read and the mode is ignored, so an UNSPECIFIED spec with size 0 yields
        // 0.
        return View.MeasureSpec.getSize(widthMeasureSpec)
    }

    private fun calculateChildWidth(widthMeasureSpec: Int): Int {
        val baseWidth = calculateBaseWidth(widthMeasureSpec)
        // Falls back to two columns when no column size is set
        val columnSize = if (this.columnSize > 0) this.columnSize else 2
        val spaces = horizontalSpaceBetween * (columnSize - 1)
        val calculated = (baseWidth - spaces - (leftSpace + rightSpace)) / columnSize
        // Example: width 1000, 2 columns, spacing 10 and side spaces 20 each give (1000 − 10 − 40)
        // / 2 = 475, which childMaxWidth 300 caps to 300; toInt truncates any fraction.
        val minimum = childMaxWidth.coerceAtMost(calculated)
        return minimum.toInt()
    }

    @ExperimentalMarker
    internal fun layoutFixedColumnLayoutType() {
        // With fewer children than columns the row layout is used instead, matching the check in
        // measureFixedColumnLayoutType.
        if (childCount < columnSize) {
            layoutHorizontalLinearLayoutType()
            return
        }

        for (i in 0 until childCount) {
            val row = i / columnSize
            val col = i % columnSize

            // Every column offset uses the first child's width, which works because the measure
            // pass gives all children the same width; leftSpace is not added.
            val x = (col * (getChildAt(0).measuredWidth + horizontalSpaceBetween))
            val y = (row * (childHeight + verticalSpaceBetween))
            getChildAt(i).layoutAt(x.toInt(), y.toInt())
        }
    }

    @ExperimentalMarker
    internal fun measureFixedColumnLayoutType(widthMeasureSpec: Int) {
        if (childCount < columnSize) {
            measureHorizontalLinearLayoutType(widthMeasureSpec)
            return
        }
        val childWidth = calculateChildWidth(widthMeasureSpec)
        // Example: 5 children in 2 columns give lastRow 2 and rows 3, so height is 3 × childHeight
        // + 2 × verticalSpaceBetween.
        val lastRow = (childCount - 1) / columnSize
        val rows = lastRow + 1

        for (i in 0 until childCount) {
            measureExactly(getChildAt(i), childWidth, childHeight.toInt())
        }

        // The width leaves out leftSpace and rightSpace, which matches the grid layout placing the
        // first column at x = 0.
        val measuredWidth = childWidth * columnSize + horizontalSpaceBetween * (columnSize - 1)
        val measuredHeight = rows * childHeight + lastRow * verticalSpaceBetween
        setMeasuredDimension(measuredWidth.toInt(), measuredHeight.toInt())
    }

    @ExperimentalMarker
    internal fun layoutHorizontalLinearLayoutType() {
        for (i in 0 until childCount) {
            val childView = getChildAt(i)

            // Child i starts at leftSpace plus each earlier child's visibleWidth and one
            // horizontalSpaceBetween per earlier child.
            val x = if (i == 0) {
                leftSpace
            } else {
                var widthsBefore = 0f
                for (j in 0 until i) {
                    val childBefore = getChildAt(j)
                    widthsBefore += childBefore.visibleWidth() + horizontalSpaceBetween
                }
                widthsBefore + leftSpace
            }

            childView.layoutAt(x.toInt(), 0)
        }
    }

    @ExperimentalMarker
    internal fun measureHorizontalLinearLayoutType(widthMeasureSpec: Int) {
        val width: Number = if (childCount > 0) {
            // A size of 0 with UNSPECIFIED lets each child report its own width, while EXACTLY
            // forces the shared width.
            val (childWidth, childWidthMode) = if (fixedWidthWhenHorizontalLinearLayoutType) {
                calculateChildWidth(widthMeasureSpec) to View.MeasureSpec.EXACTLY
            } else {
                0 to View.MeasureSpec.UNSPECIFIED
            }
            var sumOfWidths = 0

            for (i in 0 until childCount) {
                getChildAt(i).measure(
                    View.MeasureSpec.makeMeasureSpec(childWidth, childWidthMode),
                    View.MeasureSpec.makeMeasureSpec(childHeight.toInt(), View.MeasureSpec.EXACTLY),
                )
                sumOfWidths += getChildAt(i).measuredWidth
            }
            // Example: child widths 100 and 120, spacing 8 and side spaces 16 each give 16 + 16 +
            // 220 + 8 = 260.
            leftSpace + rightSpace + sumOfWidths + horizontalSpaceBetween * (childCount - 1)
        } else {
            // With no children, the width is the size from the spec.
            calculateBaseWidth(widthMeasureSpec)
        }

        // heightMeasureSpec is never read, so the height is always childHeight.
        setMeasuredDimension(width.toInt(), childHeight.toInt())
    }

    /**
     * The argument, not the field, sets the columns. Example: 3 children in 2 columns give 2 rows,
     * so 2 × childHeight + verticalSpaceBetween. With no children, one row is assumed.
     */
    internal fun calculateEstimatedHeight(columnSize: Int): Float {
        val rows = if (childCount > 0) {
            (childCount - 1) / columnSize + 1
        } else {
            1
        }
        return rows * childHeight + (rows - 1) * verticalSpaceBetween
    }

    override fun onLayout(
        changed: Boolean, left: Int,
        top: Int, right: Int, bottom: Int,
    ) {

        if (columnSize > 0) {
            layoutFixedColumnLayoutType()
        } else {
            layoutHorizontalLinearLayoutType()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (columnSize > 0) {
            measureFixedColumnLayoutType(widthMeasureSpec)
        } else {
            measureHorizontalLinearLayoutType(widthMeasureSpec)
        }
    }

    companion object {
        const val NOT_SET = -1
    }
}
