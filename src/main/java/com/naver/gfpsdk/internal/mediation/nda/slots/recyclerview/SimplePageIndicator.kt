/*
 * Draws a row of page dots for a RecyclerView of ad slots, either overlaid on the media or just
 * below it, and reserves bottom space for them when they sit below. As an item decoration, it
 * reserves that space through getItemOffsets and getBottomPadding. Each onDrawOver builds a fresh
 * IndicatorDrawer, which resolves dimension resources, sizes the row, places it and paints every
 * dot. Placement uses the slot grid's aspect ratio case when one is available and otherwise
 * centres the row at the bottom. activePosition is the only state kept between frames.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.util.Size
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.services.adcall.OverlayPosition
import com.naver.gfpsdk.isDarkTheme
import com.naver.gfpsdk.mediation.nda.R

internal open class SimplePageIndicator(
    private val resolvedTheme: ThemeMode,
    private val styleOptions: StyleOptions
) : RecyclerView.ItemDecoration(),
    SlotItemDecoration {

    /**
     * Uses the default dimensions and colors of StyleOptions for the given vertical position.
     */
    constructor(
        resolvedTheme: ThemeMode,
        indicatorVerticalPosition: OverlayPosition
    ) : this(
        resolvedTheme,
        StyleOptions(indicatorVerticalPosition)
    )

    /**
     * One Paint is shared by all drawers, and drawIndicators sets its color before each pass.
     */
    @VisibleForTesting
    val paint = Paint().apply {
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * Carries over between frames and is read by drawIndicators to place the highlighted dot.
     */
    @VisibleForTesting
    var activePosition = RecyclerView.NO_POSITION

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemCount = parent.adapter?.itemCount ?: 0
        // A single item shows no indicator, so no space is reserved. With more items, every child
        // gets the same bottom offset.
        if (itemCount > 1) {
            outRect.bottom = parent.getPaddingForIndicator()
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        parent.adapter?.let {
            val itemCount = it.itemCount
            if (itemCount > 1) {
                val linearLayoutManager: LinearLayoutManager? = parent.layoutManager as? LinearLayoutManager
                // Only a LinearLayoutManager (or subclass) updates the active page, and only when scrolling has
                // stopped, so during a fling the highlighted dot stays on the last settled page.
                if (linearLayoutManager != null && parent.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    activePosition = linearLayoutManager.findFirstVisibleItemPosition()
                }

                IndicatorDrawer(parent, itemCount).drawIndicators(c)
            }
        }
    }

    /**
     * An overlay needs no extra room. Below the media, the room is the top margin plus one dot
     * height, and the bottom margin is not included.
     */
    private fun RecyclerView.getPaddingForIndicator() =
        when (styleOptions.indicatorVerticalPosition) {
            OverlayPosition.OnMedia -> 0
            OverlayPosition.BelowMedia ->
                context.resources.getDimensionPixelSize(styleOptions.indicatorTopMargin) +
                    context.resources.getDimensionPixelSize(styleOptions.indicatorSize)

            else -> 0
        }

    @VisibleForTesting
    inner class IndicatorDrawer(
        parent: RecyclerView,
        private val itemCount: Int
    ) {
        private val context: Context = parent.context
        /**
         * Resolved each time a drawer is built, which happens on every onDrawOver.
         */
        val indicatorSize: Int =
            context.resources.getDimensionPixelSize(styleOptions.indicatorSize)
        val spaceBetweenIndicator: Int =
            context.resources.getDimensionPixelSize(styleOptions.spaceBetweenIndicator)
        private val indicatorTopMargin: Int =
            context.resources.getDimensionPixelSize(styleOptions.indicatorTopMargin)
        private val indicatorBottomMargin: Int =
            context.resources.getDimensionPixelSize(styleOptions.indicatorBottomMargin)

        /**
         * Properties initialize in declaration order, so the dimensions must be read first.
         * totalSize must also precede position, because the placement code reads it.
         */
        val totalSize: Size = calculateTotalSize(itemCount)
        val position: PointF = getIndicatorPosition(parent)

        fun drawIndicators(canvas: Canvas) {
            // position is the row's top-left corner, so each dot's centre is offset by half a dot.
            val xPos = position.x + indicatorSize / 2f
            val yPos = position.y + indicatorSize / 2f

            val colorOptions = selectColorOptions(context)
            paint.color = ContextCompat.getColor(context, colorOptions.inactiveColor)
            var active_xPos = xPos
            for (i in 0 until itemCount) {
                canvas.drawCircle(
                    active_xPos,
                    yPos,
                    indicatorSize / 2f,
                    paint
                )
                // Centres step by dot size plus gap. With a size of 6 and a gap of 4, they fall at
                // x+3, x+13 and x+23.
                active_xPos += (indicatorSize + spaceBetweenIndicator).toFloat()
            }

            // The active dot is drawn last so it covers the inactive dot at the same spot.
            paint.color = ContextCompat.getColor(context, colorOptions.activeColor)
            canvas.drawCircle(
                xPos + activePosition * (indicatorSize + spaceBetweenIndicator),
                yPos,
                indicatorSize / 2f,
                paint
            )
        }

        private fun calculateTotalSize(itemCount: Int): Size {
            // With 3 items, a size of 6 and a gap of 4, the width is 18 + 2·4 = 26. The coercion
            // keeps the gap count from going negative when there are no items.
            val width =
                itemCount * indicatorSize + 0.coerceAtLeast(itemCount - 1) * spaceBetweenIndicator
            return Size(width, indicatorSize)
        }

        private fun getIndicatorPosition(parent: RecyclerView): PointF {
            // A custom position wins whenever the slot grid yields one.
            return getCustomPosition(parent) ?: getDefaultPosition(parent)
        }

        // Positions the indicator by the aspect ratio case of the tallest expected slot.
        private fun getCustomPosition(parent: RecyclerView): PointF? {
            // Chooses the index of the expected slot with the greatest height, taking the first
            // one on ties. The result is null when the adapter is not an AdRecyclerAdapter or when
            // slotGrid or its expected sizes are missing.
            val aspectRatioCase =
                (parent.adapter as? AdRecyclerAdapter)?.slotGrid?.let { slotGrid ->
                    slotGrid.expectedSizeItems
                        ?.withIndex()
                        ?.maxByOrNull { it.value.height }?.index
                        ?.let { maxHeightIndex ->
                            slotGrid.getAspectRatioCase(maxHeightIndex)
                        }
                }
            // The content area is the view's bounds minus its padding.
            val contentBounds = Rect(
                parent.paddingLeft,
                parent.paddingTop,
                parent.width - parent.paddingRight,
                parent.height - parent.paddingBottom
            )
            // Only vertical margins are passed. The horizontal sides are zero.
            val margins = Rect(0, indicatorTopMargin, 0, indicatorBottomMargin)
            return aspectRatioCase?.getIndicatorPos(contentBounds, totalSize, margins, parent)
        }

        private fun getDefaultPosition(parent: RecyclerView): PointF {
            // Centred across the full view width. A view 300 wide with a row 26 wide gives x =
            // 137.
            val xPos = (parent.width - totalSize.width) / 2f
            // The bottom edge of the content area, above the bottom padding that getItemOffsets
            // may have added.
            val position = parent.height - parent.paddingBottom
            return PointF(
                xPos,
                (position + when (styleOptions.indicatorVerticalPosition) {
                    // Starts the row one top margin below the content, inside the space reserved
                    // for it.
                    OverlayPosition.BelowMedia -> indicatorTopMargin
                    // Lifts the row by its height plus the bottom margin, so it sits on top of the
                    // media.
                    OverlayPosition.OnMedia -> -(totalSize.height + indicatorBottomMargin)
                }).toFloat()
            )
        }
    }

    /**
     * Overlay dots always use the overlay colors. Dots below the media follow the resolved light
     * or dark theme.
     */
    private fun selectColorOptions(context: Context) = when (styleOptions.indicatorVerticalPosition) {
        OverlayPosition.OnMedia -> styleOptions.overlayColors
        OverlayPosition.BelowMedia -> {
            if (resolvedTheme.isDarkTheme(context)) styleOptions.darkColors else styleOptions.lightColors
        }
    }

    /**
     * Applies the same rule as getItemOffsets but counts the given slot list rather than the
     * adapter's items.
     */
    override fun getBottomPadding(parent: RecyclerView, slots: List<ResolvedAdForTemplate>): Int {
        val itemCount = slots.size
        return if (itemCount > 1) parent.getPaddingForIndicator() else 0
    }

    /**
     * Holds resource ids only. They are resolved to pixels and colors through a context at draw
     * time.
     */
    data class StyleOptions(
        val indicatorVerticalPosition: OverlayPosition,
        @DimenRes
        val indicatorSize: Int = R.dimen.gfp__ad__indicator_size,
        @DimenRes
        val spaceBetweenIndicator: Int = R.dimen.gfp__ad__space_between_indicator,
        @DimenRes
        val indicatorTopMargin: Int = R.dimen.gfp__ad__indicator_below_media_margin,
        @DimenRes
        val indicatorBottomMargin: Int = R.dimen.gfp__ad__indicator_above_cta_margin,
        val lightColors: ColorOptions = ColorOptions.LIGHT,
        val darkColors: ColorOptions = ColorOptions.DARK,
        val overlayColors: ColorOptions = ColorOptions.OVERLAY
    )

    /**
     * Pairs the color resource for the highlighted dot with the one for the other dots.
     */
    data class ColorOptions(
        @ColorRes
        val activeColor: Int,
        @ColorRes
        val inactiveColor: Int
    ) {
        companion object {
            val LIGHT = ColorOptions(
                R.color.gfp__ad__recycler_view_active_indicator_color_light,
                R.color.gfp__ad__recycler_view_inactive_indicator_color_light
            )
            val DARK = ColorOptions(
                R.color.gfp__ad__recycler_view_active_indicator_color_dark,
                R.color.gfp__ad__recycler_view_inactive_indicator_color_dark
            )
            val OVERLAY = ColorOptions(
                R.color.gfp__ad__recycler_view_auto_transition_active_indicator_color,
                R.color.gfp__ad__recycler_view_auto_transition_inactive_indicator_color
            )
        }
    }
}
