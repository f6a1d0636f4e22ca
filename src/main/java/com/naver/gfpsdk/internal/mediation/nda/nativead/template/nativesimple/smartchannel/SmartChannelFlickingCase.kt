/*
 * Computes the dp and pixel geometry of one card in a horizontally flicking smart-channel slot,
 * from the parent ViewGroup's measured size and the product title. The height is read first and
 * fixes scaleFactor. Every later margin, font size and width is multiplied by scaleFactor. The
 * init block then derives the width, margins, media size and text area in that order, because each
 * step reads fields set by the steps before it. The product text is laid out once with
 * StaticLayout to find whether it takes one or two lines, and that sets productLineCount and
 * productHeightInPixel.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.smartchannel

import android.content.Context
import android.text.StaticLayout
import android.text.TextPaint
import android.view.ViewGroup

import annotations.ExperimentalMarker

import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate

import app.ads.core.DeviceUtils
import app.ads.core.TextLayoutHelper

internal class SmartChannelFlickingCase(
    viewGroup: ViewGroup,
    val indexInSlots: Int,
    val productText: String
) : SlotNativeTemplateView.AspectRatioCase {
    override val shouldScaleNonMedia: Boolean = true

    // base scale factor, baseHeight / DEFAULT_HEIGHT
    // we want all components in this view change size as this factor, so we scale all child's initial size with this factor.
    internal var scaleFactor = 1f
    /**
     * This uses the parent's measured height in dp, or 100 dp when the parent is unmeasured,
     * capped at 100 dp. It runs before leftMarginInPixel and the init block, so scaleFactor is
     * already set when they read it. For example, 60 dp gives a ratio of 60/80 = 0.75, while 100
     * dp gives 1.25, which is capped to 1.
     */
    override val baseHeightInDp: Float = run {
        val context = viewGroup.context
        val height = if (viewGroup.measuredHeight > 0) {
            DeviceUtils.pxToDp(context, viewGroup.measuredHeight.toFloat())
        } else {
            MAX_HEIGHT
        }
        height.coerceAtMost(MAX_HEIGHT).also {
            scaleFactor = getBaseHeightRatio(it / DEFAULT_HEIGHT)
        }
    }
    override val baseWidthInDp: Float

    /**
     * Only the first slot gets a left margin, which is 20 dp times scaleFactor, converted to
     * pixels.
     */
    internal var leftMarginInPixel: Float =
        DeviceUtils.dpToPx(viewGroup.context, leftMarginInDp() * scaleFactor)
    internal var rightMarginInPixel: Float

    internal var mediaHeightInPixel: Float
    internal var verticalMarginInPixel: Float

    internal var textAreaLeftMarginInPixel: Float
    internal var textAreaWidthInPixel: Float

    internal var productFontSizeInPixel: Float
    internal var productHeightInPixel: Float

    internal var productLineCount = 1

    /**
     * The text room is the base width less the 12 dp text gap, minus the media, left and right
     * margins in pixels, floored at 0. It reads mediaHeightInPixel and both margins, so the init
     * block must set those first.
     */
    private fun calculateTextAreaWidth(context: Context): Float {
        return (
            DeviceUtils.dpToPx(
                context,
                baseWidthInDp - TEXT_AREA_LEFT_MARGIN
            ) - mediaHeightInPixel - leftMarginInPixel - rightMarginInPixel
            ).coerceAtLeast(0f)
    }

    @ExperimentalMarker
    internal fun leftMarginInDp(): Float {
        return if (indexInSlots == 0) {
            BASE_LEFT_MARGIN
        } else {
            0f
        }
    }

    /**
     * The second slot always gets 20 dp. Other slots get 16 dp below 550 dp times scaleFactor, and
     * 24 dp at or above it.
     */
    @ExperimentalMarker
    internal fun getRightMarginInDpForBaseWidth(baseWidth: Float, scaleFactor: Float): Float {
        return if (indexInSlots == 1) {
            BASE_RIGHT_MARGIN + 4
        } else {
            when {
                baseWidth < MAX_WIDTH_IN_DP * scaleFactor -> BASE_RIGHT_MARGIN
                else -> MAX_RIGHT_MARGIN
            }
        }
    }

    /**
     * This is the amount subtracted from the available width, chosen by width band. A result of 0,
     * at or above 550 dp times scaleFactor, means the card uses a fixed width instead.
     */
    @ExperimentalMarker
    internal fun getSecondVisibleLength(baseWidth: Float, scaleFactor: Float): Float {
        return when {
            (baseWidth <= 250) -> 50f
            (baseWidth <= 320) -> 100f
            (baseWidth < MAX_WIDTH_IN_DP * scaleFactor) -> 126f
            else -> 0f
        }
    }

    /**
     * Zero, negative or NaN ratios fall back to 1, and ratios above 1 are capped, so scaling can
     * only shrink components.
     */
    private fun getBaseHeightRatio(height: Float) = when {
        height <= 0 || height.isNaN() -> 1f
        else -> height.coerceAtMost(1f)
    }

    companion object {
        @ExperimentalMarker
        internal const val BASE_LEFT_MARGIN = 20f

        @ExperimentalMarker
        internal const val BASE_RIGHT_MARGIN = 16f

        @ExperimentalMarker
        internal const val MAX_RIGHT_MARGIN = 24f

        @ExperimentalMarker
        internal const val DEFAULT_WIDTH = 240f
        const val MAX_WIDTH_IN_DP = 550f

        private const val DEFAULT_HEIGHT = 80f
        private const val MAX_HEIGHT = 100f
        private const val PRODUCT_FONT_SIZE = 14f
        private const val PRODUCT_1_LINE_HEIGHT = 16f
        private const val PRODUCT_2_LINE_HEIGHT = 32f
        private const val VERTICAL_MARGIN = 11f
        private const val TEXT_AREA_LEFT_MARGIN = 12f

        @JvmStatic
        fun createWithProductLineCount(
            viewGroup: ViewGroup,
            resolvedAd: ResolvedAdForTemplate
        ): SmartChannelFlickingCase {
            // The slot position becomes indexInSlots, and a missing title label yields empty
            // product text.
            return SmartChannelFlickingCase(
                viewGroup,
                resolvedAd.slotPosition,
                resolvedAd.getResolvedLabelResource("title")?.text ?: ""
            )
        }
    }

    init {
        val context = viewGroup.context
        // The available width in dp is the measured width minus the layout's left and right
        // margins. An unmeasured view falls back to the screen width, or 0 if that is unavailable.
        val width = if (viewGroup.measuredWidth > 0) {
            DeviceUtils.pxToDp(
                context,
                viewGroup.measuredWidth - ((viewGroup.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                    ?: 0) - ((viewGroup.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                    ?: 0).toFloat()
            )
        } else {
            (DeviceUtils.getScreenWidthDp(context) ?: 0).toFloat()
        }
        rightMarginInPixel =
            DeviceUtils.dpToPx(
                viewGroup.context,
                getRightMarginInDpForBaseWidth(width, scaleFactor) * scaleFactor,
            )
        // For example, 360 dp at scale 1 gives 360 - 126 = 234 dp. For slot 0, 600 dp at scale 1
        // gives (240 + 24) * 1 = 264 dp.
        baseWidthInDp =
            getSecondVisibleLength(width, scaleFactor).let {
                if (it > 0) {
                    width - it
                } else {
                    (DEFAULT_WIDTH + getRightMarginInDpForBaseWidth(width, scaleFactor)) * scaleFactor
                }
            }
        // The media takes the card height minus scaled 11 dp top and bottom margins. At 80 dp and
        // scale 1, that is 58 dp in pixels.
        mediaHeightInPixel = DeviceUtils.dpToPx(
            viewGroup.context,
            baseHeightInDp,
        ) - DeviceUtils.dpToPx(viewGroup.context, VERTICAL_MARGIN * scaleFactor * 2)
        verticalMarginInPixel =
            DeviceUtils.dpToPx(
                viewGroup.context,
                VERTICAL_MARGIN * scaleFactor
            )
        textAreaLeftMarginInPixel =
            DeviceUtils.dpToPx(
                context,
                TEXT_AREA_LEFT_MARGIN * this.scaleFactor
            )

        // The computed width is scaled once more here, on top of the already scaled margins it
        // subtracts.
        textAreaWidthInPixel = calculateTextAreaWidth(context) * scaleFactor
        productFontSizeInPixel =
            DeviceUtils.dpToPx(
                context,
                PRODUCT_FONT_SIZE * scaleFactor
            )
        // The product text is measured at this card's scaled font size and text width, so the line
        // count reflects this card's size.
        val layout: StaticLayout = TextLayoutHelper.build(
            TextLayoutHelper.from(NasTextView(context))
                .configure(
                    TextPaint().apply { textSize = productFontSizeInPixel },
                    width = textAreaWidthInPixel.toInt(),
                ),
            productText
        )
        // Text that wraps to three or more lines is still counted as two.
        productLineCount = layout.lineCount.coerceAtMost(2)
        // with two lines, the text area shrinks to the widest line
        textAreaWidthInPixel = if (productLineCount == 2) {
            (0 until productLineCount).maxOf { layout.getLineMax(it) }
        } else {
            textAreaWidthInPixel
        }
        // The height reserved for the product text is 16 dp for one line or 32 dp for two, times
        // scaleFactor, in pixels.
        productHeightInPixel = DeviceUtils.dpToPx(
            context,
            (if (productLineCount == 2) PRODUCT_2_LINE_HEIGHT else PRODUCT_1_LINE_HEIGHT) * scaleFactor
        )
    }
}
