/*
 * Renders a shopping native ad slot. A square media box sits on top with an optional overlay
 * badge, and below it come a title, a discount-and-price row, delivery and installation fee rows,
 * and a coupon or label badge. bindInternal fills each view from ResolvedAdForTemplate labels,
 * hides views whose label is missing and registers the shown ones with GfpNativeAdView. The
 * companion's getAspectRatioCase reads the same labels ahead of time, including a predicted title
 * line count, and builds a ShoppingNdaCase whose dp sizes describe the slot.
 * measureAllChildrenWithRatio sizes children from that case and from scaled margins, and onLayout
 * must run after it because it positions rows from measured widths and bottoms.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import androidx.core.content.ContextCompat
import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasImageView
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.mediation.nda.R
import app.ui.view.AdViewExtensions
import app.ads.core.TextLayoutHelper
import app.ads.core.DeviceUtils
import app.ads.core.ViewMeasure

/**
 * The type argument ties this view to ShoppingNdaCase, which getAspectRatioCase() returns while
 * measuring so the title height follows the predicted line count.
 */
internal class ShoppingNdaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlotNativeTemplateView<ShoppingNdaView.ShoppingNdaCase>(context, attrs, defStyleAttr), AdViewExtensions {

    /**
     * Square box around the media view; it is measured to the scaled base width on both sides and
     * laid out at the top-left.
     */
    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView
    private val product: TextView
    private val discount: TextView
    private val price: TextView
    private val deliveryFeeIcon: NasImageView
    private val deliveryFee: NasTextView
    private val installationFee: NasTextView
    /**
     * Holds the coupon text when there is one, otherwise the label text, so only one of the two is
     * ever shown.
     */
    private val badge: NasTextView
    /**
     * Drawn over the media box, inset by the overlay margin on both axes.
     */
    private val overlayBadge: NasTextView

