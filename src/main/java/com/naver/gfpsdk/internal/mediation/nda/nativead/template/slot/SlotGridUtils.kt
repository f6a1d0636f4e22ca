/*
 * Places slot ads in a GridLayout. getNativeAdViewAndBinding returns a stub at once and inflates
 * the template layout into the grid; the assets container is bound when the inflate listener
 * fires, and unbindNativeAdView later unbinds it. getGridLayoutParams maps a position to row and
 * column specs from the SpanSlotGrid. It also adds margins: rich-media padding on the outer edges
 * of full-span groups, the margin between span groups and spacing between slots, with the axes
 * swapped for horizontal grids.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.GridLayout
import android.widget.GridLayout.spec
import app.ads.core.Assertions
import app.ads.core.ClickHandler
import app.ads.core.DeviceUtils
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.AsyncNativeAdViewStub
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.mediation.nda.slots.SpanSlotGrid
import com.naver.gfpsdk.internal.services.adcall.Orientation
import com.naver.gfpsdk.mediation.nda.R

internal class SlotGridUtils {

    companion object {

        @JvmStatic
        fun getNativeAdViewAndBinding(
            gridLayout: GridLayout,
            nativeAdOptions: NativeAdOptions,
            callback: AdRenderer.Callback,
            resolvedAdForTemplate: ResolvedAdForTemplate,
            clickHandler: ClickHandler
        ): View =

            AsyncNativeAdViewStub(gridLayout.context).apply {
                // The layout comes from the ad's slot template, and binding waits for the inflate
                // listener below.
                inflate(gridLayout, resolvedAdForTemplate.slotNativeTemplate.layoutId)
                addOnInflateListener(object : AsyncNativeAdViewStub.OnInflateListener {
                    override fun onInflate(view: GfpNativeAdView?) {
                        // findViewById here belongs to the enclosing stub, so only that stub's
                        // tree is searched, and a template with no assets container is skipped.
                        val parentView = Assertions.assertView(view) as GfpNativeAdView
                        val slotNativeTemplateView = findViewById<SlotNativeTemplateView<*>>(R.id.assets_container)
                        slotNativeTemplateView?.bindAndRenderingView(
                            parentView,
                            nativeAdOptions,
                            callback,
                            resolvedAdForTemplate,
                            clickHandler
                        )
                    }
                })
            }

        @JvmStatic
        fun unbindNativeAdView(gridLayout: GridLayout) {
            // findViewById returns the first matching view, so each call unbinds at most one
            // assets container and does nothing when there is none.
            gridLayout.findViewById<SlotNativeTemplateView<*>?>(R.id.assets_container)?.let {
                it.unbind()
            }
        }

        /**
         * @param context A context which is used to convert dp to px of the margins.
         * @param slotGrid A SpanSlotGrid instance which contains span information.
         */
        internal fun getGridLayoutParams(
            context: Context,
            position: Int,
            richMediaPaddingInDp: Rect,
            slotGrid: SpanSlotGrid
        ): GridLayout.LayoutParams {
            val gridLayoutParams = createGridLayoutParams(position, slotGrid)
            val renderingOptions = slotGrid.slotsType.renderingOptions
            val spanIndex = slotGrid.getSpanGroupIndex(position)
            val isSpanSlotsFirst = position == slotGrid.getFirstPositionPerSpanGroup(spanIndex)
            val isSpanSlotLast = position == slotGrid.getLastPositionPerSpanGroup(spanIndex)
            val isFullSpan = renderingOptions.isItemFullSpan(spanIndex)
            val orientation = slotGrid.orientation
            var defaultLeftMargin = 0f
            var defaultTopMargin = 0f
            var defaultRightMargin = 0f
            var defaultBottomMargin = 0f
            // Padding applies only to full-span groups, across the group's axis: in a vertical
            // grid the first slot takes the left padding and the last slot the right; in a
            // horizontal grid they take the top and bottom.
            if (isFullSpan) {
                when (orientation) {
                    Orientation.VERTICAL -> {
                        if (isSpanSlotsFirst) {
                            defaultLeftMargin = richMediaPaddingInDp.left.toFloat()
                        }
                        defaultRightMargin = if (isSpanSlotLast) richMediaPaddingInDp.right.toFloat() else 0f
                    }
                    Orientation.HORIZONTAL -> {
                        if (isSpanSlotsFirst) {
                            defaultTopMargin = richMediaPaddingInDp.top.toFloat()
                        }
                        defaultBottomMargin = if (isSpanSlotLast) richMediaPaddingInDp.bottom.toFloat() else 0f
                    }
                    else -> {}
                }
            }
            // Gaps come next: in a vertical grid, each group after the first gets the margin on
            // top, and each slot after the first in its group gets spacing on the left, which
            // replaces any padding. For example, the second slot of a two-slot full-span vertical
            // group at index 1 gets left spacing, the top margin, right padding and no bottom
            // margin.
            when (orientation) {
                Orientation.VERTICAL -> {
                    if (spanIndex != 0) {
                        defaultTopMargin = renderingOptions.margin
                    }
                    if (!isSpanSlotsFirst) {
                        defaultLeftMargin = renderingOptions.spacing
                    }
                }
                Orientation.HORIZONTAL -> {
                    if (spanIndex != 0) {
                        defaultLeftMargin = renderingOptions.spacing
                    }
                    if (!isSpanSlotsFirst) {
                        defaultTopMargin = renderingOptions.margin
                    }
                }
                else -> {}
            }
            // Margins stay in dp until this point and are converted here to rounded pixels.
            gridLayoutParams.setMargins(
                DeviceUtils.dpToPxRounded(context, defaultLeftMargin),
                DeviceUtils.dpToPxRounded(context, defaultTopMargin),
                DeviceUtils.dpToPxRounded(context, defaultRightMargin),
                DeviceUtils.dpToPxRounded(context, defaultBottomMargin)
            )
            return gridLayoutParams
        }

        private fun createGridLayoutParams(
            position: Int,
            spanSlotGrid: SpanSlotGrid
        ): GridLayout.LayoutParams {
            val spanGroupIndex = spanSlotGrid.getSpanGroupIndex(position)
            // Each span group takes exactly one row, indexed by its group number.
            val row = spec(spanGroupIndex, 1)
            val firstSpanSlot = spanSlotGrid.getFirstPositionPerSpanGroup(spanGroupIndex)
            // The sum of span sizes from the group's first slot through this position, minus this
            // slot's own size, is its start column: with spans 2, 1, 1 starting at position 4,
            // position 6 sums to 4 and so starts at column 3 with width 1.
            val columnSpanStart = (firstSpanSlot..position).fold(0) { acc, i ->
                acc + spanSlotGrid.getSpanSize(i)
            }
            val column = spec(columnSpanStart - spanSlotGrid.getSpanSize(position), spanSlotGrid.getSpanSize(position))
            // Horizontal grids swap the specs, so a span group becomes a column and the span sizes
            // run down the rows.
            return if (spanSlotGrid.orientation == Orientation.VERTICAL) {
                GridLayout.LayoutParams(row, column)
            } else {
                GridLayout.LayoutParams(column, row)
            }
        }
    }
}
