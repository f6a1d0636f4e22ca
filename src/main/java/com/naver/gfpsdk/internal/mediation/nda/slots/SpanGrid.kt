/*
 * Places items into rows that are `span` units wide, using each position's span size from the
 * render style. For every position it caches the starting column (span index) and the row (span
 * group), and it also caches how many items fall in each row. The constructor fills all three
 * caches, so the public lookups only read from them.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import android.util.SparseIntArray
import com.naver.gfpsdk.internal.services.adcall.Orientation
import com.naver.gfpsdk.internal.services.adcall.RenderStyle
import app.ads.core.Assertions

internal abstract class SpanGrid<T>(
    val renderingOptions: RenderStyle,
    val items: List<T>
) {
    /**
     * Cache of span index for each position.
     */
    private val spanIndices: SparseIntArray = SparseIntArray()

    /**
     * Cache of span group for each position.
     */
    private val spanGroupIndices: SparseIntArray = SparseIntArray()

    /**
     * Cache of item count for each span group.
     */
    private val itemCountsPerSpanGroup: SparseIntArray = SparseIntArray()

    val itemCount: Int

    val spanCount: Int

    val spanGroupCount: Int

    val orientation: Orientation = renderingOptions.orientation

    init {
        Assertions.checkParameter(items, "items")
        itemCount = items.size
        spanCount = renderingOptions.span

        // Each position is worked out again from position 0, so building the grid costs time
        // quadratic in the item count.
        for (position in items.indices) {
            val spanIndex = getSpanIndexInternal(position)
            val spanGroupIndex = getSpanGroupIndexInternal(position)

            spanIndices.put(position, spanIndex)
            spanGroupIndices.put(position, spanGroupIndex)

            itemCountsPerSpanGroup.put(
                spanGroupIndex,
                itemCountsPerSpanGroup[spanGroupIndex, 0] + 1
            )
        }

        // Groups are numbered from 0 with no gaps, so the last item's group plus one is the number
        // of rows.
        spanGroupCount = spanGroupIndices[items.size - 1] + 1
    }

    private fun getSpanGroupIndexInternal(targetPosition: Int): Int {
        var spanIndex = 0
        var spanGroupIndex = 0
        for (position in 0..targetPosition) {
            val size = renderingOptions.getSpanSize(position)
            // The check `spanIndex > 0` lets an item wider than the span start a row alone,
            // without adding an extra empty group.
            if (spanIndex > 0 && spanIndex + size > renderingOptions.span) {
                spanGroupIndex++
                spanIndex = 0
            }
            spanIndex += size
        }
        // An item that does not fit in the rest of the row starts a new group. With span 2 and
        // sizes 1, 1, 2, this gives groups 0, 0, 1.
        return spanGroupIndex
    }

    private fun getSpanIndexInternal(targetPosition: Int): Int {
        val spanSize = renderingOptions.getSpanSize(targetPosition)
        // An item that fills the whole span always starts its row at column 0.
        if (spanSize == renderingOptions.span) return 0

        var spanIndex = 0
        for (position in 0..<targetPosition) {
            val size = renderingOptions.getSpanSize(position)

            spanIndex += size
            if (spanIndex == renderingOptions.span) {
                spanIndex = 0
            } else if (spanIndex > renderingOptions.span) {
                // When an item overflows, it has wrapped onto a new row where it is the only item
                // so far, so the column restarts at its size. For example, with span 3 and sizes
                // 2, 2, 1, position 2 gets column 2.
                spanIndex = size
            }
        }
        // With span 3 and sizes 1, 2, position 1 fits at column 1. With sizes 2, 2, it does not
        // fit and gets column 0.
        if (spanIndex + spanSize > renderingOptions.span) {
            return 0
        }
        return spanIndex
    }

    fun getFirstPositionPerSpan(spanIndex: Int): Int {
        // The keys are positions 0 to itemCount-1, so a loop by index visits them in order. The
        // method returns -1 when no position matches.
        for (position in 0..<spanIndices.size()) {
            if (spanIndices[position] == spanIndex) {
                return position
            }
        }
        return -1
    }

    fun getFirstPositionPerSpanGroup(spanGroupIndex: Int): Int {
        for (position in 0..<spanGroupIndices.size()) {
            if (spanGroupIndices[position] == spanGroupIndex) {
                return position
            }
        }
        return -1
    }

    fun getItemCountPerSpanGroup(spanGroupIndex: Int): Int {
        // A group with no items reads as 0.
        return itemCountsPerSpanGroup[spanGroupIndex]
    }

    fun getLastPositionPerSpanGroup(spanGroupIndex: Int): Int {
        for (position in spanGroupIndices.size() - 1 downTo 0) {
            if (spanGroupIndices[position] == spanGroupIndex) {
                return position
            }
        }
        return -1
    }

    fun getSpanGroupIndex(position: Int): Int {
        // A position outside the grid returns -1.
        return spanGroupIndices[position, -1]
    }

    fun getSpanIndex(position: Int): Int {
        return spanIndices[position, -1]
    }

    fun getSpanSize(position: Int): Int {
        return renderingOptions.getSpanSize(position)
    }
}
