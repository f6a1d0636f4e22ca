/*
 * Turns dp measurements for a shopping-label native ad template into pixel sizes, positions and
 * text sizes for one screen-width case. Each getter converts a dp value through DeviceUtils.dpToPx
 * with the held context and multiplies it by the caller's widthRatio; pixel sizes are then
 * truncated to Int, while text sizes stay Float. The companion object holds values shared by every
 * case, and each subclass supplies the per-width ones. The hasCta flag, fixed at construction,
 * decides whether the CTA or the divider height is stacked under the CTA-or-bottom-divider row
 * when placing the notice and AdChoices.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel

import android.content.Context
import app.ads.core.DeviceUtils

internal sealed class ShoppingLabelViewCase(
    private val context: Context,
    val hasCta: Boolean
) {
    companion object {
        /**
         * These dp values are the same for every width case; only the abstract and open properties
         * below change between subclasses.
         */
        private const val AD_CHOICES_BASE_HEIGHT_IN_DP = 16f

        private const val ADVERTISER_BASE_TOP_POSITION_IN_DP = 18f

        private const val BADGE_BASE_HORIZONTAL_PADDING_IN_DP = 12f
        private const val BADGE_BASE_MARGIN_TOP_IN_DP = 8f
        private const val BADGE_BASE_SPACE_IN_DP = 4f
        private const val BADGE_BASE_TEXT_SIZE_IN_DP = 12f

        private const val COMMON_BASE_HORIZONTAL_MARGIN_IN_DP = 15f

        private const val CTA_BASE_HEIGHT_IN_DP = 34f
        private const val CTA_BASE_TEXT_SIZE_IN_DP = 14f

        private const val DIVIDER_BASE_HEIGHT_IN_DP = 1f

        /**
         * Width-to-height factor for getMediaWidthInPixels: a 64dp-high media area becomes 96dp
         * wide.
         */
        private const val MEDIA_ASPECT_RATIO = 1.5f

        private const val NOTICE_BASE_HEIGHT_IN_DP = 16f
        private const val NOTICE_BASE_TEXT_SIZE_IN_DP = 11f
        private const val NOTICE_BASE_MARGIN_TOP_IN_DP = 10f

        private const val STORE_BADGE_TOP_POSITION_IN_DP = 19f
        private const val STORE_BADGE_MARGIN_LEFT_IN_DP = 6f

        private const val AD_CHOICES_BASE_MARGIN_TOP_IN_DP = 10f
        private const val AD_CHOICES_BASE_MARGIN_LEFT_IN_DP = 6f
    }

    /**
     * The result stays a Float so that widthRatio is applied before any rounding.
     */
    private fun dpToPixelsAsFloat(dp: Float): Float {
        return DeviceUtils.dpToPx(context, dp)
    }

    /**
     * Removes the common margin from both sides. Example: a 1080px width and a margin that comes
     * out at 45px give 1080 - 90 = 990. A width below twice the margin gives a negative result.
     */
    fun getWidthWithoutHorizontalMarginInPixels(
        widthInPixels: Int,
        widthRatio: Float
    ): Int = widthInPixels - getCommonHorizontalMarginInPixels(widthRatio) * 2

    /**
     * Int getters follow one pattern: dp to px, times widthRatio, then toInt(), which truncates
     * toward zero. Example: 48px times a 1.1 ratio is 52.8, which becomes 52.
     */
    fun getAdChoicesHeightInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(AD_CHOICES_BASE_HEIGHT_IN_DP) * widthRatio).toInt()

    fun getAdChoicesMarginLeftInPixels(widthRatio: Float): Float =
        dpToPixelsAsFloat(AD_CHOICES_BASE_MARGIN_LEFT_IN_DP) * widthRatio

    /**
     * Adds three separately truncated terms: the CTA-or-bottom-divider top, the height of
     * whichever element hasCta selects (34dp CTA or 1dp divider), and a 10dp margin. Because each
     * term loses its fraction on its own, the sum can be a pixel or two below the truncated exact
     * total.
     */
    fun getAdChoicesTopPositionInPixels(widthRatio: Float): Int {
        val ctaOrBottomDividerHeightInPixels = if (hasCta) {
            getCtaHeightInPixels(widthRatio)
        } else {
            getDividerHeightInPixels(widthRatio)
        }

        val adChoicesMarginTopInPixels =
            (dpToPixelsAsFloat(AD_CHOICES_BASE_MARGIN_TOP_IN_DP) * widthRatio).toInt()

        return getCtaOrBottomDividerTopPositionInPixels(widthRatio) +
                ctaOrBottomDividerHeightInPixels +
                adChoicesMarginTopInPixels
    }

    fun getAdvertiserTextSizeInPixels(widthRatio: Float): Float =
        dpToPixelsAsFloat(advertiserBaseTextSizeInDp) * widthRatio

    fun getAdvertiserHeightInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(advertiserBaseHeightInDp) * widthRatio).toInt()

    fun getAdvertiserTopPositionInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(ADVERTISER_BASE_TOP_POSITION_IN_DP) * widthRatio).toInt()

    fun getBadgeHeightInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(badgeBaseHeightInDp) * widthRatio).toInt()

    fun getBadgeHorizontalPaddingInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(BADGE_BASE_HORIZONTAL_PADDING_IN_DP) * widthRatio).toInt()

    fun getBadgeTextSizeInPixels(widthRatio: Float): Float =
        dpToPixelsAsFloat(BADGE_BASE_TEXT_SIZE_IN_DP) * widthRatio

    fun getBadgeSpaceInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(BADGE_BASE_SPACE_IN_DP) * widthRatio).toInt()

    fun getBadgeMarginTopInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(BADGE_BASE_MARGIN_TOP_IN_DP) * widthRatio).toInt()

    fun getBodyLeftPositionInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(bodyBaseLeftPositionInDp) * widthRatio).toInt()

    fun getBodyTextSizeInPixels(widthRatio: Float): Float =
        dpToPixelsAsFloat(bodyBaseTextSizeInDp) * widthRatio

    fun getBodyTopPositionInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(bodyBaseTopPositionInDp) * widthRatio).toInt()

    fun getCommonHorizontalMarginInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(COMMON_BASE_HORIZONTAL_MARGIN_IN_DP) * widthRatio).toInt()

    fun getCtaHeightInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(CTA_BASE_HEIGHT_IN_DP) * widthRatio).toInt()

    fun getCtaTextSizeInPixels(widthRatio: Float): Float =
        dpToPixelsAsFloat(CTA_BASE_TEXT_SIZE_IN_DP) * widthRatio

    fun getDividerHeightInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(DIVIDER_BASE_HEIGHT_IN_DP) * widthRatio).toInt()

    fun getDividerTopPositionInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(dividerBaseTopPositionInDp) * widthRatio).toInt()

    fun getMediaHeightInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(mediaBaseHeightInDp) * widthRatio).toInt()

    /**
     * Built from the already truncated height, not from dp, and then truncated again. Example: a
     * 193px height gives 289.5, which becomes 289.
     */
    fun getMediaWidthInPixels(widthRatio: Float): Int =
        (getMediaHeightInPixels(widthRatio) * MEDIA_ASPECT_RATIO).toInt()

    fun getMediaTopPositionInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(mediaBaseTopPositionInDp) * widthRatio).toInt()

    fun getNoticeHeightInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(NOTICE_BASE_HEIGHT_IN_DP) * widthRatio).toInt()

    fun getNoticeTextSizeInPixels(widthRatio: Float): Float =
        dpToPixelsAsFloat(NOTICE_BASE_TEXT_SIZE_IN_DP) * widthRatio

    /**
     * Same sum as getAdChoicesTopPositionInPixels but with its own margin constant. Both margins
     * are 10dp, so the two methods return equal values for the same widthRatio.
     */
    fun getNoticeTopPositionInPixels(widthRatio: Float): Int {
        val ctaOrBottomDividerHeightInPixels = if (hasCta) {
            getCtaHeightInPixels(widthRatio)
        } else {
            getDividerHeightInPixels(widthRatio)
        }

        val noticeMarginTopInPixels =
            (dpToPixelsAsFloat(NOTICE_BASE_MARGIN_TOP_IN_DP) * widthRatio).toInt()

        return getCtaOrBottomDividerTopPositionInPixels(widthRatio) +
                ctaOrBottomDividerHeightInPixels +
                noticeMarginTopInPixels
    }

    fun getStoreBadgeTopPositionInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(STORE_BADGE_TOP_POSITION_IN_DP) * widthRatio).toInt()

    fun getStoreBadgeMarginLeftInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(STORE_BADGE_MARGIN_LEFT_IN_DP) * widthRatio).toInt()

    fun getStoreBadgeHeightInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(storeBadgeBaseHeightInDp) * widthRatio).toInt()

    /**
     * Shared starting point for the notice and AdChoices tops, so changing a subclass's
     * ctaOrBottomDividerBaseTopPositionInDp moves all three.
     */
    fun getCtaOrBottomDividerTopPositionInPixels(widthRatio: Float): Int =
        (dpToPixelsAsFloat(ctaOrBottomDividerBaseTopPositionInDp) * widthRatio).toInt()

    /**
     * Each subclass supplies these per-width values in dp. They are read on every call, so one may
     * depend on hasCta, as baseHeightInDp does.
     */
    abstract val baseWidthInDp: Float

    abstract val baseHeightInDp: Float

    abstract val advertiserBaseTextSizeInDp: Float

    abstract val advertiserBaseHeightInDp: Float

    /**
     * Used by every case that does not override it; Width250 overrides it to 24dp.
     */
    open val badgeBaseHeightInDp = 30f

    abstract val storeBadgeBaseHeightInDp: Float

    abstract val dividerBaseTopPositionInDp: Float

    abstract val mediaBaseHeightInDp: Float

    abstract val mediaBaseTopPositionInDp: Float

    abstract val bodyBaseTextSizeInDp: Float

    abstract val bodyBaseLeftPositionInDp: Float

    abstract val bodyBaseTopPositionInDp: Float

    abstract val ctaOrBottomDividerBaseTopPositionInDp: Float

    abstract val noticeBaseTopPositionInDp: Float

    abstract val adChoicesBaseTopPositionInDp: Float

    /**
     * Each shown subclass sets this to the same number as its base width in dp.
     */
    internal abstract val typeCode: Int
}
