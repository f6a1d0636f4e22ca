/*
 * Splits the grid's horizontal and vertical item spacing into per-side offsets so each gap between
 * neighbours adds up to roughly one full spacing, while items at the outer edges get no outer
 * offset. On the cross axis the offsets come from the span index and span size; along the scroll
 * axis they come from the span group index.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.naver.gfpsdk.internal.mediation.nda.slots.SpanSlotGrid
import com.naver.gfpsdk.internal.services.adcall.Orientation

internal class SlotGridItemOffsetProvider(
    private val slotGrid: SpanSlotGrid
) : RecyclerView.ItemDecoration(), SlotItemDecoration {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.setEmpty()

        val layoutPosition = parent.getChildAdapterPosition(view)
        // Views without an adapter position, and grids with no expected sizes, keep the zero
        // offsets set by setEmpty above.
        if (layoutPosition == RecyclerView.NO_POSITION || slotGrid.expectedSizeItems == null) {
            return
        }

        val horizontalItemSpaceInPixels = slotGrid.horizontalItemSpaceInPixels
        val verticalItemSpaceInPixels = slotGrid.verticalItemSpaceInPixels
        val orientation = slotGrid.orientation
        val spanCount = slotGrid.spanCount
        val spanGroupCount = slotGrid.spanGroupCount
        val spanIndex = slotGrid.getSpanIndex(layoutPosition)
        val spanSize = slotGrid.getSpanSize(layoutPosition)
        val spanGroupIndex = slotGrid.getSpanGroupIndex(layoutPosition)

        when (orientation) {
            Orientation.HORIZONTAL -> {
                outRect.left = horizontalItemSpaceInPixels * spanGroupIndex / spanGroupCount
                outRect.right = horizontalItemSpaceInPixels * (spanGroupCount - (spanGroupIndex + 1)) / spanGroupCount
                outRect.top = verticalItemSpaceInPixels * spanIndex / spanCount
                // spanIndex + (spanSize - 1) is the last span the item covers, so an item spanning
                // several spans takes the trailing share of its last span.
                outRect.bottom = verticalItemSpaceInPixels * (spanCount - (spanIndex + (spanSize - 1) + 1)) / spanCount
            }
            Orientation.VERTICAL -> {
                // Example with spacing 30 and spanCount 3: span 0 gets left 0 and right 20, span 1
                // gets 10 and 10, span 2 gets 20 and 0. Each gap is then 20+10 = 30, and integer
                // division truncates any remainder.
                outRect.left = horizontalItemSpaceInPixels * spanIndex / spanCount
                outRect.right = horizontalItemSpaceInPixels * (spanCount - (spanIndex + (spanSize - 1) + 1)) / spanCount
                outRect.top = verticalItemSpaceInPixels * spanGroupIndex / spanGroupCount
                outRect.bottom = verticalItemSpaceInPixels * (spanGroupCount - (spanGroupIndex + 1)) / spanGroupCount
            }
        }
    }
}
