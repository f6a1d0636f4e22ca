/*
 * Computes the pixel layout of a slot item that has a title above a media area and a CTA strip
 * below it, and exposes that layout as an aspect-ratio case for the slot template. create reads
 * the container's measured size, falling back to the screen width, and subtracts RecyclerView
 * padding when the container is a SlotsView. The init block then picks one of two layouts: a
 * one-line title with media shrunk to fit the given height, or full-width media with a title of up
 * to two measured lines. From that choice it derives the total height, aspect ratio and dp height.
 * getIndicatorPos and getClipPath reuse the same fields to place the indicator and build the clip
 * path.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.text.TextPaint
import android.util.Size
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.core.DeviceUtils
import app.ads.core.TextLayoutHelper
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.internal.mediation.nda.slots.SlotsView
import com.naver.gfpsdk.mediation.nda.R

internal class NaverTodayCase(
    context: Context,
    mediaWidthInPixels: Float,
    heightInPixels: Float,
    leftMarginInPixels: Int,
    titleText: String
) : SlotNativeTemplateView.AspectRatioCase {
    companion object {

        private const val BASE_WIDTH_IN_DP = 393f

        private const val TITLE_TEXT_SIZE_IN_DP = 16f

        private const val TITLE_TEXT_LINE_SPACING_EXTRA_IN_DP = 3f

        private const val TITLE_VIEW_HORIZONTAL_MARGIN_ABSOLUTE_IN_DP = 16f

        private const val TITLE_VIEW_HEIGHT_1LINE_DP = 21f

        private const val MEDIA_MARGIN_TOP_IN_DP = 10f

        private const val CTA_TEXT_SIZE_IN_DP = 14f

        private const val CTA_VIEW_HEIGHT_IN_DP = 40f

        private const val CTA_PADDING_LEFT_IN_DP = 16f

        private const val CTA_PADDING_RIGHT_IN_DP = 16f

        @JvmStatic
        fun create(
            viewGroup: ViewGroup,
            titleText: String,
        ): NaverTodayCase {
            val context = viewGroup.context

            // An unmeasured view reports a width of 0, so the screen width is used instead; if
            // that is unavailable, 393dp is converted to pixels.
            var width = viewGroup.measuredWidth
            if (width <= 0) {
                width = DeviceUtils.getScreenWidthPx(context)
                    ?: DeviceUtils.dpToPxRounded(context, BASE_WIDTH_IN_DP) // RecyclerView width in pixel
            }
            // Height gets no fallback, so an unmeasured height stays 0, and a height of 0 selects
            // the full-width branch in init.
            var height = viewGroup.measuredHeight
            if (viewGroup is SlotsView) {
                val recyclerView = viewGroup.recyclerView
                val paddingHorizontal = recyclerView.paddingLeft + recyclerView.paddingRight
                val paddingVertical = recyclerView.paddingTop + recyclerView.paddingBottom
                // Padding is subtracted only from positive sizes, so a height of 0 stays 0 rather
                // than going negative.
                if (width > 0) {
                width -= paddingHorizontal
                }
                if (height > 0) {
                    height -= paddingVertical
                }
            }

            val layoutParams = viewGroup.layoutParams
            // This margin is later subtracted from the 16dp title inset, so the container's own
            // left offset counts toward that inset.
            val leftMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

            val widthInPixels = width.toFloat()
            val heightInPixels = height.toFloat()

            return NaverTodayCase(
                context = context,
                mediaWidthInPixels = widthInPixels,
                heightInPixels = heightInPixels,
                leftMarginInPixels = leftMargin,
                titleText = titleText
            )
        }
    }

    /**
     * The media spans the whole available width, so the base width in dp is simply that width
     * converted.
     */
    override val baseWidthInDp: Float = DeviceUtils.pxToDp(context, mediaWidthInPixels)

    internal val titleWidth: Int

    internal val titleLineCount: Int
    internal val titleViewHeightInPixels: Float  // title view height in pixels
    internal val mediaHeightInPixels: Float  // media height in pixels

    override val baseHeightInDp: Float
    override val aspectRatio: Float

    /**
     * Example at density 3: 16dp is 48px, and a left margin of 20px leaves an inset of 28px; a
     * margin larger than 48px makes this value negative.
     */
    internal val titleViewHorizontalMarginInPixels: Int =
        DeviceUtils.dpToPxRounded(context, TITLE_VIEW_HORIZONTAL_MARGIN_ABSOLUTE_IN_DP) - leftMarginInPixels
    private val titleTextSizeInPixels: Float = DeviceUtils.dpToPx(context, TITLE_TEXT_SIZE_IN_DP)
    private val titleTextLineSpacingExtraInPixels: Float = DeviceUtils.dpToPx(context, TITLE_TEXT_LINE_SPACING_EXTRA_IN_DP)
    private val titleViewHeight1LineInPixels: Float = DeviceUtils.dpToPx(context, TITLE_VIEW_HEIGHT_1LINE_DP)
    private val mediaTopMarginInPixels: Float = DeviceUtils.dpToPx(context, MEDIA_MARGIN_TOP_IN_DP)
    private val clipPathCornerRadius = context.resources.getDimensionPixelSize(R.dimen.gfp__ad__main_media_corner_radius)
    internal val mediaWidthInPixels = mediaWidthInPixels
    internal val ctaTextSizeInPixels: Float = DeviceUtils.dpToPx(context, CTA_TEXT_SIZE_IN_DP)
    internal val ctaHeightInPixels: Int = DeviceUtils.dpToPxRounded(context, CTA_VIEW_HEIGHT_IN_DP)
    internal val ctaPaddingLeftInPixels = DeviceUtils.dpToPxRounded(context, CTA_PADDING_LEFT_IN_DP)
    internal val ctaPaddingRightInPixels = DeviceUtils.dpToPxRounded(context, CTA_PADDING_RIGHT_IN_DP)


    init {
        // The title is inset on both sides, e.g. 1080 - 2 × 28 = 1024px.
        titleWidth = mediaWidthInPixels.toInt() - titleViewHorizontalMarginInPixels * 2

        // This branch is taken when a positive height is too short for square media plus the CTA,
        // a two-line title and the top margin. Example at density 3: 120 + 126 + 30 = 276, so a
        // 1080px-wide item takes it below a height of 1356px.
        if (heightInPixels > 0 && heightInPixels < mediaWidthInPixels + (ctaHeightInPixels + titleViewHeight1LineInPixels * 2 + mediaTopMarginInPixels)) {
            // title 1 line
            titleLineCount = 1
            titleViewHeightInPixels = 1 * titleViewHeight1LineInPixels
            // titleViewHeightInPixels must be assigned first because getHeightExceptMedia reads
            // it. Media is at most square; otherwise it gets the height left over, e.g. 1200 -
            // (120 + 63 + 30) = 987.
            mediaHeightInPixels = mediaWidthInPixels.coerceAtMost(heightInPixels - getHeightExceptMedia())
        } else {
            // media full width
            // title 최대 2 line
            val textLayoutParams = TextLayoutHelper.from(NasTextView(context))
            titleLineCount = TextLayoutHelper.lineCount(
                textLayoutParams.configure(
                    textPaint = TextPaint().apply { textSize = titleTextSizeInPixels },
                    width = titleWidth,
                    lineSpacingExtra = titleTextLineSpacingExtraInPixels
                ),
                titleText
            ).coerceAtMost(2)
            // Each line counts as a fixed 21dp, not the measured text height.
            titleViewHeightInPixels = titleLineCount * titleViewHeight1LineInPixels
            mediaHeightInPixels = mediaWidthInPixels
        }

        // This local shadows the constructor parameter and holds the height the content needs.
        // Full-width example: 1080 + 276 = 1356, giving an aspect ratio of 1080 / 1356 ≈ 0.796.
        val heightInPixels = mediaHeightInPixels + getHeightExceptMedia()
        aspectRatio = mediaWidthInPixels / heightInPixels
        baseHeightInDp = DeviceUtils.pxToDp(context, heightInPixels)
    }

    override fun getIndicatorPos(
        itemBounds: Rect,
        indicatorTotalSize: Size,
        indicatorMargins: Rect,
        recyclerView: RecyclerView,
    ): PointF {
        // The indicator is centered horizontally, and its bottom plus its bottom margin sit on the
        // top edge of the CTA.
        return PointF(
            // center-horizontal
            itemBounds.left + (itemBounds.width() - indicatorTotalSize.width) / 2f,
            // above CTA
            itemBounds.bottom - (indicatorMargins.bottom + ctaHeightInPixels + indicatorTotalSize.height).toFloat()
        )
    }

    /**
     * Adds three shapes to outPath: the title strip, a rounded block covering the media and CTA,
     * and the gap between them. The x values are offset by itemBounds.left, while the title's
     * bottom and the gap's top use titleViewHeightInPixels as given.
     */
    override fun getClipPath(
        outPath: Path,
        itemBounds: Rect,
    ) {
        //Title 영역
        outPath.addRect(
            itemBounds.left.toFloat() + titleViewHorizontalMarginInPixels,
            itemBounds.top.toFloat(),
            itemBounds.left + titleViewHorizontalMarginInPixels.toFloat() + titleWidth,
            titleViewHeightInPixels,
            Path.Direction.CW
        )
        //Media 영역
        val mediaLeft = itemBounds.left + (itemBounds.width() - mediaWidthInPixels) / 2

        // The rounded block is measured up from the item's bottom, so the CTA falls inside the
        // same rounded corners as the media.
        val mediaTop = (itemBounds.bottom.toFloat() - (mediaHeightInPixels + ctaHeightInPixels))
        val mediaRight = mediaLeft + mediaWidthInPixels
        val mediaBottom = itemBounds.bottom.toFloat()
        outPath.addRoundRect(
            mediaLeft.toFloat(),
            mediaTop,
            mediaRight,
            mediaBottom,
            clipPathCornerRadius.toFloat(),
            clipPathCornerRadius.toFloat(),
            Path.Direction.CW
        )
        //Title과 Media 사이영역
        outPath.addRect(
            itemBounds.left.toFloat() + titleViewHorizontalMarginInPixels,
            titleViewHeightInPixels,
            itemBounds.left.toFloat() + titleViewHorizontalMarginInPixels + titleWidth,
            mediaTop,
            Path.Direction.CW
        )
    }

    /**
     * Returns everything in the item except the media. Because it reads titleViewHeightInPixels,
     * it is only meaningful in init after that field is set.
     */
    private fun getHeightExceptMedia(): Float {
        return ctaHeightInPixels + titleViewHeightInPixels + mediaTopMarginInPixels
    }
}