    init {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below find them; each !! makes a missing id fail at construction instead of later.
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_nda_view, this)
        mediaContainer = findViewById<NasFrameLayout>(R.id.media_container)!!
        media = findViewById<GfpMediaView>(R.id.media)!!
        product = findViewById<TextView>(R.id.product)!!
        discount = findViewById<TextView>(R.id.discount)!!
        price = findViewById<TextView>(R.id.price)!!
        deliveryFeeIcon = findViewById<NasImageView>(R.id.delivery_fee_icon)!!
        deliveryFee = findViewById<NasTextView>(R.id.delivery_fee)!!
        installationFee = findViewById<NasTextView>(R.id.installation_fee)!!
        badge = findViewById<NasTextView>(R.id.badge)!!
        overlayBadge = findViewById<NasTextView>(R.id.overlay_badge)!!
    }

    /**
     * Each view is set GONE first and made VISIBLE only when its label resolves, so a view rebound
     * to a new ad never keeps an earlier row. Shown views are handed to nativeAdView as title,
     * body or extra views, with extra views keyed by the same strings used to look up their
     * labels.
     */
    override fun bindInternal(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        isDark: Boolean,
        isFirstTimeImpressionOccurred: Boolean
    ) {
        nativeAdView.mediaView = media
        // The same subtle color is used for the title and the price.
        val textColorSubtle = if (isDark) {
            ContextCompat.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_light)
        }
        val mainImage = resolvedAdForTemplate.getResolvedImageResource("main_image")
        val bodyLabel = resolvedAdForTemplate.getResolvedLabelResource("body")
        val discountLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_DISCOUNT)
        val titleLabel = resolvedAdForTemplate.getResolvedLabelResource("title")
        val labelTextLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_LABEL)
        val couponLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_COUPON)
        val overlayBadgeLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_OVERLAY_BADGE)
        val deliveryFeeLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_DELIVERY_FEE)
        val installationFeeLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_INSTALLATION_FEE)
        // If there is no main image, the description is set to null.
        media.setContentDescription(mainImage?.altText)
        product.visibility = View.GONE
        if (titleLabel != null) {
            product.visibility = View.VISIBLE
            product.text = titleLabel.text
            product.setTextColor(textColorSubtle)
            nativeAdView.titleView = product
        }
        discount.visibility = View.GONE
        // The discount is shown only when the body (price) also exists, because it shares the
        // price row; a discount label on its own stays hidden.
        if (bodyLabel != null && discountLabel != null) {
            discount.visibility = View.VISIBLE
            discount.text = discountLabel.text
            val textColorDiscount = if (isDark) {
                ContextCompat.getColor(context, R.color.gfp__ad__bon_ui_function_common_negative_default_dark)
            } else {
                ContextCompat.getColor(context, R.color.gfp__ad__bon_ui_function_common_negative_default_light)
            }
            discount.setTextColor(textColorDiscount)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_DISCOUNT, discount)
        }
        price.visibility = View.GONE
        if (bodyLabel != null) {
            price.visibility = View.VISIBLE
            price.text = bodyLabel.text
            price.setTextColor(textColorSubtle)
            nativeAdView.bodyView = price
        }
        // One color is shared by both fee rows.
        val textColorFee = if (isDark) {
            ContextCompat.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_subtle_3_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_subtle_3_light)
        }
        deliveryFeeIcon.visibility = View.GONE
        deliveryFee.visibility = View.GONE
        // The icon follows the delivery fee's visibility, so the icon never shows without fee
        // text.
        if (deliveryFeeLabel != null) {
            deliveryFeeIcon.visibility = View.VISIBLE
            deliveryFee.visibility = View.VISIBLE
            deliveryFee.text = deliveryFeeLabel.text
            deliveryFee.setTextColor(textColorFee)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_DELIVERY_FEE, deliveryFee)
        }
        installationFee.visibility = View.GONE
        if (installationFeeLabel != null) {
            installationFee.visibility = View.VISIBLE
            installationFee.text = installationFeeLabel.text
            installationFee.setTextColor(textColorFee)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_INSTALLATION_FEE, installationFee)
        }
        badge.visibility = View.GONE
        // A coupon takes priority over label text. In both branches a color from labelOption is
        // used when it resolves, otherwise a theme default, and only the chosen key is registered
        // as an extra view.
        if (couponLabel != null) {
            badge.visibility = View.VISIBLE
            badge.text = couponLabel.text
            val labelOption = couponLabel.labelOption
            val textColor = labelOption.getTextColor(context) ?: getColorCompat(if (isDark) R.color.gfp__ad__bon_ui_secondary_foreground_default_dark
                else R.color.gfp__ad__bon_ui_secondary_foreground_default_light
            )
            val borderColor = labelOption.getBorderColor(context) ?: getColorCompat(if (isDark) R.color.gfp__ad__shopping_nda_coupon_badge_border_color_dark
                else R.color.gfp__ad__shopping_nda_coupon_badge_border_color_light
            )
            badge.setTextColor(textColor)
            badge.setBorderColor(borderColor)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_COUPON, badge)
        } else if (labelTextLabel != null) {
            badge.visibility = View.VISIBLE
            badge.text = labelTextLabel.text
            val labelOption = labelTextLabel.labelOption
            val textColor = labelOption.getTextColor(context) ?: getColorCompat(if (isDark) R.color.gfp__ad__shopping_nda_label_badge_text_color_dark
                else R.color.gfp__ad__shopping_nda_label_badge_text_color_light
            )
            val borderColor = labelOption.getBorderColor(context) ?: getColorCompat(if (isDark) R.color.gfp__ad__bon_ui_extended_main_ad_orange_red_dark
                else R.color.gfp__ad__bon_ui_extended_main_ad_orange_red_light
            )
            badge.setTextColor(textColor)
            badge.setBorderColor(borderColor)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_LABEL, badge)
        }
        overlayBadge.visibility = View.GONE
        if (overlayBadgeLabel != null) {
            overlayBadge.visibility = View.VISIBLE
            overlayBadge.text = overlayBadgeLabel.text
            val labelOption = overlayBadgeLabel.labelOption
            // White text is the default when the option gives no text color.
            val textColor = labelOption.getTextColor(context)
                ?: getColorCompat(R.color.gfp__ad__bon_ui_foreground_static_white)
            // The background comes from the label option when set, otherwise from the light or
            // dark overlay color.
            val bgColor = labelOption.getBgColor(context) ?: if (isDark) getColorCompat(R.color.gfp__ad__shopping_nda_overlay_badge_color_dark
            ) else getColorCompat(R.color.gfp__ad__shopping_nda_overlay_badge_color_light)
            overlayBadge.setTextColor(textColor)
            overlayBadge.setBackgroundColor(bgColor)
        }
    }

    /**
     * Joins the non-blank texts in the order media, overlay badge, title, discount, price, fees,
     * badge, with single spaces. For example, alt text "Shoes", title "Runner" and price "10,000",
     * with the rest blank, yield "Shoes Runner 10,000".
     */
    override fun getCustomContentDescription(): CharSequence {
        return listOf(
            media.contentDescription,
            overlayBadge.getContentText(),
            product.getContentText(),
            discount.getContentText(),
            price.getContentText(),
            deliveryFee.getContentText(),
            installationFee.getContentText(),
            badge.getContentText()
        ).filter { !it.isNullOrBlank() }.joinToString(" ")
    }

    /**
     * The ratio scales the base design width to the given width: with a base of 354px and a width
     * of 708px, the ratio is 2 and the media box becomes 708 by 708. Only the media box, the
     * content margins and the overlay width limit scale here; text sizes, row heights, paddings
     * and gaps use fixed dp values.
     */
    override fun measureAllChildrenWithRatio(widthSize: Int, heightSize: Int) {
        val ratio = widthSize / baseWidthInPixels
        val mediaContainerSize = (baseWidthInPixels * ratio).toInt()
        ViewMeasure.measureExactly(mediaContainer, mediaContainerSize, mediaContainerSize)

        // The scaled horizontal margin is removed from each side: a 12px margin at a ratio of 2
        // removes 48px in total.
        val contentSize = widthSize - (getDimensionPixels(R.dimen.gfp__ad__content_horizontal_margin) * ratio)
            .toInt() * 2
        // The +0.5dp matches the text size used in getAspectRatioCase, so the measured title wraps
        // like the predicted line count.
        val productTextSize = dpToPxFloat(PRODUCT_BASE_TEXT_SIZE_IN_DP + 0.5f)
        val productLineCount = getAspectRatioCase()?.productLineCount
        // The title height comes from the line count: 1 gives 21dp, 2 gives 42dp, and anything
        // else (no title, or no case) gives 0.
        val productHeight = if (productLineCount == 1) dpToPx(PRODUCT_BASE_1_LINE_HEIGHT_IN_DP) else {
            if (productLineCount == 2) dpToPx(PRODUCT_BASE_2_LINE_HEIGHT_IN_DP) else 0
        }
        product.maxLines = getAspectRatioCase()?.productLineCount ?: 0
        product.setTextSize(TypedValue.COMPLEX_UNIT_PX, productTextSize)
        ViewMeasure.measureUnspecified(product, contentSize, heightSize)
        // The exact pass fixes the title to the full content width and the line-count height.
        ViewMeasure.measureExactly(product, contentSize, productHeight)

        val discountTextSize = dpToPxFloat(DISCOUNT_PRICE_BASE_TEXT_SIZE_IN_DP)
        val discountHeight = dpToPx(DISCOUNT_PRICE_HEIGHT_IN_DP)
        discount.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountTextSize)
        ViewMeasure.measureUnspecified(discount, contentSize, discountHeight)
        // The width from the first pass is kept, so the discount is only as wide as its text, and
        // its height is forced to 22dp.
        ViewMeasure.measureExactly(discount, discount.measuredWidth, discountHeight)

        val discountRightMargin = dpToPx(DISCOUNT_BASE_MARGIN_RIGHT_IN_DP)
        // Price fills what is left after the discount and a 4dp gap. When the discount is hidden
        // or measured zero wide, price gets the whole content width.
        val priceWidthLimit = if (discount.visibility == View.VISIBLE && discount.measuredWidth > 0) contentSize - discount.measuredWidth - discountRightMargin
        else contentSize
        // The price uses the discount's text size and row height.
        price.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountTextSize)
        ViewMeasure.measureUnspecified(price, priceWidthLimit, discountHeight)
        ViewMeasure.measureExactly(price, price.measuredWidth, discountHeight)

        val feeHeight = dpToPx(FEE_BASE_HEIGHT_IN_DP)
        val feeTextSize = dpToPxFloat(FEE_BASE_TEXT_SIZE_IN_DP)
        val feeIconSize = dpToPx(FEE_BASE_ICON_SIZE_IN_DP)
        // Despite its name, this is a width: the content width minus the 16dp icon and its 1dp
        // gap, used as the delivery fee's width limit.
        val feeTextSize2 = contentSize - feeIconSize - dpToPx(FEE_BASE_ICON_MARGIN_RIGHT_IN_DP)
        deliveryFee.setTextSize(TypedValue.COMPLEX_UNIT_PX, feeTextSize)
        installationFee.setTextSize(TypedValue.COMPLEX_UNIT_PX, feeTextSize)
        ViewMeasure.measureExactly(deliveryFeeIcon, feeIconSize, feeIconSize)
        ViewMeasure.measureUnspecified(deliveryFee, feeTextSize2, heightSize)
        ViewMeasure.measureExactly(deliveryFee, deliveryFee.measuredWidth, feeHeight)
        // The installation fee has no icon, so it may use the full content width.
        ViewMeasure.measureUnspecified(installationFee, contentSize, heightSize)
        ViewMeasure.measureExactly(installationFee, installationFee.measuredWidth, feeHeight)

        val badgeTextSize = dpToPxFloat(BADGE_BASE_TEXT_SIZE_IN_DP)
        val badgeHeight = dpToPx(BADGE_BASE_HEIGHT_IN_DP)
        val badgePadding = dpToPx(BADGE_BASE_PADDING_HORIZONTAL_IN_DP)
        // Only the horizontal padding is replaced; the vertical padding from the layout is kept.
        badge.setPadding(badgePadding, badge.paddingTop, badgePadding, badge.paddingBottom)
        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize)
        ViewMeasure.measureUnspecified(badge, contentSize, heightSize)
        ViewMeasure.measureExactly(badge, badge.measuredWidth, badgeHeight)

        val overlayBadgeTextSize = dpToPxFloat(OVERLAY_BADGE_BASE_TEXT_SIZE_IN_DP)
        val overlayBadgeHeight = dpToPx(OVERLAY_BADGE_BASE_HEIGHT_IN_DP)
        val overlayBadgePadding = dpToPx(OVERLAY_BADGE_BASE_PADDING_IN_DP)
        val overlayBadgeMargin = dpToPx(OVERLAY_BADGE_BASE_MARGIN_IN_DP)
        overlayBadge.setPadding(
            overlayBadgePadding,
            overlayBadge.paddingTop,
            overlayBadgePadding,
            overlayBadge.paddingBottom
        )
        overlayBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, overlayBadgeTextSize)
        ViewMeasure.measureUnspecified(
            overlayBadge,
            contentSize - overlayBadgePadding - overlayBadgeMargin,
            heightSize
        )
        ViewMeasure.measureExactly(overlayBadge, overlayBadge.measuredWidth, overlayBadgeHeight)
    }

    /**
     * Stacks the rows downward while contentBottom tracks the bottom of the last visible row, so
     * hidden rows take no space.
     */
    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // The ratio is computed from dp widths here, while measuring used pixel widths; the same
        // ratio scales the overlay inset and content margins.
        val ratio = measuredWidthInDp / baseWidthInDp
        mediaContainer.layoutAt(left, top)
        val mediaBottomMargin = dpToPx(MEDIA_BASE_MARGIN_BOTTOM_IN_DP)
        // Scaled by ratio: an 8dp inset at density 2 and a ratio of 1.5 is 24px.
        val overlayBadgeMargin = toScaled(OVERLAY_BADGE_BASE_MARGIN_IN_DP, ratio).toInt()
        overlayBadge.layoutAt(overlayBadgeMargin, overlayBadgeMargin)
        val horizontalMargin =
            left + (getDimensionPixels(R.dimen.gfp__ad__content_horizontal_margin) * ratio).toInt()
        // The rows below the media start from the media box's laid-out bottom.
        val mediaTop = mediaContainer.bottom
        product.layoutAt(horizontalMargin, mediaTop + mediaBottomMargin)
        // When the title is visible, the price row starts right at the title's bottom; otherwise
        // it starts at the media bottom plus the 8dp gap. For example, a media bottom of 354 and a
        // gap of 16px put the row at 370 when there is no title.
        val (yOffset, yExtraOffset) =
            if (product.visibility == View.VISIBLE) product.bottom to 0 else mediaTop to mediaBottomMargin
        // bottom of the last visible row; the media margin is not carried past the discount and price row
        var contentBottom = yOffset
        // Top of the shared discount-and-price row.
        val yPair = yExtraOffset + contentBottom

        // The discount's measured width, used as the x offset that pushes price to its right. It
        // is 0 when the discount is hidden.
        val discountLeft = if (discount.visibility == View.VISIBLE) discount.measuredWidth else 0

        discount.layoutAt(horizontalMargin, yPair)
        // The price starts after the discount plus a 4dp gap: a discount 80px wide, a 24px margin
        // and 8px gap give an x of 112. With no discount, the price aligns to the margin.
        val priceXOffset = if (discountLeft > 0) discountLeft + horizontalMargin + dpToPx(
            DISCOUNT_BASE_MARGIN_RIGHT_IN_DP
        ) else horizontalMargin
        price.layoutAt(priceXOffset, yPair)
        if (price.visibility == View.VISIBLE) {
            contentBottom = price.bottom
        }
        // Fee rows start 2dp below the last visible row, and the icon and text share that top.
        val deliveryFeeTop = dpToPx(FEE_BASE_MARGIN_TOP_IN_DP) + contentBottom
        val iconMarginRight = dpToPx(FEE_BASE_ICON_MARGIN_RIGHT_IN_DP)
        deliveryFeeIcon.layoutAt(horizontalMargin, deliveryFeeTop)
        // The fee text starts 1dp to the right of the icon.
        deliveryFee.layoutAt(deliveryFeeIcon.right + iconMarginRight, deliveryFeeTop)
        // When the delivery fee is hidden, contentBottom is unchanged, so the installation fee
        // follows the price or title instead.
        if (deliveryFee.visibility == View.VISIBLE) {
            contentBottom = deliveryFee.bottom
        }
        val installationFeeTop = dpToPx(FEE_BASE_MARGIN_TOP_IN_DP) + contentBottom
        installationFee.layoutAt(horizontalMargin, installationFeeTop)
        val badgeTopMargin = dpToPx(BADGE_BASE_MARGIN_TOP_IN_DP)
        // The badge sits 4dp below the installation fee if it is shown, otherwise 4dp below
        // contentBottom.
        val badgeTop =
            (if (installationFee.visibility == View.VISIBLE) installationFee.bottom else contentBottom) + badgeTopMargin
        badge.layoutAt(horizontalMargin, badgeTop)
    }

    /**
     * Converts dp to pixels, then applies the layout ratio.
     */
    private fun toScaled(dp: Float, ratio: Float): Float {
        return dpToPxFloat(dp) * ratio
    }

    /**
     * Records which rows the ad has and derives base sizes in dp at construction; as a data class,
     * two cases are equal when all six fields match. Construction throws when adStyleSlotsType is
     * not one of the two supported slot types.
     */
    data class ShoppingNdaCase(
        val adStyleSlotsType: SlotsType?,
        val productLineCount: Int,
        val hasPrice: Boolean,
        val hasDeliveryFee: Boolean,
        val hasInstallationFee: Boolean,
        val hasBadge: Boolean
    ) : SlotNativeTemplateView.AspectRatioCase {
        private val baseMediaSizeInDp: Float = getMediaSizeViaAdStyleSlotsType(adStyleSlotsType)
        override val baseWidthInDp: Float = baseMediaSizeInDp
        /**
         * Worked example: a two-line title, a price, a delivery fee and a badge give 22 + 42 + 18
         * + 8 + 4 + 20 = 114dp; with COLLECTION_2 the base height is 177 + 114 = 291dp.
         */
        private val baseHeightWithoutMediaInDp: Float = run {
            val productLineHeight = when (productLineCount) {
                1 -> PRODUCT_BASE_1_LINE_HEIGHT_IN_DP
                2 -> PRODUCT_BASE_2_LINE_HEIGHT_IN_DP
                else -> 0f
            }
            // Each fee row counts its 18dp height plus its 2dp top gap.
            val feeHeight = FEE_BASE_HEIGHT_IN_DP + FEE_BASE_MARGIN_TOP_IN_DP
            (if (hasPrice) DISCOUNT_PRICE_HEIGHT_IN_DP else 0f) +
                    productLineHeight +
                    (if (hasBadge) BADGE_BASE_HEIGHT_IN_DP else 0f) +
                    MEDIA_BASE_MARGIN_BOTTOM_IN_DP +
                    (if ((hasPrice || productLineCount != 0) && hasBadge) BADGE_BASE_MARGIN_TOP_IN_DP else 0f) +
                    (if (hasDeliveryFee) feeHeight else 0f) +
                    (if (hasInstallationFee) feeHeight else 0f)
        }
        override val nonMediaHeightInDp: Float = baseHeightWithoutMediaInDp
        override val baseHeightInDp: Float = baseMediaSizeInDp + baseHeightWithoutMediaInDp
    }

    companion object {
        /**
         * Base media edge per slot type; the media box is square, so this is also the base width.
         */
        private const val BASE_MEDIA_SIZE_IN_DP_FOR_COLLECTION_2 = 177f
        private const val BASE_MEDIA_SIZE_IN_DP_FOR_SLIDE_HORIZONTAL_1 = 156f
        private const val MEDIA_BASE_MARGIN_BOTTOM_IN_DP = 8f
        private const val EXTRA_TEXT_KEY_COUPON = "coupon"
        private const val EXTRA_TEXT_KEY_LABEL = "labeltext"
        private const val EXTRA_TEXT_KEY_DELIVERY_FEE = "deliveryfee"
        private const val EXTRA_TEXT_KEY_DISCOUNT = "discount"
        private const val EXTRA_TEXT_KEY_INSTALLATION_FEE = "installationfee"
        private const val EXTRA_TEXT_KEY_OVERLAY_BADGE = "overlaybadge"
        private const val DISCOUNT_PRICE_HEIGHT_IN_DP = 22f
        private const val PRODUCT_BASE_1_LINE_HEIGHT_IN_DP = 21f
        private const val PRODUCT_BASE_2_LINE_HEIGHT_IN_DP = 42f
        /**
         * A resource id, read only when predicting the title's line count.
         */
        private val PRODUCT_TEXT_LINE_SPACING_EXTRA_DIMEN =
            R.dimen.gfp__ad__shopping_product_line_spacing_extra
        private const val PRODUCT_BASE_TEXT_SIZE_IN_DP = 16f
        private const val DISCOUNT_BASE_MARGIN_RIGHT_IN_DP = 4f
        private const val DISCOUNT_PRICE_BASE_TEXT_SIZE_IN_DP = 15f
        private const val FEE_BASE_ICON_SIZE_IN_DP = 16f
        private const val FEE_BASE_ICON_MARGIN_RIGHT_IN_DP = 1f
        private const val FEE_BASE_HEIGHT_IN_DP = 18f
        private const val FEE_BASE_TEXT_SIZE_IN_DP = 13f
        private const val FEE_BASE_MARGIN_TOP_IN_DP = 2f
        private const val BADGE_BASE_HEIGHT_IN_DP = 18f
        private const val BADGE_BASE_TEXT_SIZE_IN_DP = 12f
        private const val BADGE_BASE_PADDING_HORIZONTAL_IN_DP = 4f
        private const val BADGE_BASE_MARGIN_TOP_IN_DP = 4f
        private const val OVERLAY_BADGE_BASE_TEXT_SIZE_IN_DP = 11f
        private const val OVERLAY_BADGE_BASE_HEIGHT_IN_DP = 24f
        private const val OVERLAY_BADGE_BASE_PADDING_IN_DP = 8f
        private const val OVERLAY_BADGE_BASE_MARGIN_IN_DP = 8f

        /**
         * Predicts the slot's rows before any view is bound. The title is laid out at the width
         * the ad will have, with the same text size and line spacing, and its line count is capped
         * at 2. A badge counts when either label text or a coupon exists.
         */
        @JvmStatic
        fun getAspectRatioCase(viewGroup: ViewGroup, resolvedAd: ResolvedAdForTemplate): ShoppingNdaCase {
            val ctx = viewGroup.context
            val slotsType = resolvedAd.slotsType
            // Uses the cached width when it is positive; otherwise it uses the media size plus
            // 0.5dp, for example 177.5dp in pixels for COLLECTION_2.
            val productWidth = resolvedAd.cachedSize?.width?.toInt()?.takeIf { it > 0 }
                ?: DeviceUtils.dpToPxRounded(ctx, getMediaSizeViaAdStyleSlotsType(slotsType) + 0.5f)

            // count the title's lines, at most 2
            val staticLayout = TextLayoutHelper.from(NasTextView(ctx)).configure(
                textPaint = TextPaint().also { it.textSize = DeviceUtils.dpToPx(ctx, PRODUCT_BASE_TEXT_SIZE_IN_DP + 0.5f) },
                width = productWidth,
                lineSpacingExtra = ctx.resources.getDimension(PRODUCT_TEXT_LINE_SPACING_EXTRA_DIMEN)
            )
            val productText: String? = resolvedAd.getResolvedLabelResource("title")?.text
            val productLineCount = if (productText != null) {
                // A title of three or more lines counts as 2, matching the 42dp maximum and the
                // maxLines set while measuring.
                TextLayoutHelper.lineCount(staticLayout, productText).coerceAtMost(2)
            } else 0

            val bodyLabel = resolvedAd.getResolvedLabelResource("body")
            // Only the body decides hasPrice; a discount alone adds no height, just as
            // bindInternal hides it without a body.
            val hasPrice = bodyLabel != null
            val hasDeliveryFee = resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_DELIVERY_FEE) != null
            val hasInstallationFee = resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_INSTALLATION_FEE) != null

            val labelKeyAdStyle = resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_LABEL)
            val couponAdStyle = resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_COUPON)
            val hasBadge: Boolean = labelKeyAdStyle != null || couponAdStyle != null

            return ShoppingNdaCase(
                slotsType, productLineCount, hasPrice, hasDeliveryFee, hasInstallationFee, hasBadge
            )
        }

        /**
         * Only SLIDE_HORIZONTAL_1 and COLLECTION_2 map to a size; any other value, including null,
         * throws IllegalArgumentException.
         */
        private fun getMediaSizeViaAdStyleSlotsType(adStyleSlotsType: SlotsType?): Float {
            return when (adStyleSlotsType) {
                SlotsType.SLIDE_HORIZONTAL_1 -> BASE_MEDIA_SIZE_IN_DP_FOR_SLIDE_HORIZONTAL_1
                SlotsType.COLLECTION_2 -> BASE_MEDIA_SIZE_IN_DP_FOR_COLLECTION_2
                else -> throw IllegalArgumentException("Invalid ShoppingNdaCase adStyleSlotsType: $adStyleSlotsType")
            }
        }
    }
}
