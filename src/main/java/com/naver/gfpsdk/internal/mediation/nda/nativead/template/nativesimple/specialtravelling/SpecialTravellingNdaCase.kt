/*
 * Picks a set of layout dimensions for a travel-style native ad template from an available width
 * and converts them to pixels. fromWidth chooses one of three nested cases by width. Each case
 * supplies its own dp values, while dp constants shared by all cases sit in the base class. Every
 * scaled property multiplies the dp-to-px result by scaleFactor. The scaled properties are
 * getters, so they are recomputed from the context on each read rather than cached.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.specialtravelling

import android.content.Context

import app.ads.core.DeviceUtils as DimensionUtils

internal sealed class SpecialTravellingNdaCase(
    private val context: Context,
) {

    /**
     * Multiplier applied to every scaled pixel value. At 1, the case's dp sizes are used
     * unchanged, so widths between breakpoints are not stretched: a 380dp width still yields a
     * 360dp scaledWidthInPx.
     */
    open val scaleFactor: Float = 1f

    /**
     * Per-case dp inputs; each concrete case overrides all of them. The pixel getters below read
     * them only when accessed, not during base-class construction.
     */
    abstract val baseWidthInDp: Float
    abstract val baseHorizontalMarginInDp: Float
    abstract val baseMarginTopInDp: Float
    abstract val baseMediaSizeInDp: Float
    abstract val baseMediaMarginRightInDp: Float
    abstract val baseMediaMarginRightWhenIconVisibleInDp: Float
    abstract val baseTitleHeightInDp: Float
    abstract val baseTitleTextSizeInDp: Float
    abstract val baseTitleMarginTopInDp: Float
    abstract val baseTitleMarginTopWithoutSecondLineInDp: Float
    abstract val baseTitleMarginBottomWithoutSecondLineInDp: Float
    abstract val baseShowArrowIconMarginThresholdInDp: Float

    /**
     * Dp sizes shared by every case; only scaleFactor makes them differ between cases.
     */
    private val baseBottomMarginInDp = 12f
    private val baseMoreIconSizeInDp = 24f
    private val baseMoreIconMarginInDp = 4f
    private val baseTitleMarginBottomInDp = 6f
    private val baseSecondThirdLineHeightInDp = 17f
    private val baseSecondThirdLineTextSizeInDp = 14f
    private val baseDiscountPriceMarginBottomInDp = 7f
    private val baseDotIconSizeInDp = 3f
    private val baseStarIconSizeInDp = 12f
    private val baseStarIconMarginRightInDp = 2f
    private val baseSpacingBetweenTextInDp = 4f
    private val baseArrowIconSizeInDp = 24f

    /**
     * Stays in dp and ignores scaleFactor. Both fixed-width cases give 140, from 36 + 92 + 12 and
     * 28 + 100 + 12, so a WidthUnder360 case reports 140 even though its scaled sizes shrink.
     */
    val baseHeightInDp: Float get() = baseMarginTopInDp + baseMediaSizeInDp + baseBottomMarginInDp

    /**
     * Each scaled value converts its dp size to pixels for this context, then applies scaleFactor.
     * With a scaleFactor of 0.9, a 20dp size becomes the pixel equivalent of 18dp.
     */
    val scaledWidthInPx: Float get() = DimensionUtils.dpToPx(context, baseWidthInDp) * scaleFactor
    val scaledHorizontalMarginInPx: Float get() = DimensionUtils.dpToPx(context, baseHorizontalMarginInDp) * scaleFactor
    val scaledMarginTopInPx: Float get() = DimensionUtils.dpToPx(context, baseMarginTopInDp) * scaleFactor
    val scaledMediaSizeInPx: Float get() = DimensionUtils.dpToPx(context, baseMediaSizeInDp) * scaleFactor
    val scaledMediaMarginRightInPx: Float get() = DimensionUtils.dpToPx(context, baseMediaMarginRightInDp) * scaleFactor
    val scaledMediaMarginRightWhenIconVisibleInPx: Float get() = DimensionUtils.dpToPx(context, baseMediaMarginRightWhenIconVisibleInDp) * scaleFactor
    val scaledTitleHeightInPx: Float get() = DimensionUtils.dpToPx(context, baseTitleHeightInDp) * scaleFactor
    val scaledTitleTextSizeInPx: Float get() = DimensionUtils.dpToPx(context, baseTitleTextSizeInDp) * scaleFactor
    val scaledTitleMarginTopInPx: Float get() = DimensionUtils.dpToPx(context, baseTitleMarginTopInDp) * scaleFactor
    val scaledTitleMarginBottomWithoutSecondLineInPx: Float get() = DimensionUtils.dpToPx(context, baseTitleMarginBottomWithoutSecondLineInDp) * scaleFactor
    val scaledBottomMarginInPx: Float get() = DimensionUtils.dpToPx(context, baseBottomMarginInDp) * scaleFactor
    val scaledMoreIconSizeInPx: Float get() = DimensionUtils.dpToPx(context, baseMoreIconSizeInDp) * scaleFactor
    val scaledMoreIconMarginInPx: Float get() = DimensionUtils.dpToPx(context, baseMoreIconMarginInDp) * scaleFactor
    val scaledTitleMarginTopWithoutSecondLine: Float get() = DimensionUtils.dpToPx(context, baseTitleMarginTopWithoutSecondLineInDp) * scaleFactor
    val scaledTitleMarginBottomInPx: Float get() = DimensionUtils.dpToPx(context, baseTitleMarginBottomInDp) * scaleFactor
    val scaledSecondThirdLineHeightInPx: Float get() = DimensionUtils.dpToPx(context, baseSecondThirdLineHeightInDp) * scaleFactor
    val scaledSecondThirdLineTextSizeInPx: Float get() = DimensionUtils.dpToPx(context, baseSecondThirdLineTextSizeInDp) * scaleFactor
    val scaledDiscountPriceMarginBottomInPx: Float get() = DimensionUtils.dpToPx(context, baseDiscountPriceMarginBottomInDp) * scaleFactor
    val scaledDotIconSizeInPx: Float get() = DimensionUtils.dpToPx(context, baseDotIconSizeInDp) * scaleFactor
    val scaledStarIconSizeInPx: Float get() = DimensionUtils.dpToPx(context, baseStarIconSizeInDp) * scaleFactor
    val scaledStarIconMarginRightInPx: Float get() = DimensionUtils.dpToPx(context, baseStarIconMarginRightInDp) * scaleFactor
    val scaledSpacingBetweenTextInPx: Float get() = DimensionUtils.dpToPx(context, baseSpacingBetweenTextInDp) * scaleFactor
    val scaledArrowIconSizeInPx: Float get() = DimensionUtils.dpToPx(context, baseArrowIconSizeInDp) * scaleFactor
    val scaledShowArrowIconMarginThresholdInPx: Float get() = DimensionUtils.dpToPx(context, baseShowArrowIconMarginThresholdInDp) * scaleFactor

    /**
     * Open so that WidthUnder360 can reuse these dp values and replace only scaleFactor.
     */
    open class Width360To392(context: Context) : SpecialTravellingNdaCase(context) {
        override val baseWidthInDp: Float = 360f
        override val baseHorizontalMarginInDp: Float = 24f
        override val baseMarginTopInDp: Float = 36f
        override val baseMediaSizeInDp: Float = 92f
        override val baseMediaMarginRightInDp: Float = 20f
        override val baseMediaMarginRightWhenIconVisibleInDp: Float = 24f
        override val baseTitleHeightInDp: Float = 19f
        override val baseTitleTextSizeInDp: Float = 16f
        override val baseTitleMarginTopInDp: Float = 13f
        override val baseTitleMarginTopWithoutSecondLineInDp: Float = 25f
        override val baseTitleMarginBottomWithoutSecondLineInDp: Float = 6f
        override val baseShowArrowIconMarginThresholdInDp: Float = 49f
    }

    /**
     * Used from 393dp upward with scaleFactor 1, so any wider width keeps these 393dp sizes.
     */
    class Width393Plus(context: Context) : SpecialTravellingNdaCase(context) {
        override val baseWidthInDp: Float = 393f
        override val baseHorizontalMarginInDp: Float = 28f
        override val baseMarginTopInDp: Float = 28f
        override val baseMediaSizeInDp: Float = 100f
        override val baseMediaMarginRightInDp: Float = 24f
        override val baseMediaMarginRightWhenIconVisibleInDp: Float = 36f
        override val baseTitleHeightInDp: Float = 20f
        override val baseTitleTextSizeInDp: Float = 17f
        override val baseTitleMarginTopInDp: Float = 17f
        override val baseTitleMarginTopWithoutSecondLineInDp: Float = 28f
        override val baseTitleMarginBottomWithoutSecondLineInDp: Float = 8f
        override val baseShowArrowIconMarginThresholdInDp: Float = 63f
    }

    // Uses the 360dp layout, scaled down to the measured width.
    class WidthUnder360(
        context: Context,
        private val measuredWidthInDp: Float,
    ) : Width360To392(context) {
        /**
         * Recomputed on each read from the measured width. A width of 320 gives 320 / 360 ≈ 0.889,
         * so the 92dp media shrinks to about 81.8dp in pixels. A width of 0 makes every scaled
         * value 0.
         */
        override val scaleFactor: Float
            get() = measuredWidthInDp / baseWidthInDp
    }

    companion object {
        /**
         * Checks from the widest breakpoint down. A width of exactly 393 picks Width393Plus, and
         * 392.5 picks Width360To392. Anything below 360, including 0 or a negative value, falls to
         * WidthUnder360 with that width as its measured width.
         */
        fun fromWidth(context: Context, width: Float): SpecialTravellingNdaCase {
            return when {
                width >= 393f -> Width393Plus(context)
                width >= 360f -> Width360To392(context)
                else -> WidthUnder360(context, width)
            }
        }
    }
}
