/*
 * Computes the pixel size of each ad slot item laid out in a span grid, and the parent height that
 * grid needs, for a list of resolved template ads. calculateExpectedSizes picks one of several
 * sizing strategies based on orientation, whether the rendering options are a FixedRenderStyle,
 * and whether the height is WRAP_CONTENT. Each strategy splits space with calculateItemBorders,
 * reads per-item AspectRatioCase values and stores its result through setExpectedSizeItems, which
 * also writes each item's cachedSize. AspectRatioCase lookups are cached per position, and the
 * cache is cleared when the host view's measured size changes or when a fresh lookup reports a
 * different base height. Proportional splits between groups use an integer LCM of aspect ratios
 * multiplied by 1000.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import android.content.Context
import android.graphics.Rect
import android.util.SizeF
import android.util.SparseArray
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearLayoutManager
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.services.adcall.FixedRenderStyle
import com.naver.gfpsdk.internal.services.adcall.Orientation
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import app.ads.core.DeviceUtils
import java.lang.ref.WeakReference

/**
 * Holds the host ViewGroup only weakly and reads its context once, at construction, for the
 * application context and both item spacings. The base class receives the slot type's rendering
 * options and the items.
 */
internal class SpanSlotGrid(
    viewGroup: ViewGroup,
    val slotsType: SlotsType,
    items: List<ResolvedAdForTemplate>
) : SpanGrid<ResolvedAdForTemplate>(slotsType.renderingOptions, items) {

    /**
     * Once the view has been collected, getAspectRatioCase and baseSpanSizeGrid see null and
     * produce no AspectRatioCase, and hasAspectRatioCaseChanged returns false.
     */
    private val weakViewGroup = WeakReference(viewGroup)
    /**
     * Taken once at construction so that dp-to-pixel conversions never need the weakly held view.
     */
    private val applicationContext: Context = viewGroup.context.applicationContext
    /**
     * The last list passed to setExpectedSizeItems, exposed through expectedSizeItems; it is null
     * until a size calculation has run.
     */
    private var expectedSizeItemsCache: List<SizeF>? = null
    /**
     * True only for FixedRenderStyle options; it selects the scrollable branches in
     * dispatchCalculateExpectedSizes and getExpectedParentHeight.
     */
    private val scrollable = renderingOptions is FixedRenderStyle

    /**
     * Pixel gap between horizontally adjacent cells, used by the width and span-unit formulas.
     */
    val horizontalItemSpaceInPixels: Int =
        slotsType.getHorizontalItemSpaceInPixels(viewGroup.context)

    /**
     * Pixel gap between vertically adjacent cells, and between stacked lines in
     * getExpectedParentHeight.
     */
    val verticalItemSpaceInPixels: Int =
        slotsType.getVerticalItemSpaceInPixels(viewGroup.context)

    /**
     * Per-position cache filled by getAspectRatioCase. Only non-null results are stored, and the
     * cache is cleared when the measured-size key changes or when hasAspectRatioCaseChanged finds
     * a different base height.
     */
    private val aspectRatioCases = SparseArray<SlotNativeTemplateView.AspectRatioCase>(items.size)

    /**
     * Turns the parent's measure values into one SizeF per item. The first pass fills the
     * AspectRatioCase cache. If a fresh lookup then disagrees with a cached base height, the sizes
     * are computed a second time, so the returned list always comes from the last pass.
     */
    fun calculateExpectedSizes(
        parent: ViewGroup,
        widthSpec: Int,
        heightSpec: Int,
        heightFallbackSpec: Int,
        richMediaPaddingInDp: Rect,
    ): List<SizeF> {
        val paddingHorizontal = parent.paddingLeft + parent.paddingRight
        val paddingVertical = parent.paddingTop + parent.paddingBottom
        // Horizontal padding is removed from the width before dispatch, while vertical padding is
        // passed along so each branch subtracts it from whichever height it uses.
        val expectedSizeItems = dispatchCalculateExpectedSizes(
            widthSpec - paddingHorizontal,
            paddingVertical,
            heightSpec,
            heightFallbackSpec,
            richMediaPaddingInDp
        )
        // hasAspectRatioCaseChanged clears the cache itself when it returns true, so the second
        // pass re-reads every AspectRatioCase.
        return if (hasAspectRatioCaseChanged()) {
            // 업데이트 된 AspectRatioCase로 다시 계산해줌
            dispatchCalculateExpectedSizes(
                widthSpec - paddingHorizontal,
                paddingVertical,
                heightSpec,
                heightFallbackSpec,
                richMediaPaddingInDp
            )
        } else {
            expectedSizeItems
        }
    }

    /**
     * Chooses the sizing strategy. Scrollable horizontal grids size against a height limit, and
     * scrollable vertical grids against the width. For non-scrollable grids, a pixel heightSpec
     * makes horizontal grids size against that height and vertical grids use
     * calculateExpectedSizesVerticalWithMaxHeight; WRAP_CONTENT makes both size against the width.
     */
    private fun dispatchCalculateExpectedSizes(
        paddingFreeParentWidthLimit: Int,
        paddingVertical: Int,
        heightSpec: Int,
        heightFallbackSpec: Int,
        richMediaPaddingInDp: Rect,
    ): List<SizeF> {
        if (scrollable) {
            return when (orientation) {
                Orientation.HORIZONTAL -> {
                    // heightSpec 이 WRAP_CONTENT 이면 heightFallbackSpec 을 높이 제한으로 사용
                    val parentHeightLimit = when (heightSpec) {
                        // Example: WRAP_CONTENT with heightFallbackSpec 600 and 20 px of vertical
                        // padding gives a limit of 580.
                        ViewGroup.LayoutParams.WRAP_CONTENT -> heightFallbackSpec - paddingVertical
                        else -> heightSpec - paddingVertical
                    }
                    calculateExpectedSizesGridVertically(parentHeightLimit, paddingFreeParentWidthLimit, richMediaPaddingInDp)
                }
                Orientation.VERTICAL -> {
                    calculateExpectedSizesGridHorizontally(paddingFreeParentWidthLimit, richMediaPaddingInDp)
                }
            }
        }
        return when (orientation) {
            Orientation.HORIZONTAL -> {
                if (heightSpec != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    calculateExpectedSizesGridVertically(heightSpec - paddingVertical, paddingFreeParentWidthLimit, richMediaPaddingInDp)
                } else {
                    calculateExpectedSizesGridHorizontally(paddingFreeParentWidthLimit, richMediaPaddingInDp)
                }
            }
            Orientation.VERTICAL -> {
                if (heightSpec != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    calculateExpectedSizesVerticalWithMaxHeight(paddingFreeParentWidthLimit, heightSpec - paddingVertical, richMediaPaddingInDp)
                } else {
                    calculateExpectedSizesGridHorizontally(paddingFreeParentWidthLimit, richMediaPaddingInDp)
                }
            }
        }
    }

    /**
     * Sizes items against a fixed height. In the horizontal case, every item shares one cell
     * height and one scaled aspect ratio. In the vertical case, span groups are stacked and a
     * span-unit width is solved so that the group heights add up to the height budget, after first
     * shrinking media when the tallest group would not fit.
     */
    private fun calculateExpectedSizesGridVertically(
        heightSpaceRemaining: Int,
        paddingFreeParentWidthLimit: Int,
        richMediaPaddingInDp: Rect,
    ): List<SizeF> {
        val expectedSizeItems = when (orientation) {
            Orientation.HORIZONTAL -> {
                // 모든 아이템의 셀 높이 중 가장 작은 값을 그리드 셀 높이로 사용
                val gridCellHeight = (0 until itemCount).minOf { position ->
                    val spanSize = getSpanSize(position)
                    // Borders are computed over the height, reduced by the rich-media vertical
                    // padding when the item's group is full span. For example, height 300 with
                    // spanCount 2 gives [0, 150, 300].
                    val itemBorders = calculateItemBorders(
                        heightSpaceRemaining - getAdditionalVerticalSpaceInPixels(richMediaPaddingInDp, getSpanGroupIndex(position))
                    )
                    if (spanSize == spanCount) {
                        heightSpaceRemaining.toFloat()
                    } else {
                        val spanIndex = getSpanIndex(position)
                        // Example: borders [0, 150, 300], spanCount 2, vertical spacing 10. A
                        // one-span item gets 150 - 10 / 2 = 145, while a full-span item takes all
                        // 300 through the branch above, so the minimum is 145.
                        itemBorders[spanIndex + spanSize] - itemBorders[spanIndex] - ((spanCount - 1) * verticalItemSpaceInPixels).toFloat() / spanCount
                    }
                }

                val positions = (0 until itemCount).toList()
                // The scale factor is derived from the smallest cell height, so every item's media
                // shrinks by the same amount; the common aspect ratio is then taken at that
                // factor.
                val commonMediaScaleFactor = calculateCommonMediaScaleFactor(positions, gridCellHeight)
                // maxAdItemWidthInPixels, below, is the smallest base width in pixels among items
                // that have an AspectRatioCase. When none do, it is Float.MAX_VALUE, which leaves
                // widths unclamped.
                val commonScaledAspectRatio = getCommonScaledAspectRatio(positions, commonMediaScaleFactor)
                // 광고 아이템 너비가 템플릿 baseWidth 를 넘지 않도록 제한
                val maxAdItemWidthInPixels = positions.mapNotNull { position ->
                    getAspectRatioCase(position)?.let { DeviceUtils.dpToPx(applicationContext, it.baseWidthInDp) }
                }.minOrNull() ?: Float.MAX_VALUE

                (0 until itemCount).map { position ->
                    val spanIndex = getSpanIndex(position)
                    val spanSize = getSpanSize(position)
                    val itemBorders = calculateItemBorders(
                        heightSpaceRemaining - getAdditionalVerticalSpaceInPixels(richMediaPaddingInDp, getSpanGroupIndex(position))
                    )
                    // Same cell height formula as in the minimum search above, but evaluated per
                    // item, so an item's height can differ from gridCellHeight.
                    var itemHeight = if (spanSize == spanCount) {
                        heightSpaceRemaining.toFloat()
                    } else {
                        itemBorders[spanIndex + spanSize] - itemBorders[spanIndex] - ((spanCount - 1) * verticalItemSpaceInPixels).toFloat() / spanCount
                    }
                    // Width follows the shared scaled aspect ratio, so items of equal height get
                    // equal width.
                    var itemWidth = itemHeight * commonScaledAspectRatio
                    if (renderingOptions.isEnabled) {
                        // 좌우 빈 영역 없이 영역 너비를 다 채움
                        itemWidth = paddingFreeParentWidthLimit.toFloat()
                    } else {
                        // Items whose non-media part scales with the media keep their
                        // ratio-derived width; all other items are capped at the smallest base
                        // width.
                        val shouldScaleNonMedia = getAspectRatioCase(position)?.shouldScaleNonMedia == true
                        if (!shouldScaleNonMedia) {
                            itemWidth = itemWidth.coerceAtMost(maxAdItemWidthInPixels)
                        }
                    }

                    // 스케일 축소가 없으면 제한된 너비에 맞춰 높이를 다시 계산
                    if (commonMediaScaleFactor >= 1.0f && commonScaledAspectRatio > 0.0f && !renderingOptions.isEnabled) {
                        // Runs only when media was not shrunk, the ratio is positive and
                        // fill-width is off. Height is reset to width / ratio, so a capped width
                        // lowers the height too. Example: ratio 1.5 and height 200 give width 300;
                        // capped at 240, the height becomes 160.
                        val shouldScaleNonMedia = getAspectRatioCase(position)?.shouldScaleNonMedia == true
                        if (!shouldScaleNonMedia) {
                            itemHeight = itemWidth / commonScaledAspectRatio
                        }
                    }

                    SizeF(
                        itemWidth,
                        itemHeight
                    )
                }
            }
            Orientation.VERTICAL -> {
                // Each span group forms one stacked line, so (spanGroupCount - 1) vertical gaps
                // are taken out of the height budget.
                val spanUnitsToFill = spanGroupCount
                val heightSpaceRemainingExcludingItemSpaces =
                    heightSpaceRemaining - (spanUnitsToFill - 1) * verticalItemSpaceInPixels

                // Natural height of each group: the width its first item would get across the
                // parent, divided by that item's aspect ratio. Only the first item of each group
                // is read here.
                val perGroupExpectedSizes = (0 until spanGroupCount).map { spanGroupIndex ->
                    // 그룹 내의 모든 아이템은 동일한 스팬 그룹 및 스팬 위치에 있음
                    val firstGroupItemPosition = getFirstPositionPerSpanGroup(spanGroupIndex)
                    val groupAspectRatio = getAspectRatio(firstGroupItemPosition)

                    // The group's full-span flag decides whether full-span items lose the
                    // rich-media horizontal padding.
                    val groupIsFullSpan = renderingOptions.isItemFullSpan(spanGroupIndex)
                    val additionalHorizontalSpaceInPixels = getAdditionalHorizontalSpaceInPixels(
                        richMediaPaddingInDp,
                        spanGroupIndex
                    )
                    val groupWidth = calculateExpectedWidth(
                        firstGroupItemPosition,
                        paddingFreeParentWidthLimit,
                        calculateItemBorders(paddingFreeParentWidthLimit - additionalHorizontalSpaceInPixels),
                        groupIsFullSpan,
                        additionalHorizontalSpaceInPixels
                    )
                    groupWidth / groupAspectRatio
                }

                val maxExpectedHeightForAllGroups = perGroupExpectedSizes.max()

                // Example: budget 400 with natural group heights 500 and 250. The tallest exceeds
                // the budget, so the heights become 400 and 200 before the media scale factors are
                // derived.
                if (maxExpectedHeightForAllGroups > heightSpaceRemainingExcludingItemSpaces) {
                    // 최대 사이즈보다 더 큰 경우에는 사이즈 scale 조정

                    val scaleFactor = maxExpectedHeightForAllGroups

                    val scaledDownGroupHeights = perGroupExpectedSizes.map { expectedHeight ->
                        (expectedHeight / scaleFactor) * heightSpaceRemainingExcludingItemSpaces
                    }

                    // 각 그룹의 위치 목록
                    val positionsPerGroup = (0 until spanGroupCount).map { groupIndex ->
                        (0 until itemCount).filter { getSpanGroupIndex(it) == groupIndex }
                    }

                    // Each group gets its own media scale factor from its shrunken height, and the
                    // aspect ratio of its first item is recomputed at that factor.
                    val commonMediaScaleFactorPerGroup =
                        (0 until spanGroupCount).map { groupIndex ->
                            calculateCommonMediaScaleFactor(positionsPerGroup[groupIndex], scaledDownGroupHeights[groupIndex])
                        }

                    val groupScaledAspectRatios = (0 until spanGroupCount).map { groupIndex ->
                        getScaledAspectRatioWithFactor(getFirstPositionPerSpanGroup(groupIndex), commonMediaScaleFactorPerGroup[groupIndex])
                    }

                    // Ratios are multiplied by 1000 and truncated to Long so that an integer LCM
                    // exists. For example, 1.5 and 0.75 become 1500 and 750, with LCM 1500.
                    val scaledAspectRatioLcm = lcm(groupScaledAspectRatios.map { (it * 1000L).toLong() })

                    var heightNumerator = 0L
                    var heightDenominator = 0L

                    // Solves for the span-unit width u in: sum over groups of (s*u + (s-1)*gap -
                    // extraPerSpan*s) / ratio = budget. Multiplying by the LCM turns each 1 /
                    // ratio into the integer mult. Example: ratios 1.0 and 2.0 (LCM 2000, mult 2
                    // and 1), span sizes 1, no gaps, budget 300: u = 300*2000 / 3000 = 200, giving
                    // heights 200 and 100.
                    for (spanGroupIndex in 0 until spanGroupCount) {
                        // Each group is represented by the span size of its first item.
                        val groupSpanSize = getSpanSize(getFirstPositionPerSpanGroup(spanGroupIndex))

                        val scaledAspectRatio = (1000 * groupScaledAspectRatios[spanGroupIndex]).toLong()
                        // A ratio below 0.001 truncates to 0, and such a group gets multiplier 1.
                        val mult = if (scaledAspectRatio > 0L) scaledAspectRatioLcm / scaledAspectRatio else 1L
                        val additionalHorizontalSpaceInPixelsPerSpan = getAdditionalHorizontalSpacePerSpan(richMediaPaddingInDp, spanGroupIndex)
                        heightNumerator += mult * 1000 * ((groupSpanSize - 1) * horizontalItemSpaceInPixels - additionalHorizontalSpaceInPixelsPerSpan * groupSpanSize)
                        heightDenominator += mult * 1000 * groupSpanSize
                    }

                    // Falls back to 0 when the denominator is not positive, which makes every item
                    // 0 wide.
                    val spanUnitWidth = if (heightDenominator > 0L) {
                        (heightSpaceRemainingExcludingItemSpaces * scaledAspectRatioLcm - heightNumerator).toFloat() / heightDenominator.toFloat()
                    } else {
                        0.0f
                    }

                    (0 until itemCount).map { position ->
                        val spanSize = getSpanSize(position)
                        val spanGroupIndex = getSpanGroupIndex(position)

                        val groupAspectRatio = getScaledAspectRatioWithFactor(position, commonMediaScaleFactorPerGroup[spanGroupIndex])

                        val additionalHorizontalSpaceInPixels = getAdditionalHorizontalSpaceInPixels(
                            richMediaPaddingInDp,
                            spanGroupIndex
                        )

                        // For groups with rich-media padding, the spanCount units lose the padding
                        // in total. Example: u 100, spanCount 2 and padding 20 give 90 per unit.
                        val updatedSpanUnitWidth = if (additionalHorizontalSpaceInPixels > 0) {
                            ((spanCount * spanUnitWidth) - additionalHorizontalSpaceInPixels) / spanCount
                        } else {
                            spanUnitWidth
                        }
                        // Width covers spanSize units plus the gaps between them. Height then
                        // follows the group's scaled ratio, or is 0 for a non-positive ratio.
                        val itemWidth = updatedSpanUnitWidth * spanSize + (spanSize - 1) * horizontalItemSpaceInPixels
                        val itemHeight = if (groupAspectRatio > 0.0f) itemWidth / groupAspectRatio else 0.0f

                        SizeF(itemWidth, itemHeight)
                    }
                } else {
                    // Fits without shrinking: the same LCM solve as above, using the unscaled
                    // aspect ratio of each group's first item.
                    val aspectRatioLcm = lcm((0 until spanGroupCount).map { groupIndex ->
                        (getAspectRatio(getFirstPositionPerSpanGroup(groupIndex)) * 1000L).toLong()
                    })

                    var heightNumerator = 0L
                    var heightDenominator = 0L

                    for (spanGroupIndex in 0 until spanGroupCount) {
                        val firstGroupItemPosition = getFirstPositionPerSpanGroup(spanGroupIndex)
                        val groupSpanSize = getSpanSize(firstGroupItemPosition)

                        val mult = aspectRatioLcm / (getAspectRatio(firstGroupItemPosition) * 1000L).toLong()
                        val additionalHorizontalSpaceInPixelsPerSpan = getAdditionalHorizontalSpacePerSpan(richMediaPaddingInDp, spanGroupIndex)
                        heightNumerator += mult * 1000 * ((groupSpanSize - 1) * horizontalItemSpaceInPixels - additionalHorizontalSpaceInPixelsPerSpan * groupSpanSize)
                        heightDenominator += mult * 1000 * groupSpanSize
                    }

                    val spanUnitWidth = (heightSpaceRemainingExcludingItemSpaces * aspectRatioLcm - heightNumerator).toFloat() / heightDenominator.toFloat()
                    (0 until itemCount).map { position ->
                        val spanSize = getSpanSize(position)

                        val groupAspectRatio = getAspectRatio(position)

                        val additionalHorizontalSpaceInPixels = getAdditionalHorizontalSpaceInPixels(
                            richMediaPaddingInDp,
                            getSpanGroupIndex(position)
                        )

                        val updatedSpanUnitWidth = if (additionalHorizontalSpaceInPixels > 0) {
                            ((spanCount * spanUnitWidth) - additionalHorizontalSpaceInPixels) / spanCount
                        } else {
                            spanUnitWidth
                        }

                        val itemWidth = updatedSpanUnitWidth * spanSize + (spanSize - 1) * horizontalItemSpaceInPixels

                        // Height uses the item's own aspect ratio, which can differ from that of
                        // its group's first item.
                        SizeF(itemWidth, itemWidth / groupAspectRatio)
                    }
                }
            }
        }
        // The result is stored and written to the items before returning, on both orientation
        // paths.
        setExpectedSizeItems(expectedSizeItems)
        return expectedSizeItems
    }

    /**
     * Rich-media left+right padding, converted from dp and rounded, applies only when
     * renderingOptions marks the index as full span. Callers pass a span group index here.
     */
    private fun getAdditionalHorizontalSpaceInPixels(richMediaPaddingInDp: Rect, position: Int): Int {
        return if (renderingOptions.isItemFullSpan(position)) {
            DeviceUtils.dpToPxRounded(applicationContext, (richMediaPaddingInDp.left + richMediaPaddingInDp.right).toFloat())
        } else {
            0
        }
    }

    /**
     * Integer division spreads the padding over spanCount; for example, 25 px over 2 spans gives
     * 12.
     */
    private fun getAdditionalHorizontalSpacePerSpan(richMediaPaddingInDp: Rect, position: Int) =
        getAdditionalHorizontalSpaceInPixels(richMediaPaddingInDp, position) / spanCount

    /**
     * Same rule as the horizontal variant, but using top+bottom padding.
     */
    private fun getAdditionalVerticalSpaceInPixels(richMediaPaddingInDp: Rect, position: Int): Int {
        return if (renderingOptions.isItemFullSpan(position)) {
            DeviceUtils.dpToPxRounded(applicationContext, (richMediaPaddingInDp.top + richMediaPaddingInDp.bottom).toFloat())
        } else {
            0
        }
    }

    /**
     * Per-span share of the vertical padding, truncated by integer division.
     */
    private fun getAdditionalVerticalSpacePerSpan(richMediaPaddingInDp: Rect, position: Int) =
        getAdditionalVerticalSpaceInPixels(richMediaPaddingInDp, position) / spanCount

    /**
     * Vertical layout with a fixed max height, in four steps. First, each item's full-width height
     * is found. Next, media (never non-media) is shrunk uniformly if the tallest group exceeds the
     * budget. Then full-span groups are tied to the first partial group's size. Finally,
     * correctHeightOverflow redistributes the budget if the groups still add up to more.
     */
    private fun calculateExpectedSizesVerticalWithMaxHeight(
        paddingFreeParentWidthLimit: Int,
        paddingFreeMaxHeight: Int,
        richMediaPaddingInDp: Rect
    ): List<SizeF> {

        // Budget left after the gaps between stacked groups; for example, max 600 with 3 groups
        // and spacing 10 leaves 580.
        val heightSpaceRemaining = paddingFreeMaxHeight - (spanGroupCount - 1) * verticalItemSpaceInPixels

        val fullWidthInfos = calculateFullWidthInfos(paddingFreeParentWidthLimit, richMediaPaddingInDp)

        // 개별 스팬 그룹의 전체 높이를 결정

        val perGroupFullHeight = (0 until spanGroupCount).map { groupIndex ->
            fullWidthInfos
                .filter { it.spanGroupIndex == groupIndex }
                .maxOfOrNull { it.fullHeight }
                ?: 0.0f
        }

        val maxFullHeight = perGroupFullHeight.max()
        val availableHeight = heightSpaceRemaining.toFloat()
        // Example: available 500, tallest group 700, and non-media heights summing to 100 give a
        // factor of (500 - 100) / (700 - 100) = 0.667, clamped to 0..1.
        val mediaScaleFactor =
            if (maxFullHeight > availableHeight && maxFullHeight > 0.0f) {
                // Non-media height is summed over all groups, each contributing its largest,
                // because it stays fixed while media shrinks.
                val totalNonMediaHeight = (0 until spanGroupCount)
                    .sumOf { groupIndex ->
                        fullWidthInfos
                            .filter { it.spanGroupIndex == groupIndex }
                            .maxOfOrNull { it.nonMediaHeightInPixels.toDouble() } ?: 0.0
                    }
                    .toFloat()

                val scalableHeightAvailable = availableHeight - totalNonMediaHeight
                val scalableHeightRequired = maxFullHeight - totalNonMediaHeight

                (scalableHeightAvailable / scalableHeightRequired).coerceIn(0.0f, 1.0f)
            } else {
                1.0f
            }

        // The second map holds each group's largest scaled media portion and is later used as the
        // item width.
        val (perGroupScaledFullHeight, perGroupFullWidth) = calculateMaxPerSpanGroup(fullWidthInfos, mediaScaleFactor)

        // Order matters: full-span groups are rederived from the partial group's entry before the
        // overflow check reads the summed heights.
        recalculateFullSpanSizes(fullWidthInfos, perGroupScaledFullHeight, perGroupFullWidth, richMediaPaddingInDp)
        correctHeightOverflow(fullWidthInfos, availableHeight, perGroupScaledFullHeight, perGroupFullWidth, richMediaPaddingInDp)

        // A group with no map entry (all of its values were at or below 0) falls back to the
        // item's own unscaled full values.
        val expectedSizeItems = fullWidthInfos.map { info ->
            val itemHeight = perGroupScaledFullHeight[info.spanGroupIndex] ?: info.fullHeight
            val itemWidth = perGroupFullWidth[info.spanGroupIndex] ?: info.fullExpectedWidth
            SizeF(itemWidth, itemHeight)
        }

        setExpectedSizeItems(expectedSizeItems)
        return expectedSizeItems
    }

    /**
     * Builds per-item sizing inputs at the full available width: expected width from the span
     * borders, and full height = width / baseWidth * mediaHeight + nonMediaHeight. Items with no
     * AspectRatioCase use their expected width as base width, with 0 media and non-media height,
     * so their full height is 0.
     */
    private fun calculateFullWidthInfos(
        paddingFreeParentWidthLimit: Int,
        richMediaPaddingInDp: Rect
    ): List<FullWidthInfo> {
        return (0 until itemCount).map { position ->
            val spanIndex = getSpanIndex(position)
            val spanSize = getSpanSize(position)
            val groupIndex = getSpanGroupIndex(position)
            val aspectRatioCase = getAspectRatioCase(position)
            // Width left after the group's rich-media horizontal padding.
            val paddingFreeParentWidthLimit1 = paddingFreeParentWidthLimit - getAdditionalHorizontalSpaceInPixels(richMediaPaddingInDp, groupIndex)

            val itemBorders = calculateItemBorders(paddingFreeParentWidthLimit1)
            val groupIsFullSpan = renderingOptions.isItemFullSpan(groupIndex)

            // Full-span items take the whole width, minus padding when the group is marked full
            // span. Other items take their border slice minus their share of the gaps.
            val expectedFullWidth = if (spanSize == spanCount) {
                if (groupIsFullSpan) {
                    paddingFreeParentWidthLimit1.toFloat()
                } else {
                    paddingFreeParentWidthLimit.toFloat()
                }
            } else {
                itemBorders[spanIndex + spanSize] - itemBorders[spanIndex] - ((spanCount - 1) * horizontalItemSpaceInPixels).toFloat() / spanCount
            }

            val baseWidthInPx = if (aspectRatioCase != null) {
                DeviceUtils.dpToPx(applicationContext, aspectRatioCase.baseWidthInDp)
            } else {
                expectedFullWidth
            }

            val mediaHeightInPx = aspectRatioCase?.let {
                DeviceUtils.dpToPx(applicationContext, it.mediaHeightInDp)
            } ?: 0.0f

            val nonMediaHeightInPx = aspectRatioCase?.let {
                DeviceUtils.dpToPx(applicationContext, it.nonMediaHeightInDp)
            } ?: 0.0f

            // Example: width 360, base width 300, media 200 and non-media 50 give 360 / 300 * 200
            // + 50 = 290.
            val expectedFullHeight = expectedFullWidth / baseWidthInPx * mediaHeightInPx + nonMediaHeightInPx

            FullWidthInfo(position, groupIndex, expectedFullWidth, expectedFullHeight, mediaHeightInPx, nonMediaHeightInPx, baseWidthInPx)
        }
    }

    /**
     * Per-item inputs for the max-height vertical layout. Heights are in pixels, and
     * fullExpectedWidth is the unscaled width the item would get.
     */
    data class FullWidthInfo(
        val position: Int,
        val spanGroupIndex: Int,
        val fullExpectedWidth: Float,
        val fullHeight: Float,
        val mediaHeightInPixels: Float,
        val nonMediaHeightInPixels: Float,
        val baseWidthInPixels: Float
    )

    /**
     * Scales only the media part of each full height by mediaScaleFactor, then keeps per group the
     * largest scaled full height and the largest scaled media part. Example: full 290, non-media
     * 50, factor 0.5 give media part 120 and height 170. Entries are written only for values above
     * 0.
     */
    private fun calculateMaxPerSpanGroup(
        fullWidthInfos: List<FullWidthInfo>,
        mediaScaleFactor: Float
    ): Pair<MutableMap<Int, Float>, MutableMap<Int, Float>> {
        val perGroupScaledFullHeight = mutableMapOf<Int, Float>()
        val perGroupScaledFullWidth = mutableMapOf<Int, Float>()

        fullWidthInfos.forEach { info ->
            val scaledWidth = (info.fullHeight - info.nonMediaHeightInPixels) * mediaScaleFactor
            val scaledHeight = info.nonMediaHeightInPixels + scaledWidth
            if (scaledHeight > (perGroupScaledFullHeight[info.spanGroupIndex] ?: 0.0f)) {
                perGroupScaledFullHeight[info.spanGroupIndex] = scaledHeight
            }

            if (scaledWidth > (perGroupScaledFullWidth[info.spanGroupIndex] ?: 0.0f)) {
                perGroupScaledFullWidth[info.spanGroupIndex] = scaledWidth
            }
        }

        return perGroupScaledFullHeight to perGroupScaledFullWidth
    }

    /**
     * 스케일링이 적용된 후에도 전체 높이가 availableHeight를 초과했을 때,
     * 가장 먼저 등장하는 부분 스팬 그룹의 높이를 기준으로 광고 아이템 높이를 조정
     */
    private fun correctHeightOverflow(
        fullWidthInfos: List<FullWidthInfo>,
        availableHeight: Float,
        perGroupScaledFullHeight: MutableMap<Int, Float>,
        perGroupFullWidth: MutableMap<Int, Float>,
        richMediaPaddingInDp: Rect,
    ) {
        // Sums the current per-group heights; groups with no entry count as 0.
        val totalHeight = (0 until spanGroupCount).sumOf {
            (perGroupScaledFullHeight[it] ?: 0.0f).toDouble()
        }.toFloat()

        if (totalHeight <= availableHeight) return

        // Without any partial-span group there is no unit to redistribute, so both maps stay as
        // they are.
        val partialSizeGroupIndex = (0 until spanGroupCount).firstOrNull { groupIndex ->
            fullWidthInfos.any {
                it.spanGroupIndex == groupIndex && getSpanSize(it.position) < spanCount
            }
        } ?: return

        // Counts span units and fixed pixels. A group holding a full-span item costs spanCount
        // units, plus its gaps, the padding when only the partial group is marked full span, and
        // its non-media height. Any other group costs one unit plus its non-media height.
        var totalFullSpanGroups = 0.0f
        var totalNonMediaHeight = 0.0f

        (0 until spanGroupCount).forEach { spanGroupIndex ->
            val containsFullSpanItems = fullWidthInfos.any {
                it.spanGroupIndex == spanGroupIndex && getSpanSize(it.position) == spanCount
            }
            val nonMediaHeight = fullWidthInfos
                .filter { it.spanGroupIndex == spanGroupIndex }
                .maxOfOrNull { it.nonMediaHeightInPixels } ?: 0.0f

            if (containsFullSpanItems) {
                val additionalHorizontalSpaceInPixels = if (!renderingOptions.isItemFullSpan(spanGroupIndex) && renderingOptions.isItemFullSpan(partialSizeGroupIndex)) {
                    getAdditionalHorizontalSpaceInPixels(richMediaPaddingInDp, partialSizeGroupIndex)
                } else {
                    0
                }
                totalFullSpanGroups += spanCount.toFloat()

                totalNonMediaHeight += (spanCount - 1) * horizontalItemSpaceInPixels + additionalHorizontalSpaceInPixels + nonMediaHeight
            } else {
                totalFullSpanGroups += 1.0f
                totalNonMediaHeight += nonMediaHeight
            }
        }

        if (totalFullSpanGroups <= 0.0f) return

        // Example: spanCount 2, spacing 8, one full-span group (non-media 40) and one partial
        // group (non-media 20), budget 500. That gives 3 units and 68 fixed pixels, so each unit
        // is 144; the full group gets 296 + 40 = 336 and the partial group 164, summing to 500.
        val partialSpanHeight = (availableHeight - totalNonMediaHeight) / totalFullSpanGroups
        // A non-positive unit leaves the earlier map values untouched.
        if (partialSpanHeight <= 0.0f) return

        (0 until spanGroupCount).forEach { spanGroupIndex ->
            val containsFullSpanItems = fullWidthInfos.any {
                it.spanGroupIndex == spanGroupIndex && getSpanSize(it.position) == spanCount
            }
            val nonMediaHeight = fullWidthInfos
                .filter { it.spanGroupIndex == spanGroupIndex }
                .maxOfOrNull { it.nonMediaHeightInPixels } ?: 0.0f

            if (containsFullSpanItems) {
                val additionalHorizontalSpaceInPixels = if (!renderingOptions.isItemFullSpan(spanGroupIndex) && renderingOptions.isItemFullSpan(partialSizeGroupIndex)) {
                    getAdditionalHorizontalSpaceInPixels(richMediaPaddingInDp, partialSizeGroupIndex)
                } else {
                    0
                }

                val fullSpanHeight = partialSpanHeight * spanCount + (spanCount - 1) * horizontalItemSpaceInPixels + additionalHorizontalSpaceInPixels
                // The width map gets the span-scaled size without non-media height, while the
                // height map adds the group's non-media height.
                perGroupFullWidth[spanGroupIndex] = fullSpanHeight
                perGroupScaledFullHeight[spanGroupIndex] = fullSpanHeight + nonMediaHeight
            } else {
                perGroupFullWidth[spanGroupIndex] = partialSpanHeight
                perGroupScaledFullHeight[spanGroupIndex] = partialSpanHeight + nonMediaHeight
            }
        }
    }

    /**
     * For each group containing a full-span item, derives its size from the first partial group's
     * width entry: partial * spanCount plus the gaps, plus padding when only the partial group is
     * marked full span. The same value goes into both maps, with no non-media height. Nothing
     * changes when there is no partial group or it has no entry.
     */
    private fun recalculateFullSpanSizes(
        fullWidthInfos: List<FullWidthInfo>,
        perGroupScaledFullHeight: MutableMap<Int, Float>,
        perGroupFullWidth: MutableMap<Int, Float>,
        richMediaPaddingInDp: Rect,
    ) {
        (0 until spanGroupCount).forEach { groupIndex ->
            val groupIsFullSpan = fullWidthInfos.any {
                it.spanGroupIndex == groupIndex && getSpanSize(it.position) == spanCount
            }

            if (groupIsFullSpan) {
                // 가장 먼저 등장하는 부분 스팬 그룹
                val partialSizeGroupIndex = (0 until spanGroupCount).firstOrNull { partialGroupIndex ->
                    fullWidthInfos.any {
                        it.spanGroupIndex == partialGroupIndex && getSpanSize(it.position) < spanCount
                    }
                }

                if (partialSizeGroupIndex != null) {
                    val partialSpanHeight = perGroupFullWidth[partialSizeGroupIndex]
                    if (partialSpanHeight != null) {
                        // Example: partial 144 with spanCount 2 and spacing 8 gives 144 * 2 + 8 =
                        // 296.
                        var fullSpanHeight = partialSpanHeight * spanCount
                        fullSpanHeight += (spanCount - 1) * horizontalItemSpaceInPixels

                        val groupIsFullSpan = renderingOptions.isItemFullSpan(groupIndex)
                        val partialHeightIsFullSpan = renderingOptions.isItemFullSpan(partialSizeGroupIndex)
                        if (!groupIsFullSpan && partialHeightIsFullSpan) {
                            fullSpanHeight += getAdditionalHorizontalSpaceInPixels(richMediaPaddingInDp, partialSizeGroupIndex)
                        }
                        perGroupFullWidth[groupIndex] = fullSpanHeight
                        perGroupScaledFullHeight[groupIndex] = fullSpanHeight
                    }
                }
            }
        }
    }

    /**
     * Sizes items against the available width. Horizontal orientation solves one span-unit height
     * so that the groups' widths fill the row. Vertical orientation gives each item its column
     * width, derives its height, then makes every item in a group as tall as the tallest.
     */
    private fun calculateExpectedSizesGridHorizontally(
        paddingFreeParentWidthLimit: Int,
        richMediaPaddingInDp: Rect,
    ): List<SizeF> {
        val expectedSizeItems: List<SizeF> = when (orientation) {
            Orientation.HORIZONTAL -> {
                var spacesByAspectRatio = 0.0f
                var totalAspectRatio = 0.0f
                // Each group's width is ratio * (s*u + (s-1)*gap - extraPerSpan*s), and summing
                // and solving for u gives the formula below. Example: two one-span groups with
                // ratios 1 and 2, width 300, no gaps: u = 300 / 3 = 100, giving widths 100 and
                // 200.
                for (groupIndex in 0 until spanGroupCount) {
                    val groupPosition = getFirstPositionPerSpanGroup(groupIndex)

                    val spanSize = getSpanSize(groupPosition)
                    val baseGroupAspectRatio = getAspectRatio(groupPosition)
                    val additionalVerticalSpacePerSpan = getAdditionalVerticalSpacePerSpan(richMediaPaddingInDp, groupIndex)
                    spacesByAspectRatio += ((spanSize - 1) * verticalItemSpaceInPixels - additionalVerticalSpacePerSpan * spanSize) * baseGroupAspectRatio
                    totalAspectRatio += baseGroupAspectRatio * spanSize
                }

                val spanUnitHeight: Float =
                    (paddingFreeParentWidthLimit - (spanGroupCount - 1) * horizontalItemSpaceInPixels - spacesByAspectRatio) / totalAspectRatio

                (0 until itemCount).map { position ->
                    val spanSize = getSpanSize(position)

                    val groupAspectRatio = getAspectRatio(position)
                    val spanGroupIndex = getSpanGroupIndex(position)
                    val aspectRatioCase = getAspectRatioCase(position)

                    val additionalVerticalSpaceInPixels = getAdditionalVerticalSpaceInPixels(
                        richMediaPaddingInDp,
                        spanGroupIndex
                    )

                    var updatedSpanUnitHeight = spanUnitHeight
                    // Padded groups lose the whole vertical padding across the spanCount units, as
                    // in the width case.
                    if (additionalVerticalSpaceInPixels > 0) {
                        updatedSpanUnitHeight = ((spanCount * updatedSpanUnitHeight) - additionalVerticalSpaceInPixels) / spanCount
                    }

                    val itemHeight = spanSize * updatedSpanUnitHeight + (spanSize - 1) * verticalItemSpaceInPixels

                    // Width is capped at the base width in pixels. Without an AspectRatioCase, the
                    // cap equals the uncapped width.
                    val baseWidthInPx = aspectRatioCase?.baseWidthInDp?.let { DeviceUtils.dpToPx(applicationContext, it) } ?: (itemHeight * groupAspectRatio)
                    val itemWidth = (groupAspectRatio * itemHeight).coerceAtMost(baseWidthInPx)

                    SizeF(itemWidth, itemHeight)
                }
            }
            Orientation.VERTICAL -> {
                // Local holder pairing an item's width and unequalised height with its group, so
                // heights can be equalised per group afterwards.
                data class SlotSizeInfo(val expectedWidth: Float, val calculatedHeight: Float, val spanGroupIndex: Int)

                val slotSizeInfos = (0 until itemCount).map { position ->
                    val groupIndex = getSpanGroupIndex(position)
                    val aspectRatioCase = getAspectRatioCase(position)

                    val groupIsFullSpan = renderingOptions.isItemFullSpan(groupIndex)
                    val additionalHorizontalSpaceInPixels = getAdditionalHorizontalSpaceInPixels(richMediaPaddingInDp, groupIndex)
                    val expectedWidth = calculateExpectedWidth(
                        position,
                        paddingFreeParentWidthLimit,
                        calculateItemBorders(paddingFreeParentWidthLimit - additionalHorizontalSpaceInPixels),
                        groupIsFullSpan,
                        additionalHorizontalSpaceInPixels,
                    )

                    /**
                     * With shouldScaleNonMedia, the whole base height scales by width / baseWidth;
                     * otherwise only the media scales. Example: base width 300 px, width 150,
                     * media 200 and non-media 50 give 200 * 0.5 + 50 = 150.
                     */
                    val calculatedHeight = if (aspectRatioCase != null) {
                        val scaleFactor = expectedWidth / DeviceUtils.dpToPx(applicationContext, aspectRatioCase.baseWidthInDp)
                        if (aspectRatioCase.shouldScaleNonMedia) {
                            DeviceUtils.dpToPx(applicationContext, aspectRatioCase.baseHeightInDp) * scaleFactor
                        } else {
                            // 미디어 높이만 스케일하고 non-media 높이는 그대로 더함
                            val mediaHeight = DeviceUtils.dpToPx(applicationContext, aspectRatioCase.mediaHeightInDp)
                            val nonMediaHeight = DeviceUtils.dpToPx(applicationContext, aspectRatioCase.nonMediaHeightInDp)
                            mediaHeight * scaleFactor + nonMediaHeight
                        }
                    } else {
                        // Without an AspectRatioCase, the height is width / ratio from
                        // getAspectRatio.
                        expectedWidth / getAspectRatio(position)
                    }
                    SlotSizeInfo(expectedWidth, calculatedHeight, groupIndex)
                }

                // Tallest calculated height per span group; every item in the group then takes
                // that height, so each row lines up.
                val maxHeightPerGroup = mutableMapOf<Int, Float>()
                slotSizeInfos.forEach { slotSizeInfo ->
                    val currentMaxHeight = maxHeightPerGroup[slotSizeInfo.spanGroupIndex] ?: 0.0f
                    if (slotSizeInfo.calculatedHeight > currentMaxHeight) {
                        maxHeightPerGroup[slotSizeInfo.spanGroupIndex] = slotSizeInfo.calculatedHeight
                    }
                }

                slotSizeInfos.map { slotSizeInfo ->
                    val maxHeight = maxHeightPerGroup[slotSizeInfo.spanGroupIndex] ?: slotSizeInfo.calculatedHeight
                    SizeF(slotSizeInfo.expectedWidth, maxHeight)
                }
            }
        }
        setExpectedSizeItems(expectedSizeItems)
        return expectedSizeItems
    }

    /**
     * Full-span items take the whole width, minus additionalSpace if the group is marked full
     * span. Other items take their border slice minus an equal share of the (spanCount - 1) gaps.
     * Example: borders [0, 100, 200, 300] and spacing 12 give a one-span item 100 - 24 / 3 = 92,
     * and three such items plus two gaps make 300.
     */
    private fun calculateExpectedWidth(
        position: Int,
        paddingFreeParentWidthLimit: Int,
        itemBorders: List<Int>,
        groupIsFullSpan: Boolean,
        additionalSpace: Int,
    ): Float {
        val spanIndex = getSpanIndex(position)
        val spanSize = getSpanSize(position)

        return if (spanSize == spanCount) {
            // 전체 스팬을 차지하면 사용 가능한 너비 전체를 사용
            if (groupIsFullSpan) {
                (paddingFreeParentWidthLimit - additionalSpace).toFloat()
            } else {
                paddingFreeParentWidthLimit.toFloat()
            }
        } else {
            // 각 아이템은 스팬 경계 사이의 너비를 사용
            itemBorders[spanIndex + spanSize] - itemBorders[spanIndex] - ((spanCount - 1) * horizontalItemSpaceInPixels).toFloat() / spanCount
        }
    }

    /** paddingFreeParentWidthLimit(슬롯 크기)을 spanCount 개의 스팬으로 균등하게 나눈 Item 경계 값 계산
     *
     *  e.g.
     *  paddingFreeParentWidthLimit = 100, spanCount = 3 => Item 너비 경계 => [ 0, 33, 66, 100]
     *
     *  */
    private fun calculateItemBorders(paddingFreeParentWidthLimit: Int): MutableList<Int> {

        // 너비를 짝수로 맞춤
        val spaceForSpans = (if (paddingFreeParentWidthLimit % 2 != 0) {
            // An odd width drops 1 px; for example, 101 is split as 100.
            paddingFreeParentWidthLimit - 1
        } else {
            paddingFreeParentWidthLimit
        })

        // 현재 오리엔테이션과 관련된 스팬의 수
        val numberOfSpans = spanCount
        // Border i is the running sum of the first i span widths, so index 0 stays 0.
        val perSpanBucketBorders = MutableList(numberOfSpans + 1) { 0 }
        var leftoverTotal = 0
        var accumulatedSpace = 0
        // 개별 스팬의 기본 공간
        val spaceForSpanWithoutPadding = (spaceForSpans.toFloat() / numberOfSpans).toInt()
        // 균등하게 나누고 남은 공간
        val leftoverPerView = spaceForSpans % numberOfSpans

        (1..numberOfSpans).forEach { i ->
            // 개별 스팬 그룹을 지난 누적 여유 공간
            leftoverTotal += leftoverPerView

            // 각 스팬에 대한 기본 공간
            var itemSpanSpace: Int = spaceForSpanWithoutPadding

            // 누적 여유 공간이 쌓이면 이 스팬에 1 을 더함
            if (leftoverTotal > 0 && numberOfSpans - leftoverTotal < leftoverPerView) {
                // The remainder is handed out 1 px at a time. Example: width 8 with 3 spans has
                // base 2 and remainder 2, so the spans get 3, 2 and 3, and the borders are [0, 3,
                // 5, 8].
                leftoverTotal -= numberOfSpans
                itemSpanSpace += 1
            }

            accumulatedSpace += itemSpanSpace
            // 이 스팬 전에 것을 모두 추가
            perSpanBucketBorders[i] = accumulatedSpace
        }
        return perSpanBucketBorders
    }

    /**
     * Always updates the cache. Only when the list has exactly one size per item is each size also
     * written into that item's cachedSize; a null or differently sized list updates the cache
     * alone.
     */
    private fun setExpectedSizeItems(list: List<SizeF>?) {
        expectedSizeItemsCache = list
        if (list != null && items.size == list.size) {
            items.indices.forEach { index ->
                items[index].cachedSize = list[index]
            }
        }
    }

    /**
     * Last computed sizes, or null before any calculation has run.
     */
    val expectedSizeItems: List<SizeF>?
        get() = expectedSizeItemsCache

    /**
     * Predicts the parent's height for the given measure values: a content height chosen by
     * orientation and options, plus vertical padding and one vertical gap per boundary between
     * lines. There are spanCount lines for horizontal grids and spanGroupCount lines for vertical
     * ones.
     */
    fun getExpectedParentHeight(parent: ViewGroup, widthSpec: Int, heightSpec: Int, richMediaPaddingInDp: Rect): Int {
        val paddingHorizontal = parent.paddingLeft + parent.paddingRight
        val paddingVertical = parent.paddingTop + parent.paddingBottom
        val paddingFreeParentWidthLimit = widthSpec - paddingHorizontal

        var contentHeight = heightSpec
        // 아이템이 쌓이는 줄 수, 줄 사이 간격 계산에 사용
        val lineCount = when (orientation) {
            Orientation.HORIZONTAL -> {
                val count = spanCount
                if (scrollable) {
                    if (renderingOptions.isEnabled) {
                        // This slot type uses the tallest item's height from its AspectRatioCase,
                        // counting 0 for items without one.
                        if (slotsType == SlotsType.FULL_SLIDE_HORIZONTAL_1_INDICATOR_ON_MEDIA) {
                            // 아이템 높이 중 최대 높이를 사용
                            contentHeight = (0 until itemCount).map { position ->
                                getAspectRatioCase(position)?.getHeightInPx(parent.context) ?: 0
                            }.maxOrNull() ?: 0
                        } else {
                            // Other fill-width slots derive the height from the first item's base
                            // aspect ratio across the width, multiplied by spanCount when that
                            // item does not span the whole grid. Example: width 360 and ratio 1.2
                            // give 300, or 600 with spanCount 2 and a one-span first item.
                            val spanTo1Item = getSpanSize(0)
                            val spanSpace = paddingFreeParentWidthLimit / baseSpanSizeGrid.getAspectRatio(0)

                            contentHeight =
                                if (spanTo1Item != spanCount) {
                                    (spanSpace * spanCount).toInt()
                                } else {
                                    spanSpace.toInt()
                                }
                        }
                    } else {
                        // Fixed slots cap the height at the base grid's total span space converted
                        // from dp. A heightSpec below 1 (including WRAP_CONTENT), or at or above
                        // the cap, is replaced by the cap.
                        val spaceExceedsHeight = baseSpanSizeGrid.getTotalSpaceForSpan()
                        val maxHeightProvidedByFixedSlot =
                            DeviceUtils.dpToPxRounded(applicationContext, spaceExceedsHeight.toFloat())
                        if (contentHeight < 1 || contentHeight >= maxHeightProvidedByFixedSlot) {
                            contentHeight = maxHeightProvidedByFixedSlot
                        }
                    }
                } else {
                    // Same span-unit solve as calculateExpectedSizesGridHorizontally, multiplied
                    // by spanCount to get the full content height.
                    var spacesByAspectRatio = 0.0f
                    var totalAspectRatio = 0.0f
                    for (groupIndex in 0 until spanGroupCount) {
                        val groupFirstPosition = getFirstPositionPerSpanGroup(groupIndex)
                        val spanSize = getSpanSize(groupFirstPosition)
                        val aspectRatio = getAspectRatio(groupFirstPosition)
                        val additionalVerticalSpacePerSpan = getAdditionalVerticalSpacePerSpan(richMediaPaddingInDp, groupIndex)
                        spacesByAspectRatio += ((spanSize - 1) * verticalItemSpaceInPixels - additionalVerticalSpacePerSpan * spanSize) * aspectRatio
                        totalAspectRatio += aspectRatio * spanSize
                    }
                    contentHeight = ((paddingFreeParentWidthLimit - (spanGroupCount - 1) * horizontalItemSpaceInPixels - spacesByAspectRatio) / totalAspectRatio * spanCount).toInt()
                }
                count
            }

            Orientation.VERTICAL -> {
                val count = spanGroupCount
                // Content height is rebuilt as the sum of each group's tallest item height.
                val itemBorders = calculateItemBorders(paddingFreeParentWidthLimit)
                // 1 스팬 아이템의 너비, 전체 스팬 아이템의 너비 계산에 사용
                val singleSpanWidth = (0 until itemCount).firstOrNull { getSpanSize(it) == 1 }?.let { position ->
                    val spanIndex = getSpanIndex(position)
                    // singleSpanWidth comes from the first one-span item and is null when none
                    // exists. A padded full-span group then uses spanCount of these widths plus
                    // the gaps as its width.
                    itemBorders[spanIndex + 1] - itemBorders[spanIndex] - ((spanCount - 1) * horizontalItemSpaceInPixels).toFloat() / spanCount
                }
                contentHeight = 0
                for (groupIndex in 0 until spanGroupCount) {
                    val groupHeight = (0 until itemCount)
                        .filter { getSpanGroupIndex(it) == groupIndex }
                        .maxOfOrNull { position ->
                            val spanSize = getSpanSize(position)
                            val aspectRatioCase = getAspectRatioCase(position)
                            val groupIsFullSpan = renderingOptions.isItemFullSpan(groupIndex)
                            val additionalHorizontalSpaceInPixels = getAdditionalHorizontalSpaceInPixels(richMediaPaddingInDp, groupIndex)
                            val groupItemBorders = calculateItemBorders(paddingFreeParentWidthLimit - additionalHorizontalSpaceInPixels)
                            if (aspectRatioCase != null) {
                                val baseWidthInPx = DeviceUtils.dpToPx(applicationContext, aspectRatioCase.baseWidthInDp)
                                val nonMediaHeightInPx = DeviceUtils.dpToPx(applicationContext, aspectRatioCase.nonMediaHeightInDp)
                                var itemSize = if (spanSize == spanCount) {
                                    if (groupIsFullSpan && singleSpanWidth != null) {
                                        singleSpanWidth * spanCount + (spanCount - 1) * horizontalItemSpaceInPixels
                                    } else {
                                        paddingFreeParentWidthLimit.toFloat()
                                    }
                                } else {
                                    calculateExpectedWidth(position, paddingFreeParentWidthLimit, groupItemBorders, groupIsFullSpan, additionalHorizontalSpaceInPixels)
                                }
                                // 전체 스팬이면서 non-media 높이가 없으면 너비를 그대로 높이로 사용
                                if (spanSize != spanCount || nonMediaHeightInPx != 0.0f) {
                                    // The width is converted to a height the same way as in the
                                    // vertical branch of calculateExpectedSizesGridHorizontally.
                                    val scaleFactor = itemSize / baseWidthInPx
                                    itemSize = if (aspectRatioCase.shouldScaleNonMedia) {
                                        scaleFactor * DeviceUtils.dpToPx(applicationContext, aspectRatioCase.baseHeightInDp)
                                    } else {
                                        DeviceUtils.dpToPx(applicationContext, aspectRatioCase.mediaHeightInDp) * scaleFactor + nonMediaHeightInPx
                                    }
                                }
                                itemSize
                            } else {
                                calculateExpectedWidth(position, paddingFreeParentWidthLimit, groupItemBorders, groupIsFullSpan, additionalHorizontalSpaceInPixels) /
                                    getAspectRatio(position)
                            }
                        }
                    // Each group's height is truncated to Int before summing, and a group with no
                    // items adds 0.
                    contentHeight += (groupHeight ?: 0.0f).toInt()
                }
                count
            }
        }

        return contentHeight + paddingVertical + (lineCount - 1) * verticalItemSpaceInPixels
    }

    /**
     * Prefers the AspectRatioCase ratio and falls back to the base grid built from base dp sizes;
     * the method is synchronized on this instance.
     */
    @Synchronized
    internal fun getAspectRatio(position: Int): Float {
        return getAspectRatioCase(position)?.aspectRatio ?: baseSpanSizeGrid.getAspectRatio(position)
    }

    /**
     * Space the base grid gives to the item's span size (horizontal) or span group (vertical),
     * divided by the span size. For example, 300 for span size 2 gives 150.
     */
    fun getLargestBaseHeight(position: Int): Float {
        val spanSize = getSpanSize(position)
        val spanGroupIndex = getSpanGroupIndex(position)
        val spaceForSpanSize = when (orientation) {
            Orientation.HORIZONTAL -> baseSpanSizeGrid.getSpaceForSpanSize(spanSize)
            Orientation.VERTICAL -> baseSpanSizeGrid.getSpaceForSpanGroup(spanGroupIndex)
        }
        return spaceForSpanSize / spanSize
    }

    /**
     * String key of the last host measured size seen by getAspectRatioCase; both of its parts read
     * null once the view is gone.
     */
    @VisibleForTesting
    internal var lastExpectedSizeKey: String? = null

    /**
     * Returns the cached case for a position, or else asks the item for it using the host view and
     * caches a non-null result. Any change in measured width or height clears the whole cache
     * first, so cases are re-read after a layout change. Without the view, it returns null and
     * caches nothing.
     */
    internal fun getAspectRatioCase(position: Int): SlotNativeTemplateView.AspectRatioCase? {
        val viewGroup = weakViewGroup.get()
        val key = "${viewGroup?.measuredWidth}-${viewGroup?.measuredHeight}"
        if (lastExpectedSizeKey != key) {
            lastExpectedSizeKey = key
            // 캐시 갱신
            aspectRatioCases.clear()
        }

        return if (aspectRatioCases.indexOfKey(position) >= 0) {
            aspectRatioCases[position]
        } else {
            val updatedAspectRatioCase =
                viewGroup?.let { items[position].getAspectRatioCase(it) }
            updatedAspectRatioCase?.let { aspectRatioCases.append(position, it) }
            updatedAspectRatioCase
        }
    }

    /**
     * Maps the grid orientation to the matching LinearLayoutManager constant.
     */
    val recyclerViewOrientation: Int
        get() = when (orientation) {
            Orientation.HORIZONTAL -> LinearLayoutManager.HORIZONTAL
            Orientation.VERTICAL -> LinearLayoutManager.VERTICAL
        }

    /**
     * Rebuilt on every access by querying each item's AspectRatioCase directly, bypassing the
     * cache. Base width and height in dp are multiplied by the span size, and items without a case
     * get 0 x 0.
     */
    @VisibleForTesting
    internal val baseSpanSizeGrid: SpanSizeGrid
        get() {
            val viewGroup = weakViewGroup.get()
            return SpanSizeGrid(
                renderingOptions,
                items.mapIndexed { index, item ->
                    val factor = getSpanSize(index).toFloat()
                    val aspectRatioCase = viewGroup?.let { item.getAspectRatioCase(it) }
                    val expectedSize =
                        if (aspectRatioCase != null) {
                            SizeF(
                                aspectRatioCase.baseWidthInDp * factor,
                                aspectRatioCase.baseHeightInDp * factor
                            )
                        } else {
                            SizeF(0f, 0f)
                        }
                    expectedSize
                }
            )
        }

    /**
     * Divides before multiplying to keep the intermediate product smaller; for example, lcm(1500,
     * 750) = 1500 * (750 / 750) = 1500.
     */
    private fun lcm(first: Long, second: Long): Long = first * (second / gcd(first, second))

    /**
     * Euclid's algorithm by recursion; for example, gcd(1500, 750): 1500 % 750 = 0, so the result
     * is 750.
     */
    private fun gcd(first: Long, second: Long): Long {
        val remainder = first % second
        return if (remainder == 0L) second else gcd(second, remainder)
    }

    /**
     * Folds pairwise LCMs starting from list[0], so the list needs at least one element.
     */
    private fun lcm(list: List<Long>): Long {
        var result = list[0]
        for (index in 1 until list.size) {
            result = lcm(result, list[index])
        }
        return result
    }

    /**
     * Finds one media scale factor that makes the given positions fit availableHeight. When no
     * item has a fixed non-media height, it scales by the first position's base height. Otherwise
     * it keeps the largest fixed non-media height and scales the first non-zero media height into
     * the space that remains. Empty input, or a first position without a case in the first mode,
     * gives 1.
     */
    private fun calculateCommonMediaScaleFactor(
        positions: List<Int>,
        availableHeight: Float,
    ): Float {
        if (positions.isEmpty()) {
            return 1.0f
        }

        var hasFixedNonMedia = false
        var firstMediaHeight = 0.0f
        var maxNonMediaHeight = 0.0f

        positions.forEach { position ->
            val aspectRatioCase = getAspectRatioCase(position) ?: return@forEach

            // shouldScaleNonMedia == false 인 항목들의 고정된 nonMediaHeight 중 최대값을 계산
            if (!aspectRatioCase.shouldScaleNonMedia) {
                val currentNonMediaHeight = DeviceUtils.dpToPx(applicationContext, aspectRatioCase.nonMediaHeightInDp)
                if (currentNonMediaHeight > maxNonMediaHeight) {
                    maxNonMediaHeight = currentNonMediaHeight
                }
                hasFixedNonMedia = true
            }

            // Records the first non-zero media height seen, in position order.
            if (firstMediaHeight == 0.0f) {
                firstMediaHeight = DeviceUtils.dpToPx(applicationContext, aspectRatioCase.mediaHeightInDp)
            }
        }

        if (!hasFixedNonMedia) {
            val firstPosition = positions.first()
            val aspectRatioCase = getAspectRatioCase(firstPosition) ?: return 1.0f
            val firstBaseHeight = DeviceUtils.dpToPx(applicationContext, aspectRatioCase.baseHeightInDp)

            // Example: available 150 with base height 200 gives 0.75.
            return if (availableHeight >= firstBaseHeight) {
                1.0f
            } else {
                (availableHeight / firstBaseHeight).coerceIn(0.0f, 1.0f)
            }
        }

        // 렌더링 콘텐츠의 총 높이가 target 광고 영역보다 작거나 같은 경우 배율 1.0
        if (availableHeight >= firstMediaHeight + maxNonMediaHeight) {
            return 1.0f
        }

        // Example: media 200, fixed non-media 60, available 200 gives (200 - 60) / 200 = 0.7.
        val targetScalableHeight = availableHeight - maxNonMediaHeight
        // When content does not fit and the media height is zero, the result is 0.
        if (firstMediaHeight <= 0.0f) {
            return 0.0f
        }

        // 미디어 높이에 적용할 배율 scale factor
        return (targetScalableHeight / firstMediaHeight).coerceIn(0.0f, 1.0f)
    }

    /**
     * Aspect ratio of one item after shrinking only its media by scaleFactor, keeping the
     * non-media height. Factors of 1 or more, shouldScaleNonMedia items and zero scaled heights
     * return the case's own ratio, and a missing case falls back to getAspectRatio. Example: base
     * width 300, media 200, non-media 50, factor 0.5 give 150 / 150 = 1.0.
     */
    @Synchronized
    internal fun getScaledAspectRatioWithFactor(position: Int, scaleFactor: Float): Float {
        val aspectRatioCase = getAspectRatioCase(position) ?: return getAspectRatio(position)

        if (scaleFactor >= 1.0f) {
            return aspectRatioCase.aspectRatio
        }

        return when {
            aspectRatioCase.shouldScaleNonMedia -> {
                aspectRatioCase.aspectRatio
            }
            else -> {
                val nonMediaHeightInPx =
                    DeviceUtils.dpToPx(applicationContext, aspectRatioCase.nonMediaHeightInDp)
                val scaledContentHeight =
                    DeviceUtils.dpToPx(applicationContext, aspectRatioCase.mediaHeightInDp) * scaleFactor + nonMediaHeightInPx
                val scaledContentWidth =
                    DeviceUtils.dpToPx(applicationContext, aspectRatioCase.baseWidthInDp) * scaleFactor

                if (scaledContentHeight > 0.0f) {
                    scaledContentWidth / scaledContentHeight
                } else {
                    aspectRatioCase.aspectRatio
                }
            }
        }
    }

    /**
     * Common ratio for a set of items: the first non-zero scaled base width divided by the tallest
     * scaled height. Non-media height is scaled too for shouldScaleNonMedia items and kept fixed
     * for the others. Unless both values are positive, it falls back to the first position's
     * ratio; empty input gives 1.
     */
    private fun getCommonScaledAspectRatio(
        positions: List<Int>,
        commonMediaScaleFactor: Float
    ): Float {
        if (positions.isEmpty()) return 1.0f

        var maxScaledHeight = 0.0f
        var rawMediaWidthInPixels = 0.0f

        positions.forEach { position ->
            val aspectRatioCase = getAspectRatioCase(position) ?: return@forEach

            val mediaHeightInPx = DeviceUtils.dpToPx(applicationContext, aspectRatioCase.mediaHeightInDp)
            val nonMediaHeightInPx = when {
                aspectRatioCase.shouldScaleNonMedia -> {
                    DeviceUtils.dpToPx(applicationContext, aspectRatioCase.nonMediaHeightInDp) * commonMediaScaleFactor
                }
                else -> {
                    DeviceUtils.dpToPx(applicationContext, aspectRatioCase.nonMediaHeightInDp)
                }
            }
            val scaledHeight = (mediaHeightInPx * commonMediaScaleFactor) + nonMediaHeightInPx

            if (scaledHeight > maxScaledHeight) {
                maxScaledHeight = scaledHeight
            }

            // 첫 번째 항목의 baseWidth 에 스케일 팩터를 곱해 너비로 사용
            if (rawMediaWidthInPixels == 0.0f) {
                rawMediaWidthInPixels = DeviceUtils.dpToPx(applicationContext, aspectRatioCase.baseWidthInDp) * commonMediaScaleFactor
            }
        }

        return if (maxScaledHeight > 0.0f && rawMediaWidthInPixels > 0.0f) {
            rawMediaWidthInPixels / maxScaledHeight
        } else {
            getAspectRatio(positions.first())
        }
    }

    /**
     * Compares each cached base height with a fresh lookup from the item; a position that was
     * never cached compares as null. On any difference the whole cache is cleared, so the next
     * lookups fetch again. Returns false when the view is gone.
     */
    private fun hasAspectRatioCaseChanged() : Boolean {
        val viewGroup = weakViewGroup.get() ?: return false
        val aspectRatioCaseChanged = (0 until itemCount).any { position ->
            getCachedAspectRatioCase(position)?.baseHeightInDp != items[position].getAspectRatioCase(
                viewGroup
            )?.baseHeightInDp
        }
        if (aspectRatioCaseChanged) {
            aspectRatioCases.clear()
        }
        return aspectRatioCaseChanged
    }

    /**
     * Reads the cache only and never calls the item; returns null when the position has no entry.
     */
    @Synchronized
    internal fun getCachedAspectRatioCase(position: Int): SlotNativeTemplateView.AspectRatioCase? {
        return if (aspectRatioCases.indexOfKey(position) >= 0) {
            aspectRatioCases[position]
        } else {
            null
        }
    }
}
