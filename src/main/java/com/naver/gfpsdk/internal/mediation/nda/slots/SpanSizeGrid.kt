/*
 * Turns a list of item sizes into cached space values for spans and span groups, so callers can
 * ask how much room, what share of the total, or what aspect ratio an item or group gets. The
 * constructor runs two passes. The first derives a single space-per-span from the largest item
 * along the span axis. The second takes the largest item in each span group along the other axis
 * and stores cumulative group borders. Every query afterwards only reads these two caches.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import android.util.SizeF
import com.naver.gfpsdk.internal.services.adcall.Orientation
import com.naver.gfpsdk.internal.services.adcall.RenderStyle

/**
 * 각 SpanSize 와 SpanGroup 에 대해 공간과 비율을 제공해주는 유틸리티 클래스
 */
internal class SpanSizeGrid(
    renderingOptions: RenderStyle,
    items: List<SizeF>
) : SpanGrid<SizeF>(renderingOptions, items), SpanSpaceProvider {
    // 캐싱된 값
    private var cachedSpacePerSpan: Float = 0.0f
    /**
     * Holds spanGroupCount + 1 borders: index 0 stays 0 and index k+1 is the end of group k, so
     * group k's space is border[k+1] - border[k].
     */
    private val cachedBordersForEachSpanGroup: MutableList<Float> = mutableListOf<Float>().apply {
        repeat(spanGroupCount + 1) {
            add(0.0f)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the fields above it.
     */
    init {
        calculateItemBordersForEachSpan()
        calculateItemBordersForEachSpanGroup()
    }

    /**
     * span 당 크기 계산
     */
    private fun calculateItemBordersForEachSpan() {
        // Only the single largest item decides the space per span. For example, in VERTICAL
        // orientation, widths 100 (span size 1) and 300 (span size 2) give 300 / 2 = 150.
        var largestExpectedSizeValue = 0.0f

        var largestExpectedSizeValueIndex = 0

        items.forEachIndexed { index, size ->
            val sizeValue = when (orientation) {
                Orientation.VERTICAL -> size.width
                Orientation.HORIZONTAL -> size.height
            }

            // The strict comparison keeps the earliest index on ties, and it leaves index 0 with
            // value 0 if every size is 0.
            if (largestExpectedSizeValue < sizeValue) {
                largestExpectedSizeValue = sizeValue
                largestExpectedSizeValueIndex = index
            }
        }
        cachedSpacePerSpan = largestExpectedSizeValue / getSpanSize(largestExpectedSizeValueIndex)
    }

    /**
     * spanGroup 별 border 값 계산
     */
    private fun calculateItemBordersForEachSpanGroup() {
        var borderIndex = 0

        // One slot per span group, filled with the largest cross-axis size among that group's
        // items.
        MutableList(spanGroupCount) {
            0.0f
        }.also { list ->
            items.forEachIndexed { i, expectedSize ->
                val spanIndex = getSpanGroupIndex(i)
                val currentGroupSize = list[spanIndex]

                val sizeValue = when (orientation) {
                    Orientation.VERTICAL -> expectedSize.height
                    Orientation.HORIZONTAL -> expectedSize.width
                }

                if (sizeValue > currentGroupSize) {
                    list[spanIndex] = sizeValue
                }
            }
        }.runningFold(0.0f) { cumulativeSize, size ->
            (cumulativeSize + size).also {
                // The folded list itself is discarded; only this write matters. Group sizes 50 and
                // 80 give borders 0, 50, 130.
                cachedBordersForEachSpanGroup[++borderIndex] = it
            }
        }
    }

    fun getAspectRatio(index: Int): Float {
        val spanIndex = getSpanSize(index)
        val spanGroupIndex = getSpanGroupIndex(index)

        val spanIndexSpace = getSpaceForSpanSize(spanIndex)
        val spanGroupSpace = getSpaceForSpanGroup(spanGroupIndex)

        // Both branches yield width over height. With 150 per span, span size 2 (300) and a group
        // of 80, VERTICAL gives 300 / 80 = 3.75.
        return when (orientation) {
            Orientation.VERTICAL -> spanIndexSpace / spanGroupSpace
            Orientation.HORIZONTAL -> spanGroupSpace / spanIndexSpace
        }
    }

    override fun getSpaceForSpanGroup(spanGroupIndex: Int): Float {
        return cachedBordersForEachSpanGroup[spanGroupIndex + 1] -
            cachedBordersForEachSpanGroup[spanGroupIndex]
    }

    override fun getSpaceForSpanSize(spanSize: Int): Float {
        return cachedSpacePerSpan * spanSize
    }

    /**
     * If every item size is 0, this float division gives NaN instead of throwing.
     */
    override fun getSpaceRatioForSpanGroup(spanGroupIndex: Int): Float {
        return getSpaceForSpanGroup(spanGroupIndex) / getTotalSpaceForAllSpanGroups()
    }

    override fun getSpaceRatioForSpanSize(spanSize: Int): Float {
        return getSpaceForSpanSize(spanSize) / getTotalSpaceForSpan()
    }

    override fun getTotalSpaceForAllSpanGroups(): Float {
        return cachedBordersForEachSpanGroup[spanGroupCount] -
            cachedBordersForEachSpanGroup[0]
    }

    override fun getTotalSpaceForSpan(): Float {
        return cachedSpacePerSpan * spanCount
    }
}
