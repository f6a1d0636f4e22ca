/*
 * Renders a travel-style native ad slot: a square media area with overlay badges (discount,
 * address, a more-images icon), then a title, a price and one rating-or-review badge row beneath
 * it. The companion's getAspectRatioCase picks a size case from the parent's measured width in dp,
 * and that case gives the media size and the non-media height. bindInternal fills the views, sets
 * their visibility and registers them with the GfpNativeAdView. measureAllChildrenWithRatio then
 * sizes only what bind left showing, using pixel sizes cached per screen density, and onLayout
 * stacks the children from that measured state. The address badge may be switched to INVISIBLE
 * during measuring when it does not fit, and layout skips it.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import androidx.core.content.ContextCompat
import app.ads.core.DeviceUtils
import app.ads.core.ViewMeasure
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.text.Spannable
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.naver.ads.ui.DrawableSpan
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.min
import app.ui.view.AdViewExtensions

internal class TravellingNdaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<TravellingNdaView.TravellingNdaCase>(context, attrs, defStyleAttr),
    AdViewExtensions {

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so the layout
        // must be inflated here, before the findViewById fields below; otherwise each lookup
        // returns null and the !! throws.
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__travelling_nda_view, this)
    }

    /**
     * Each child is required: a layout missing any of these ids makes construction throw.
     */
    private val mediaContainer: NasFrameLayout = findViewById<NasFrameLayout>(R.id.media_container)!!
    private val media: GfpMediaView = findViewById<GfpMediaView>(R.id.media)!!
    private val title: TextView = findViewById<TextView>(R.id.title)!!
    private val price: TextView = findViewById<TextView>(R.id.price)!!
    private val overlayDiscountBadge: TextView = findViewById<TextView>(R.id.overlay_discount_badge)!!
    private val overlayAddressBadge: TextView = findViewById<TextView>(R.id.overlay_address_badge)!!
    private val overlayMoreImageIcon: ImageView = findViewById<ImageView>(R.id.overlay_more_image_icon)!!
    private val starBadge: TextView = findViewById<TextView>(R.id.star_badge)!!
    private val reviewBadge: TextView = findViewById<TextView>(R.id.review_badge)!!

    companion object {
        /**
         * Reads viewGroup.measuredWidth, so the parent must be measured first; an unmeasured
         * parent gives 0 dp and falls to the 250 case. For example, 1080 px at density 3 is 360
         * dp, which gives TravellingNda360Case. hasPrice uses the same "body" key that
         * bindInternal shows as the price, and hasBadge is true if either a star or a review label
         * exists.
         */
        @JvmStatic
        fun getAspectRatioCase(
            viewGroup: ViewGroup,
            resolvedAd: ResolvedAdForTemplate,
        ): TravellingNdaCase {
            val parentWidthInDp = DeviceUtils.pxToDpRounded(viewGroup.context, viewGroup.measuredWidth.toFloat())
            val price = resolvedAd.getResolvedLabelResource("body")
            val starBadge = resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_STAR)
            val reviewBadge = resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_REVIEW)
            val hasPrice = price != null
            val hasBadge = starBadge != null || reviewBadge != null

            return when {
                parentWidthInDp >= 375 -> TravellingNda375Case(hasPrice, hasBadge)
                parentWidthInDp >= 360 -> TravellingNda360Case(hasPrice, hasBadge)
                parentWidthInDp >= 320 -> TravellingNda320Case(hasPrice, hasBadge)
                else -> TravellingNda250Case(hasPrice, hasBadge)
            }
        }

        /**
         * These keys serve twice: to look up labels in the resolved ad and to register the
         * matching views as extra views on the native ad view.
         */
        private const val EXTRA_TEXT_KEY_ADDRESS = "address"
        private const val EXTRA_TEXT_KEY_DISCOUNT = "discount"
        private const val EXTRA_TEXT_KEY_STAR = "star"
        private const val EXTRA_TEXT_KEY_REVIEW = "review"

        private const val OVERLAY_BADGE_HEIGHT_IN_DP = 26f
        private const val OVERLAY_BADGE_TEXT_SIZE_IN_DP = 12f
        private const val OVERLAY_BADGE_PADDING_IN_DP = 8f
        private const val OVERLAY_BADGE_MARGIN_IN_DP = 8f
        private const val OVERLAY_BADGE_GAP_MARGIN_IN_DP = 4f
        private const val TITLE_HEIGHT_IN_DP = 19f
        private const val TITLE_TEXT_SIZE_IN_DP = 16f
        private const val PRICE_HEIGHT_IN_DP = 19f
        private const val PRICE_TEXT_SIZE_IN_DP = 15f
        private const val BADGE_HEIGHT_IN_DP = 16f
        private const val BADGE_TEXT_SIZE_IN_DP = 14f
        private const val STAR_IMAGE_SIZE_IN_DP = 12f
        private const val STAR_OFFSET_Y_IN_DP = -0.5f
        private const val STAR_MARGIN_RIGHT_IN_DP = 2f
        private const val MEDIA_MARGIN_BOTTOM_IN_DP = 8f
        private const val TITLE_MARGIN_BOTTOM_IN_DP = 4f
        private const val BADGE_MARGIN_TOP_IN_DP = 6f

        private const val MEDIA_250_CASE_SIZE_IN_DP = 144f
        private const val MEDIA_320_CASE_SIZE_IN_DP = 162f
        private const val MEDIA_360_CASE_SIZE_IN_DP = 184f
        private const val MEDIA_375_CASE_SIZE_IN_DP = 208f

        private const val OVERLAY_MORE_IMAGE_ICON_BASE_SIZE_IN_DP = 32f
        private const val OVERLAY_MORE_IMAGE_ICON_250_CASE_SIZE_IN_DP = 28f

        /**
         * The format has a single %s, so the formatted text is the six-character "{star}"
         * placeholder followed by the star label text; measuring later puts a star drawable over
         * that placeholder.
         */
        private const val STAR_BADGE_SPANNABLE_TEXT = "{star}%s"
    }

    /**
     * Zero means nothing is cached yet, because no real density equals 0, so the first
     * updateCachedDimensions call always fills every field below.
     */
    private var cachedDensity = 0f

    private var cachedOverlayBadgeTextSize = 0f
    private var cachedOverlayBadgeHeight = 0
    private var cachedOverlayBadgePadding = 0
    private var cachedOverlayBadgeMargin = 0
    private var cachedOverlayBadgeGapMargin = 0

    private var cachedContentHorizontalMargin = 0

    private var cachedTitleHeight = 0
    private var cachedTitleTextSize = 0f
    private var cachedPriceHeight = 0
    private var cachedPriceTextSize = 0f

    private var cachedBadgeHeight = 0
    private var cachedBadgeTextSize = 0f
    private var cachedStarImageSize = 0
    private var cachedStarOffsetY = 0f
    private var cachedStarMarginRight = 0f

    private var cachedMediaBottomMargin = 0
    private var cachedTitleBottomMargin = 0
    private var cachedPriceBottomMargin = 0

    init {
        updateCachedDimensions()
    }

    /**
     * Converts all dp constants to pixels once per density. It runs at construction and again at
     * the start of every measure pass, so a density change is picked up before sizes are used.
     */
    private fun updateCachedDimensions() {
        val currentDensity = displayMetrics().density
        // Every field is derived only from density and a dimension resource, so an unchanged
        // density means the cache is still valid.
        if (cachedDensity == currentDensity) return // skip if already cached

        cachedDensity = currentDensity
        cachedOverlayBadgeTextSize = dpToPxFloat(OVERLAY_BADGE_TEXT_SIZE_IN_DP)
        cachedOverlayBadgeHeight = dpToPxInt(OVERLAY_BADGE_HEIGHT_IN_DP)
        cachedOverlayBadgePadding = dpToPxInt(OVERLAY_BADGE_PADDING_IN_DP)
        cachedOverlayBadgeMargin = dpToPxInt(OVERLAY_BADGE_MARGIN_IN_DP)
        cachedOverlayBadgeGapMargin = dpToPxInt(OVERLAY_BADGE_GAP_MARGIN_IN_DP)

        // The content inset comes from a dimension resource rather than a dp constant here; it is
        // applied on both sides of the title, price and badge rows.
        cachedContentHorizontalMargin = getDimensionPixels(R.dimen.gfp__ad__content_horizontal_margin)

        cachedTitleHeight = dpToPxInt(TITLE_HEIGHT_IN_DP)
        cachedTitleTextSize = dpToPxFloat(TITLE_TEXT_SIZE_IN_DP)
        cachedPriceHeight = dpToPxInt(PRICE_HEIGHT_IN_DP)
        cachedPriceTextSize = dpToPxFloat(PRICE_TEXT_SIZE_IN_DP)

        cachedBadgeHeight = dpToPxInt(BADGE_HEIGHT_IN_DP)
        cachedBadgeTextSize = dpToPxFloat(BADGE_TEXT_SIZE_IN_DP)
        cachedStarImageSize = dpToPxInt(STAR_IMAGE_SIZE_IN_DP)
        cachedStarOffsetY = dpToPxFloat(STAR_OFFSET_Y_IN_DP)
        cachedStarMarginRight = dpToPxFloat(STAR_MARGIN_RIGHT_IN_DP)

        cachedMediaBottomMargin = dpToPxInt(MEDIA_MARGIN_BOTTOM_IN_DP)
        cachedTitleBottomMargin = dpToPxInt(TITLE_MARGIN_BOTTOM_IN_DP)
        // This is the gap above the badge row; onLayout adds it below the price, or below the
        // title when the price is hidden.
        cachedPriceBottomMargin = dpToPxInt(BADGE_MARGIN_TOP_IN_DP)
    }

    /**
     * Each optional view is first set to GONE and is shown and registered only when its label
     * resolves, so rebinding with fewer fields leaves no stale content visible. The visibility
     * chosen here decides what measuring and layout will size and place.
     */
    override fun bindInternal(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        useWhiteText: Boolean,
        flag: Boolean
    ) {
        nativeAdView.mediaView = media

        val mediaMainImage = resolvedAdForTemplate.getResolvedImageResource("main_image")
        val titleLabel = resolvedAdForTemplate.getResolvedLabelResource("title")
        val priceLabel = resolvedAdForTemplate.getResolvedLabelResource("body")
        val overlayDiscountBadgeLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_DISCOUNT)
        val overlayAddressBadgeLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_ADDRESS)
        val starBadgeLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_STAR)
        val reviewBadgeLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_REVIEW)

        // Stays null when the ad has no main image; getCustomContentDescription then drops it.
        media.contentDescription = mediaMainImage?.let { getAltText(it) }

        // Title and price share this colour; the badge row uses a fixed subtle colour regardless
        // of useWhiteText.
        val foregroundColor = if (useWhiteText) {
            getColorCompat(R.color.gfp__ad__bon_ui_foreground_static_white)
        } else {
            getColorCompat(R.color.gfp__ad__bon_ui_foreground_static_black)
        }

        title.visibility = View.GONE
        titleLabel?.let {
            title.visibility = View.VISIBLE
            title.text = it.text
            title.setTextColor(foregroundColor)
            nativeAdView.titleView = title
        }

        price.visibility = View.GONE
        priceLabel?.let {
            price.visibility = View.VISIBLE
            price.text = it.text
            price.setTextColor(foregroundColor)
            nativeAdView.bodyView = price
        }

        overlayDiscountBadge.visibility = View.GONE
        overlayDiscountBadgeLabel?.let {
            // useWhiteText selects the dark variant of the negative colour for the discount
            // background, and otherwise the light one.
            val backgroundColor = if (useWhiteText) {
                ContextCompat.getColor(context, R.color.gfp__ad__bon_ui_function_common_negative_default_dark)
            } else {
                ContextCompat.getColor(context, R.color.gfp__ad__bon_ui_function_common_negative_default_light)
            }
            overlayDiscountBadge.visibility = View.VISIBLE
            overlayDiscountBadge.text = it.text
            overlayDiscountBadge.setBackgroundColor(backgroundColor)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_DISCOUNT, overlayDiscountBadge)
        }

        overlayAddressBadge.visibility = View.GONE
        overlayAddressBadgeLabel?.let {
            overlayAddressBadge.visibility = View.VISIBLE
            overlayAddressBadge.text = it.text
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_ADDRESS, overlayAddressBadge)
        }

        starBadge.visibility = View.GONE
        reviewBadge.visibility = View.GONE

        val badgeTextColor = getColorCompat(R.color.gfp__ad__bon_ui_neutral_foreground_subtle_3_light)
        // The star badge takes priority: when a star label exists, the review badge stays GONE and
        // unregistered even if a review label is also present. The review badge shows only when
        // there is no star label.
        when {
            starBadgeLabel != null -> {
                val reviewText = reviewBadgeLabel?.text ?: "0"
                starBadge.visibility = View.VISIBLE
                starBadge.text = String.format(STAR_BADGE_SPANNABLE_TEXT, starBadgeLabel.text, reviewText)
                starBadge.setTextColor(badgeTextColor)
                nativeAdView.setExtraView(EXTRA_TEXT_KEY_STAR, starBadge)
            }

            reviewBadgeLabel != null -> {
                reviewBadge.visibility = View.VISIBLE
                reviewBadge.text = reviewBadgeLabel.text
                reviewBadge.setTextColor(badgeTextColor)
                nativeAdView.setExtraView(EXTRA_TEXT_KEY_REVIEW, reviewBadge)
            }
        }
    }

    /**
     * Keeps the listed order, drops null or blank entries and joins the rest with single spaces;
     * when only a title and a price have text, the result is those two separated by one space.
     */
    override fun getCustomContentDescription(): CharSequence {
        return listOf(
            media.contentDescription,
            title.getContentText(),
            price.getContentText(),
            overlayDiscountBadge.getContentText(),
            overlayAddressBadge.getContentText(),
            starBadge.getContentText(),
            reviewBadge.getContentText()
        ).filter { !it.isNullOrBlank() }
            .joinToString(separator = " ")
    }

    /**
     * Measures visible children to fixed sizes taken from the cached pixel values. It must run
     * after bindInternal, because visibility decides which overlay and badge views get measured.
     */
    override fun measureAllChildrenWithRatio(parentWidth: Int, parentHeight: Int) {
        // Refreshes the pixel cache first, in case the density changed since the last pass.
        updateCachedDimensions()

        val mediaWidth = (parentWidth.toFloat() / baseWidthInPixels * baseWidthInPixels).toInt()
        // The media area is square, so its height equals its width.
        val mediaHeight = mediaWidth

        ViewMeasure.measureExactly(mediaContainer, mediaWidth, mediaHeight)

        // Measured in two steps: first to learn the badge's own width, then fixed to that width
        // capped at the media width minus both insets. For example, at density 3 a 600 px media
        // caps the badge at 600 - 2 * 24 = 552 px.
        if (overlayDiscountBadge.visibility == View.VISIBLE) {
            val overlayBadgeMaxWidth = mediaWidth - cachedOverlayBadgeMargin * 2

            overlayDiscountBadge.apply {
                setPadding(
                    cachedOverlayBadgePadding,
                    paddingTop,
                    cachedOverlayBadgePadding,
                    paddingBottom
                )
                setTextSize(TypedValue.COMPLEX_UNIT_PX, cachedOverlayBadgeTextSize)
            }

            ViewMeasure.measureUnspecified(overlayDiscountBadge, 
                width = overlayBadgeMaxWidth,
                height = cachedOverlayBadgeHeight
            )
            ViewMeasure.measureExactly(overlayDiscountBadge, 
                min(overlayDiscountBadge.measuredWidth, overlayBadgeMaxWidth),
                cachedOverlayBadgeHeight,
            )
        }

        // The test is != GONE rather than == VISIBLE, so a badge hidden as INVISIBLE in an earlier
        // pass is checked again and can reappear once there is room.
        if (overlayAddressBadge.visibility != View.GONE) {
            // Space left after both insets and, when shown, the discount badge plus its gap. For
            // example, at density 3 with media 600 and a 200 px discount badge: 600 - 48 - (200 +
            // 12) = 340 px.
            val remainingWidth = mediaWidth - cachedOverlayBadgeMargin * 2 -
                    if (overlayDiscountBadge.visibility == View.VISIBLE)
                        overlayDiscountBadge.measuredWidth + cachedOverlayBadgeGapMargin else 0
            // The badge must have more room than its own left and right padding (48 px at density
            // 3); otherwise it becomes INVISIBLE instead of GONE, so a later pass can bring it
            // back.
            if (remainingWidth > cachedOverlayBadgePadding * 2) {
                overlayAddressBadge.apply {
                    visibility = View.VISIBLE

                    setPadding(
                        cachedOverlayBadgePadding,
                        paddingTop,
                        cachedOverlayBadgePadding,
                        paddingBottom
                    )
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, cachedOverlayBadgeTextSize)
                }

                ViewMeasure.measureUnspecified(overlayAddressBadge, 
                    width = remainingWidth,
                    height = cachedOverlayBadgeHeight
                )
                ViewMeasure.measureExactly(overlayAddressBadge, 
                    min(overlayAddressBadge.measuredWidth, remainingWidth),
                    cachedOverlayBadgeHeight
                )
            } else {
                overlayAddressBadge.visibility = View.INVISIBLE
            }
        }

        // 28 dp in the 250 case and 32 dp in the others; 0 px when no case is available.
        val mediaIconSize = getAspectRatioCase()?.let { dpToPxInt(it.overlayMoreIconSizeInDp) } ?: 0
        ViewMeasure.measureExactly(overlayMoreImageIcon, mediaIconSize, mediaIconSize)

        // Title, price and badge rows share this width, the media width minus the content inset on
        // each side. Title and price are measured even when GONE.
        val contentWidth = mediaWidth - cachedContentHorizontalMargin * 2

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, cachedTitleTextSize)
        ViewMeasure.measureExactly(title, contentWidth, cachedTitleHeight)

        price.setTextSize(TypedValue.COMPLEX_UNIT_PX, cachedPriceTextSize)
        ViewMeasure.measureExactly(price, contentWidth, cachedPriceHeight)

        if (starBadge.visibility == View.VISIBLE) {
            starBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, cachedBadgeTextSize)
            if (starBadge.text.isNotEmpty()) {
                // Draw the star icon over the "{star}" placeholder
                (starBadge.text as Spannable).run {
                    // The span covers indices 0 to 8 - 2 = 6, which is exactly the "{star}"
                    // placeholder, so the drawable replaces those six characters and the star text
                    // follows after the end margin.
                    setSpan(
                        DrawableSpan(
                            starBadge.context, R.drawable.gfp__ad__badge_yellow_rating_star,
                            Rect(0, 0, cachedStarImageSize, cachedStarImageSize),
                            PointF(0f, cachedStarOffsetY), endMargin = cachedStarMarginRight
                        ), 0, STAR_BADGE_SPANNABLE_TEXT.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            ViewMeasure.measureExactly(starBadge, contentWidth, cachedBadgeHeight)
        }

        if (reviewBadge.visibility == View.VISIBLE) {
            reviewBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, cachedBadgeTextSize)
            ViewMeasure.measureExactly(reviewBadge, contentWidth, cachedBadgeHeight)
        }
    }

    /**
     * Stacks children top-down from the measured sizes. Each row's top comes from the bottom of
     * the row above, so the order of these calls matters.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentOffsetX = l
        var currentOffsetY = t

        mediaContainer.layoutAt(currentOffsetX, currentOffsetY)

        currentOffsetX = l + cachedOverlayBadgeMargin
        currentOffsetY = t + cachedOverlayBadgeMargin
        // The discount badge is placed at the inset corner even when hidden; a GONE view is not
        // drawn.
        overlayDiscountBadge.layoutAt(currentOffsetX, currentOffsetY)
        if (overlayAddressBadge.visibility == View.VISIBLE) {
            // The address badge starts right after the discount badge, plus the gap, when the
            // discount badge is visible. Otherwise it starts at the inset.
            currentOffsetX = if (overlayDiscountBadge.visibility == View.VISIBLE)
                overlayDiscountBadge.right + cachedOverlayBadgeGapMargin
            else l + cachedOverlayBadgeMargin
            currentOffsetY = t + cachedOverlayBadgeMargin
            overlayAddressBadge.layoutAt(currentOffsetX, currentOffsetY)
        }

        currentOffsetX = l + cachedContentHorizontalMargin
        currentOffsetY = mediaContainer.bottom + cachedMediaBottomMargin

        title.layoutAt(currentOffsetX, currentOffsetY)

        // The price is always placed below the title plus its margin; only the badge row below it
        // checks whether the price is shown.
        currentOffsetY = title.bottom + cachedTitleBottomMargin
        price.layoutAt(currentOffsetX, currentOffsetY)

        // With the price hidden, the badge row moves up to sit the badge gap below the title, so
        // no empty price row is left.
        currentOffsetY =
            (if (price.visibility == View.VISIBLE) price.bottom else title.bottom) + cachedPriceBottomMargin
        when {
            starBadge.visibility == View.VISIBLE -> starBadge.layoutAt(currentOffsetX, currentOffsetY)
            reviewBadge.visibility == View.VISIBLE -> reviewBadge.layoutAt(currentOffsetX, currentOffsetY)
        }
    }

    /**
     * A size case is fixed by its width tier and two content flags. Its heights are in dp and add
     * the media size to the rows that are present.
     */
    abstract class TravellingNdaCase : AspectRatioCase {

        abstract val hasPrice: Boolean
        abstract val hasBadge: Boolean

        // Price row with its top gap, title row with the gap below the media, badge row with its top gap
        val baseHeightWithoutMediaInDp: Float
            get() = (if (hasPrice) PRICE_HEIGHT_IN_DP + TITLE_MARGIN_BOTTOM_IN_DP else 0f) +
                    (TITLE_HEIGHT_IN_DP + MEDIA_MARGIN_BOTTOM_IN_DP) +
                    (if (hasBadge) BADGE_HEIGHT_IN_DP + BADGE_MARGIN_TOP_IN_DP else 0f)

        /**
         * Open so that a tier can shrink the icon; only the 250 case overrides it.
         */
        internal open val overlayMoreIconSizeInDp: Float = OVERLAY_MORE_IMAGE_ICON_BASE_SIZE_IN_DP

        /**
         * The non-media height is exactly the row total above, so it changes with hasPrice and
         * hasBadge.
         */
        override val nonMediaHeightInDp: Float
            get() = baseHeightWithoutMediaInDp
    }

    /**
     * Used for parent widths under 320 dp. It has the smallest media, 144 dp, and the smaller 28
     * dp more-images icon.
     */
    data class TravellingNda250Case(
        override val hasPrice: Boolean,
        override val hasBadge: Boolean,
    ) : TravellingNdaCase() {
        override val baseWidthInDp: Float = MEDIA_250_CASE_SIZE_IN_DP
        /**
         * Computed once at construction from the constructor flags; with both flags true this is
         * 72 + 144 = 216 dp.
         */
        override val baseHeightInDp: Float = baseHeightWithoutMediaInDp + MEDIA_250_CASE_SIZE_IN_DP
        override val overlayMoreIconSizeInDp: Float = OVERLAY_MORE_IMAGE_ICON_250_CASE_SIZE_IN_DP
    }

    /**
     * Used for parent widths from 320 dp to just under 360 dp.
     */
    data class TravellingNda320Case(
        override val hasPrice: Boolean,
        override val hasBadge: Boolean,
    ) : TravellingNdaCase() {
        override val baseWidthInDp: Float = MEDIA_320_CASE_SIZE_IN_DP
        /**
         * With both flags true this is 72 + 162 = 234 dp.
         */
        override val baseHeightInDp: Float = baseHeightWithoutMediaInDp + MEDIA_320_CASE_SIZE_IN_DP
    }

    /**
     * Used for parent widths from 360 dp to just under 375 dp.
     */
    data class TravellingNda360Case(
        override val hasPrice: Boolean,
        override val hasBadge: Boolean,
    ) : TravellingNdaCase() {
        override val baseWidthInDp: Float = MEDIA_360_CASE_SIZE_IN_DP
        /**
         * With both flags true this is 72 + 184 = 256 dp.
         */
        override val baseHeightInDp: Float = baseHeightWithoutMediaInDp + MEDIA_360_CASE_SIZE_IN_DP
    }

    /**
     * Used for parent widths of 375 dp and up, with the largest media.
     */
    data class TravellingNda375Case(
        override val hasPrice: Boolean,
        override val hasBadge: Boolean,
    ) : TravellingNdaCase() {
        override val baseWidthInDp: Float = MEDIA_375_CASE_SIZE_IN_DP
        /**
         * With both flags true this is 72 + 208 = 280 dp; with neither flag it is 27 + 208 = 235
         * dp.
         */
        override val baseHeightInDp: Float = baseHeightWithoutMediaInDp + MEDIA_375_CASE_SIZE_IN_DP
    }
}
