/*
 * Lays out a full-slide shopping search native ad: a centered media area with a label over its
 * top, then the product title, a discount, price and delivery-fee row, an optional
 * installation-fee line, and a store row followed by a bar of rating and purchase badges.
 * bindInternal fills the inflated child views from the resolved ad's label and image resources,
 * hides views whose resource is absent, and registers each shown view with the GfpNativeAdView.
 * Measuring and layout both derive one scale factor from the view size against the base size, then
 * size each text, padding and margin as a dp constant times that scale. Bind must run before
 * measure, because measuring reads state that bind leaves behind: the star badge text,
 * starDotStart, isDarkMode and which views are visible. ShoppingSearchFullSlideCase supplies the
 * base height, which is taller when an installation fee is present.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import app.ads.core.ViewMeasure
import app.ui.view.AdViewExtensions
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.toSpannable
import androidx.core.view.isVisible
import com.naver.ads.NasLogger
import com.naver.ads.ui.DrawableSpan
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasImageView
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.raw.LabelResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.mediation.nda.R
import imageloader.ImageLoadCallback
import imageloader.ImageLoader
import imageloader.ImageRequest
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 쇼핑 검색 네이티브 애드 슬롯 (FULLSLIDE)
 */
internal class ShoppingSearchFullSlideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlotNativeTemplateView<ShoppingSearchFullSlideView.ShoppingSearchFullSlideCase>(
    context,
    attrs,
    defStyleAttr
), AdViewExtensions {
    /**
     * Saved by bindInternal so the later measure pass can choose the light or dark rating-dot
     * drawable.
     */
    private var isDarkMode = false

    /**
     * Start index of "{dot}" in the star badge text, kept from the last bind for measuring.
     */
    private var starDotStart = 9

    // region [scale]
    override val baseWidthInDp = BASE_WIDTH_IN_DP
    // endregion

    init {
        // This init block must stay above the child properties. Kotlin runs initializers in
        // declaration order, so the layout has to be inflated before the findViewById lookups
        // below; otherwise they would find nothing and fail on !!.
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_search_fullslide_view, this)
    }

    // region [child]
    private val mediaContainer: NasFrameLayout = findViewById<NasFrameLayout>(R.id.media_container)!!
    /**
     * Handed to the native ad as its media view on each bind, while mediaContainer around it is
     * what gets measured and placed.
     */
    private val media: GfpMediaView = findViewById<GfpMediaView>(R.id.media)!!
    /**
     * One view is shared by the new-product label and the purchase label; bindInternal decides
     * which text it ends up showing.
     */
    private val label: NasTextView = findViewById<NasTextView>(R.id.label)!!
    private val product: NasTextView = findViewById<NasTextView>(R.id.product)!!
    private val discount: NasTextView = findViewById<NasTextView>(R.id.discount)!!
    private val price: NasTextView = findViewById<NasTextView>(R.id.price)!!
    private val deliveryFeeIcon: NasImageView = findViewById<NasImageView>(R.id.delivery_fee_icon)!!
    private val deliveryFeeText: NasTextView = findViewById<NasTextView>(R.id.delivery_fee_text)!!
    private val installationFee: NasTextView = findViewById<NasTextView>(R.id.installation_fee)!!
    private val storeIconContainer: NasFrameLayout = findViewById<NasFrameLayout>(R.id.store_icon_container)!!
    private val storeIcon: NasImageView = findViewById<NasImageView>(R.id.store_icon)!!
    private val storeIconDimmedView: View = findViewById<View>(R.id.store_icon_dimmed_view)!!
    private val storeText: NasTextView = findViewById<NasTextView>(R.id.store_text)!!
    private val storeBadge: NasTextView = findViewById<NasTextView>(R.id.store_badge)!!
    private val purchaseBadge: NasTextView = findViewById<NasTextView>(R.id.purchase_badge)!!
    private val starBadge: NasTextView = findViewById<NasTextView>(R.id.star_badge)!!
    private val reviewBadge: NasTextView = findViewById<NasTextView>(R.id.review_badge)!!
    private val saveBadge: NasTextView = findViewById<NasTextView>(R.id.save_badge)!!
    // endregion

    // region [badge bar]
    inner class BadgeBar {
        /**
         * The order here is the left-to-right order in the bar. Hidden badges are skipped both
         * when measuring and when laying out, so they take no space.
         */
        val badges = listOf(
            purchaseBadge,
            starBadge,
            saveBadge,
            reviewBadge
        )

        /**
         * Decides whether the bar reserves its leading 6dp gap in measureOccupiedWidth.
         */
        val isVisible: Boolean
            get() = badges.isNotEmpty() && badges.any { it.isVisible }

        /**
         * Re-measures every badge at 12dp text, 18dp height and 4dp side padding, then sums the
         * visible widths with a 4dp gap between neighbours. At scale 1 and density 1, two visible
         * badges 40px and 60px wide give 40 + 4 + 60 = 104.
         */
        fun measureSize(scale: Float): Size {
            badges.forEach { setBadgeScale(it, scale, 12f, 18f, 4f) }

            val visibleBadges = badges.filter { it.isVisible }
            val width = visibleBadges.foldIndexed(0) { index, acc, badge ->
                acc + (if (index > 0) 4f.toScaled(scale).toInt() else 0) + badge.measuredWidth
            }
            val height = 18f.toScaled(scale).toInt()
            return Size(width, height)
        }

        /**
         * This is the width the bar takes from the store row: the 6dp gap before it plus
         * measureSize, or 0 when no badge is shown. measureChildrenWithPadding subtracts it from
         * the store text's room, so it must match what layout uses.
         */
        fun measureOccupiedWidth(scale: Float): Int {
            return if (isVisible) {
                6f.toScaled(scale).toInt() + measureSize(scale).width
            } else 0
        }

        /**
         * Places the visible badges starting at left plus 6dp, each 4dp after the previous one's
         * measured width, and centers each vertically in height through layoutBadge. These steps
         * mirror measureOccupiedWidth, so badges land in the room the store text left for them.
         */
        fun layout(scale: Float, left: Int, top: Int, height: Int) {
            var offsetLeft = left + 6f.toScaled(scale).toInt()

            val visibleBadges = badges.filter { it.isVisible }

            visibleBadges.forEachIndexed { index, badge ->
                val badgeMarginLeft = if (index > 0) 4f.toScaled(scale).toInt() else 0
                val badgeLeft = offsetLeft + badgeMarginLeft
                layoutBadge(badge, badgeLeft, top, height)
                offsetLeft = badgeLeft + badge.measuredWidth
            }
        }
    }

    /**
     * Created after the child views because BadgeBar reads purchaseBadge, starBadge, saveBadge and
     * reviewBadge as soon as it is built.
     */
    private val badgeBar = BadgeBar()
    // endregion

    // region [bind]
    @SuppressLint("SetTextI18n")
    override fun bindInternal(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        isDarkMode: Boolean,
        storeIconDimmed: Boolean
    ) {
        // Kept for the measure pass, which chooses the dot drawable from it.
        this.isDarkMode = isDarkMode
        // Default color for the title, the price and the star value when their label option gives
        // no color.
        val textColorSubtle1 = if (isDarkMode) {
            ContextCompat.getColor(
                context,
                R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_dark
            )
        } else {
            ContextCompat.getColor(
                context,
                R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_light
            )
        }

        // Any lookup may return null. Each section below hides its view first and shows it only
        // when its resource exists, so a rebind with fewer fields leaves no stale views on screen.
        val image = resolvedAdForTemplate.getResolvedImageResource("main_image")
        val title = resolvedAdForTemplate.getResolvedLabelResource("title")
        val discountLabel = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_DISCOUNT)
        val body = resolvedAdForTemplate.getResolvedLabelResource("body")
        val deliveryFee = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_DELIVERY_FEE)
        val installationFee = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_INSTALLATION_FEE)
        val labelNew = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_LABEL_NEW)
        val labelPurchase = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_LABEL_PURCHASE)
        val storeIcon = resolvedAdForTemplate.getResolvedImageResource("icon")
        val storeText = resolvedAdForTemplate.getResolvedLabelResource("advertiser")
        val storeBadge = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_OFFICIAL)
        val star = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_STAR)
        val starCount = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_STAR_COUNT)
        val purchase = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_PURCHASE)
        val review = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_REVIEW)
        val save = resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_SAVE)

        // Media
        nativeAdView.mediaView = media
        // With no main image the description becomes null, and the accessibility text later drops
        // it.
        media.contentDescription = image?.getAltText()

        // Label
        label.isVisible = false
        // Both label resources bind into the same view. When both exist, the purchase label, bound
        // second, overwrites the text, and both extra-view keys point to that one view.
        if (labelNew != null) {
            bind(label, labelNew)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_LABEL_NEW, label)
        }
        if (labelPurchase != null) {
            bind(label, labelPurchase)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_LABEL_PURCHASE, label)
        }

        // Product
        product.isVisible = false
        if (title != null) {
            bind(product, title, textColorSubtle1)
            nativeAdView.titleView = product
        }

        // Discount
        discount.isVisible = false
        if (discountLabel != null) {
            bind(discount, discountLabel)
            val textColor = if (isDarkMode) {
                ContextCompat.getColor(
                    context,
                    R.color.gfp__ad__bon_ui_function_common_negative_default_dark
                )
            } else {
                ContextCompat.getColor(
                    context,
                    R.color.gfp__ad__bon_ui_function_common_negative_default_light
                )
            }
            discount.setTextColor(textColor)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_DISCOUNT, discount)
        }

        // Price
        price.text = ""
        // Price is cleared rather than hidden, so it is still measured and layout can still align
        // the discount's baseline against it.
        if (body != null) {
            bind(price, body, textColorSubtle1)
            nativeAdView.bodyView = price
        }

        // Secondary color used for the delivery fee, installation fee and store text, and as the
        // fallback for the star count.
        val textColorSubtle3 = if (isDarkMode) {
            ContextCompat.getColor(
                context,
                R.color.gfp__ad__bon_ui_neutral_foreground_subtle_3_dark
            )
        } else {
            ContextCompat.getColor(
                context,
                R.color.gfp__ad__bon_ui_neutral_foreground_subtle_3_light
            )
        }

        // DeliveryFee
        deliveryFeeIcon.isVisible = false
        deliveryFeeText.isVisible = false
        // The delivery fee icon has no resource of its own. It is shown whenever a delivery fee
        // text is, and calcMaxWidth counts it only then.
        if (deliveryFee != null) {
            deliveryFeeIcon.isVisible = true
            bind(deliveryFeeText, deliveryFee)
            deliveryFeeText.setTextColor(textColorSubtle3)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_DELIVERY_FEE, deliveryFeeText)
        }

        // InstallationFee
        this.installationFee.isVisible = false
        if (installationFee != null) {
            bind(this.installationFee, installationFee)
            this.installationFee.setTextColor(textColorSubtle3)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_INSTALLATION_FEE, this.installationFee)
        }

        // Store
        storeIconContainer.isVisible = false
        this.storeText.isVisible = false
        this.storeBadge.isVisible = false
        // The icon loads asynchronously and its drawable is set only in onResponse. A failure just
        // logs, leaving the container visible with whatever drawable the image view already had.
        if (storeIcon != null) {
            storeIconContainer.isVisible = true
            this.storeIcon.contentDescription = storeIcon.getAltText()
            // The dim overlay follows the caller's flag and applies only when an icon exists.
            storeIconDimmedView.isVisible = storeIconDimmed
            ImageLoader.enqueue(ImageRequest(storeIcon.image.uri, STORE_ICON_IMAGE_SCALE), object : ImageLoadCallback {
                override fun onResponse(request: ImageRequest, response: Bitmap) {
                    this@ShoppingSearchFullSlideView.storeIcon.setImageDrawable(
                        BitmapDrawable(
                            context.resources,
                            response
                        )
                    )
                }

                override fun onFailure(request: ImageRequest, e: Exception) {
                    NasLogger.warn(LOG_TAG, "Failed to load store icon.")
                }
            })
            // Registered as the icon view right away, before the bitmap arrives.
            nativeAdView.iconView = this.storeIcon
        }
        if (storeText != null) {
            bind(this.storeText, storeText)
            this.storeText.setTextColor(textColorSubtle3)
            nativeAdView.advertiserView = this.storeText
        }
        if (storeBadge != null) {
            bind(this.storeBadge, storeBadge)
            this.storeBadge.setTextColor(
                getColorCompat(
                    if (isDarkMode) {
                        R.color.gfp__ad__bon_ui_secondary_foreground_default_dark
                    } else {
                        R.color.gfp__ad__bon_ui_secondary_foreground_default_light
                    }
                )
            )
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_OFFICIAL, this.storeBadge)
        }

        // Purchase
        purchaseBadge.isVisible = false
        if (purchase != null) {
            bind(purchaseBadge, purchase)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_PURCHASE, purchaseBadge)
        }

        // Star
        starBadge.isVisible = false
        // The star badge needs both the rating and the count. If either is missing the badge stays
        // hidden and BadgeBar skips it.
        if (star != null && starCount != null) {
            val textColor1 = star.labelOption.getTextColor(context) ?: textColorSubtle1
            val textColor2 = starCount.labelOption.getTextColor(context) ?: textColorSubtle3
            // The star label's border color, or the orange-red resource when it has none, becomes
            // the badge border.
            val bgColor = star.labelOption.getBorderColor(context) ?: getColorCompat(
                if (isDarkMode) {
                    R.color.gfp__ad__bon_ui_extended_main_ad_orange_red_dark
                } else {
                    R.color.gfp__ad__bon_ui_extended_main_ad_orange_red_light
                }
            )
            starBadge.isVisible = true
            // For star "4.8" and count "(123)" the text is "{star}4.8{dot}(123)". starDotStart is
            // 6 + 3 = 9, so the value spans 6..9, "{dot}" spans 9..14 and the count spans 14..19.
            // The placeholders stay in the text, and measuring later draws images over them.
            starDotStart = 6 + star.text.length
            starBadge.text =
                STAR_BADGE_SPANNABLE_TEXT.format(star.text, starCount.text)
            val starText = starBadge.text.toSpannable()
            // The star value runs from 6, after the "{star}" placeholder, up to the start of "{dot}".
            starText.setSpan(ForegroundColorSpan(textColor1), 6, starDotStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            starText.setSpan(StyleSpan(Typeface.BOLD), 6, starDotStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The count is colored from right after "{dot}" to the end of the text.
            starText.setSpan(
                ForegroundColorSpan(textColor2),
                starDotStart + 5,
                starBadge.text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            starBadge.text = starText
            starBadge.setBorderColor(bgColor)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_STAR, starBadge)
        }

        // Review
        reviewBadge.isVisible = false
        if (review != null) {
            bind(reviewBadge, review)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_REVIEW, reviewBadge)
        }

        // Save
        saveBadge.isVisible = false
        if (save != null) {
            bind(saveBadge, save)
            saveBadge.setTextColor(
                getColorCompat(
                    if (isDarkMode) {
                        R.color.gfp__ad__bon_ui_secondary_foreground_default_dark
                    } else {
                        R.color.gfp__ad__bon_ui_secondary_foreground_default_light
                    }
                )
            )
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_SAVE, saveBadge)
        }
    }

    /**
     * Shows the view, sets its text, and applies the label option's bold, text, background and
     * border settings. Bold is only ever turned on here, and background and border change only
     * when the option supplies them.
     */
    private fun bind(view: NasTextView, resource: LabelResource, defaultTextColor: Int? = null) {
        val isBold = resource.labelOption.isBold
        val textColor = resource.labelOption.getTextColor(view.context)
        val bgColor = resource.labelOption.getBgColor(view.context)
        val borderColor = resource.labelOption.getBorderColor(view.context)
        view.isVisible = true
        view.text = resource.text
        if (isBold) {
            view.setTypeface(null, Typeface.BOLD)
        }
        // Label option color first, then the given default, then the current color
        view.setTextColor(textColor ?: defaultTextColor ?: view.currentTextColor)
        if (bgColor != null) {
            view.setBackgroundColor(bgColor.toInt())
        }
        if (borderColor != null) {
            view.setBorderColor(borderColor.toInt())
        }
    }
    // endregion

    // region [measure]
    override fun measureAllChildrenWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // One scale for the whole slot, computed from the incoming width and height.
        val scale = calcScale(widthMeasureSpec, heightMeasureSpec)

        val mediaSize = measureMedia(scale)
        val mediaMarginLeft = calcMediaLeft(scale, widthMeasureSpec, mediaSize.width)

        // The width handed on is the space between the media's side margins, so the text rows line
        // up with the media edges. At scale 1 and density 1, a 393px width and 361px media give a
        // margin of 16 and a text width of 393 - 32 = 361.
        val width = widthMeasureSpec - mediaMarginLeft * 2
        val height = heightMeasureSpec

        measureChildrenWithPadding(scale, width, height)
    }
    // endregion

    // region [layout]
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Recomputes the same scale and media margin as the measure pass, now from the measured
        // size, so children are placed where they were sized.
        val scale = calcScale(measuredWidth, measuredHeight)

        val mediaMarginLeft = calcMediaLeft(scale, measuredWidth, mediaContainer.measuredWidth)

        layoutChildren(scale, mediaMarginLeft, 0)
    }
    // endregion

    // region [calculation]
    private fun calcScale(widthMeasureSpec: Int, heightMeasureSpec: Int): Float {
        val widthInPx = widthMeasureSpec
        val heightInPx = heightMeasureSpec

        // The scale is the smaller of the width and height ratios against the base pixel size, so
        // the slot fits both ways. For a 393 by 458dp base at density 1, a 786 by 1000px view gets
        // min(2.0, 2.18) = 2.0.
        return min(
            widthInPx.toFloat() / baseWidthInPixels,
            heightInPx.toFloat() / baseHeightInPixels
        )
    }

    private fun calcMediaLeft(scale: Float, width: Int, mediaWidth: Int): Int {
        // Centers the media horizontally but never closer to the edge than 16dp scaled. Width 393
        // and media 361 at scale 1 and density 1 give (393 - 361) / 2 = 16, which equals the
        // minimum; a 300px media would be centered at 46.
        val mediaLeftWithoutPadding = ((width - mediaWidth) / 2f).toInt()
        return mediaLeftWithoutPadding.coerceAtLeast(BASE_PADDING_HORIZONTAL.toScaled(scale).toInt())
    }

    private fun Float.toScaled(scale: Float): Float {
        // Every size in this class is a dp constant converted to pixels and then multiplied by the
        // slot scale.
        return this@ShoppingSearchFullSlideView.dpToPx(this) * scale
    }
    // endregion

    // region [measure]
    private fun measureMedia(scale: Float): Size {
        // Rounded here, whereas most other sizes are truncated with toInt.
        val mediaWidth = MEDIA_BASE_WIDTH_IN_DP.toScaled(scale).roundToInt()
        val mediaHeight = MEDIA_BASE_HEIGHT_IN_DP.toScaled(scale).roundToInt()

        // The returned size is used to center the media and to derive the text column width.
        ViewMeasure.measureExactly(mediaContainer, mediaWidth, mediaHeight)

        return Size(mediaWidth, mediaHeight)
    }

    private fun measureChildrenWithPadding(scale: Float, width: Int, height: Int) {

        // Label
        val paddingHorizontal = LABEL_BASE_PADDING_HORIZONTAL_IN_DP.toScaled(scale).toInt()
        val paddingVertical = LABEL_BASE_PADDING_VERTICAL_IN_DP.toScaled(scale).toInt()
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, LABEL_BASE_TEXT_SIZE_IN_DP.toScaled(scale))
        label.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        // The label is measured with the full text column as its bound.
        ViewMeasure.measureUnspecified(label, width, height)

        // Product
        product.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16.5f) * scale)
        // Product is fixed to a one-line height of 23dp scaled across the full column width.
        ViewMeasure.measureExactly(product, width, PRODUCT_BASE_1_LINE_HEIGHT_IN_DP.toScaled(scale).toInt())

        // Discount
        discount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DISCOUNT_PRICE_BASE_TEXT_SIZE_IN_DP.toScaled(scale))
        // The first call finds the natural width within the column, and the second fixes that
        // width with the 22dp row height. Price, delivery fee and installation fee repeat this
        // pattern.
        ViewMeasure.measureUnspecified(discount, width, DISCOUNT_PRICE_HEIGHT_IN_DP.toScaled(scale).toInt())
        ViewMeasure.measureExactly(discount, discount.measuredWidth, DISCOUNT_PRICE_HEIGHT_IN_DP.toScaled(scale).toInt())

        // Icon
        ViewMeasure.measureExactly(deliveryFeeIcon, 
            DELIVERY_FEE_ICON_IMAGE_SIZE_IN_DP.toScaled(scale).toInt(),
            DISCOUNT_PRICE_HEIGHT_IN_DP.toScaled(scale).toInt()
        )

        // DeliveryFee
        deliveryFeeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DELIVERY_FEE_BASE_TEXT_SIZE_IN_DP.toScaled(scale))
        // Delivery fee text gets the row width minus the visible discount and icon with their 4dp
        // gaps, minus 1dp and 50dp held back. At scale 1 and density 1, a 361px row with a 40px
        // discount and a 16px icon leaves 361 - 44 - 20 - 51 = 246.
        val deliveryFeeWidth = calcMaxWidth(
            scale,
            width,
            listOf(discount to 4f, deliveryFeeIcon to 4f),
            1f, DELIVERY_FEE_TEXT_PRICE_RESERVE_DP
        )
        ViewMeasure.measureUnspecified(deliveryFeeText, deliveryFeeWidth, DISCOUNT_PRICE_HEIGHT_IN_DP.toScaled(scale).toInt())
        ViewMeasure.measureExactly(deliveryFeeText, deliveryFeeText.measuredWidth, DISCOUNT_PRICE_HEIGHT_IN_DP.toScaled(scale).toInt())

        // Price
        price.setTextSize(TypedValue.COMPLEX_UNIT_PX, DISCOUNT_PRICE_BASE_TEXT_SIZE_IN_DP.toScaled(scale))
        // Price is measured after the delivery fee, so its room is what the discount, icon and
        // delivery fee text leave. Swapping the order would read the delivery fee's width from the
        // previous pass.
        val priceWidth = calcMaxWidth(
            scale,
            width,
            listOf(
                discount to 4f,
                deliveryFeeIcon to 4f,
                deliveryFeeText to 1f
            )
        )
        ViewMeasure.measureUnspecified(price, priceWidth, DISCOUNT_PRICE_HEIGHT_IN_DP.toScaled(scale).toInt())
        ViewMeasure.measureExactly(price, price.measuredWidth, DISCOUNT_PRICE_HEIGHT_IN_DP.toScaled(scale).toInt())

        // InstallationFee
        installationFee.setTextSize(TypedValue.COMPLEX_UNIT_PX, INSTALLATION_FEE_BASE_TEXT_SIZE_IN_DP.toScaled(scale))
        // The installation fee sits on its own 18dp line, with the full column as its bound.
        ViewMeasure.measureUnspecified(installationFee, width, INSTALLATION_FEE_HEIGHT_IN_DP.toScaled(scale).toInt())
        ViewMeasure.measureExactly(installationFee, installationFee.measuredWidth, INSTALLATION_FEE_HEIGHT_IN_DP.toScaled(scale).toInt())

        // Store container, Store text, Store badge
        ViewMeasure.measureExactly(storeIconContainer, STORE_ICON_BASE_SIZE_IN_DP.toScaled(scale).toInt(), STORE_ICON_BASE_SIZE_IN_DP.toScaled(scale).toInt())
        // Measured here because the store row width computed below reads storeBadge.measuredWidth.
        setBadgeScale(storeBadge, scale, STORE_BADGE_BASE_TEXT_SIZE_IN_DP, STORE_BADGE_BASE_HEIGHT_IN_DP, STORE_BADGE_BASE_PADDING_HORIZONTAL_IN_DP)

        // Star badge
        val starSize = STAR_BADGE_BASE_STAR_SIZE_IN_DP.toScaled(scale).toInt()
        val starOffsetY = STAR_BADGE_BASE_STAR_OFFSET_Y_IN_DP.toScaled(scale).toInt()
        val dotSize = STAR_BADGE_BASE_DOT_SIZE_IN_DP.toScaled(scale).toInt()
        val marginHorizontal = STAR_BADGE_BASE_IMAGE_MARGIN_IN_DP.toScaled(scale)

        // Replaces the "{star}" and "{dot}" placeholders with images
        val starText = starBadge.text.toSpannable()
        // The star image covers indexes 0..6 ("{star}") and the dot covers
        // starDotStart..starDotStart+5 ("{dot}"). These ranges depend on the text and on
        // starDotStart as set by bindInternal.
        starText.setSpan(
            DrawableSpan(
                starBadge.context,
                R.drawable.gfp__ad__badge_rating_star,
                Rect(0, 0, starSize, starSize),
                PointF(0f, starOffsetY.toFloat()),
                endMargin = marginHorizontal
            ),
            0,
            6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        starText.setSpan(
            DrawableSpan(
                starBadge.context,
                if (isDarkMode) R.drawable.gfp__ad__badge_rating_dot_dark else R.drawable.gfp__ad__badge_rating_dot_light,
                Rect(0, 0, dotSize, dotSize),
                startMargin = marginHorizontal,
                endMargin = marginHorizontal
            ),
            starDotStart,
            starDotStart + 5,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Set before the badge bar is measured, so the star badge's width includes the drawn
        // images.
        starBadge.text = starText

        // Store text
        val (storeTextSize, storeTextHeight) = if (storeIconContainer.isVisible) {
            STORE_TEXT_BASE_TEXT_SIZE_IN_DP to STORE_ICON_BASE_SIZE_IN_DP
        } else {
            STORE_TEXT_WITHOUT_ICON_TEXT_SIZE_IN_DP to STORE_TEXT_WITHOUT_ICON_HEIGHT_IN_DP
        }
        setTextSize(storeText, scale, storeTextSize)
        // This call also re-measures every bar badge.
        val badgeBarWidth = badgeBar.measureOccupiedWidth(scale)
        var storeOccupiedWidth = 0
        // Only the visible icon container and store badge count here, each with its 4dp gap.
        for (view in listOf(storeIconContainer to 4f, storeBadge to 4f).filter { it.first.isVisible }) {
            storeOccupiedWidth += view.first.measuredWidth + view.second.toScaled(scale).toInt()
        }
        // Store text gets what remains of the row. At scale 1 and density 1, a 361px row with a
        // 20px icon, a 30px store badge and a 104px badge (110 with its gap) leaves 361 - (110 +
        // 58) = 193.
        val maxWidth = width - (badgeBarWidth + storeOccupiedWidth)
        storeText.maxWidth = maxWidth
        // AT_MOST lets a short store name take less than maxWidth, and layout then places the
        // store badge right after the text's actual width.
        storeText.measure(
            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(storeTextHeight.toScaled(scale).toInt(), MeasureSpec.EXACTLY)
        )
    }

    private fun setTextSize(view: NasTextView, scale: Float, textSize: Float) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toScaled(scale))
    }

    /**
     * Sets the scaled text size, measures with unspecified width and an exact scaled height, then
     * sets the side padding. Used for the store badge and, through BadgeBar, for every bar badge.
     */
    private fun setBadgeScale(badge: NasTextView, scale: Float, textSize: Float, height: Float, padding: Float) {
        setTextSize(badge, scale, textSize)
        badge.measure(
            MeasureSpec.UNSPECIFIED,
            MeasureSpec.makeMeasureSpec(height.toScaled(scale).toInt(), MeasureSpec.EXACTLY)
        )
        val paddingInPx = padding.toScaled(scale).toInt()
        badge.setPadding(paddingInPx, 0, paddingInPx, 0)
    }

    /**
     * Returns the width minus each visible view's measured width and its gap, minus the extra
     * margins, all scaled. The result is floored at 0, so a crowded row yields a zero bound rather
     * than a negative one.
     */
    private fun calcMaxWidth(scale: Float, width: Int, views: List<Pair<View, Float>>, vararg margin: Float): Int {
        val allWidths = views.filter { it.first.isVisible }.map { view ->
            view.first.measuredWidth + view.second.toScaled(scale).toInt()
        }.sum()
        return (width - allWidths - margin.map { it.toScaled(scale) }
            .sum().toInt()).coerceAtLeast(0)
    }
    // endregion

    // region [layout]
    private fun layoutChildren(scale: Float, left: Int, top: Int) {

        // Media
        mediaContainer.layoutAt(left, top)

        // Label
        val labelMarginTopLeft = LABEL_BASE_MARGIN_IN_DP.toScaled(scale).toInt()
        // The label is placed 12dp scaled from the view's own top-left corner, independent of
        // left, so it overlaps the top of the media area.
        label.layoutAt(labelMarginTopLeft, labelMarginTopLeft)

        // Product
        val productOffsetY = mediaContainer.bottom + PRODUCT_BASE_MARGIN_TOP_IN_DP.toScaled(scale).toInt()
        // Product starts 12dp below the media container's bottom, at the same left as the media.
        product.layoutAt(left, productOffsetY)

        // Discount/Price
        val deliveryFeeOffsetY = product.bottom + DISCOUNT_PRICE_MARGIN_TOP_IN_DP.toScaled(scale).toInt()
        // The discount's top is shifted by the baseline difference so both texts share a baseline.
        // If the price baseline is 18 and the discount baseline is 16, the discount sits 2px
        // lower, while price and delivery parts stay at the row top.
        val discountPriceOffsetY =
            if (discount.baseline != price.baseline) deliveryFeeOffsetY + (price.baseline - discount.baseline) else deliveryFeeOffsetY
        discount.layoutAt(left, discountPriceOffsetY)
        // Price starts 4dp after the discount, or at left when the discount measured zero wide.
        var deliveryFeeLeft = left + if (discount.measuredWidth > 0) discount.measuredWidth + DISCOUNT_BASE_MARGIN_RIGHT_IN_DP.toScaled(scale).toInt() else 0
        price.layoutAt(deliveryFeeLeft, deliveryFeeOffsetY)
        // The delivery icon follows the price by 4dp and its text follows the icon by 1dp, with
        // the running position kept in deliveryFeeLeft.
        deliveryFeeLeft = deliveryFeeLeft + price.measuredWidth + DELIVERY_FEE_ICON_MARGIN_LEFT_IN_DP.toScaled(scale).toInt()
        deliveryFeeIcon.layoutAt(deliveryFeeLeft, deliveryFeeOffsetY)
        deliveryFeeLeft = deliveryFeeLeft + deliveryFeeIcon.measuredWidth + DELIVERY_FEE_TEXT_MARGIN_LEFT_IN_DP.toScaled(scale).toInt()
        deliveryFeeText.layoutAt(deliveryFeeLeft, deliveryFeeOffsetY)

        // InstallationFee
        installationFee.layoutAt(left, price.bottom + INSTALLATION_FEE_MARGIN_TOP_IN_DP.toScaled(scale).toInt())

        // Store container, Store text, Store badge
        val (storeOffsetY, storeMarginTop) = if (installationFee.isVisible) {
            installationFee.bottom to STORE_WITH_INSTALLTION_FEE_MARGIN_TOP_IN_DP
        } else {
            price.bottom to STORE_BASE_MARGIN_TOP_IN_DP
        }
        val storeContainerTop = storeOffsetY + storeMarginTop.toScaled(scale).toInt()
        storeIconContainer.layoutAt(left, storeContainerTop)
        val storeIconContainerWidth = storeIconContainer.visibleWidth()
        // Store text starts after the icon plus 4dp when the icon takes width, otherwise at left.
        val storeTextLeft = left + if (storeIconContainerWidth > 0) storeIconContainerWidth + STORE_ICON_MARGIN_RIGHT_IN_DP.toScaled(scale).toInt() else 0
        storeText.layoutAt(storeTextLeft, storeContainerTop)
        val storeTextWidth = storeText.visibleWidth()
        // The badge follows the store text with a 4dp gap. When the text has no width, the badge
        // starts at the text's left with no gap.
        val storeBadgeLeft = storeTextLeft + if (storeTextWidth > 0) STORE_BADGE_MARGIN_LEFT_IN_DP.toScaled(scale).toInt() + storeTextWidth else 0
        // The badge is centered vertically within the store text's height.
        layoutBadge(storeBadge, storeBadgeLeft, storeContainerTop, storeText.measuredHeight)

        // Badge bar
        val badgeBarLeft = storeBadgeLeft + storeBadge.visibleWidth()
        badgeBar.layout(scale, badgeBarLeft, storeContainerTop, storeText.measuredHeight)
    }

    private fun layoutBadge(badge: NasTextView, left: Int, top: Int, boundsHeight: Int) {
        // Centers the badge in a box of boundsHeight starting at top. A 20px box and a 16px badge
        // put it at top + 2; integer division rounds an odd remainder down.
        val badgeTop = top + (boundsHeight - badge.measuredHeight) / 2
        badge.layoutAt(left, badgeTop)
    }
    // endregion

    // region [AspectRatioCase]
    internal enum class ShoppingSearchFullSlideCase(
        override val baseHeightInDp: Float,
        override val nonMediaHeightInDp: Float,
    ) : AspectRatioCase {
        /**
         * Layout used when the ad has no installation fee.
         */
        DEFAULT(
            baseHeightInDp = BASE_HEIGHT_IN_DP,
            nonMediaHeightInDp = 90f
        ),
        /**
         * 20dp taller overall and 20dp more non-media height than DEFAULT, leaving room for the
         * installation fee line.
         */
        WITH_INSTALLATION_FEE(
            baseHeightInDp = BASE_HEIGHT_WITH_INSTALLATION_FEE_IN_DP,
            nonMediaHeightInDp = 110f
        );

        /**
         * The width is the same in both cases.
         */
        override val baseWidthInDp = BASE_WIDTH_IN_DP
    }
    // endregion

    // region [accessibility]
    override fun getCustomContentDescription(): CharSequence {
            // The star badge text still holds the literal "{star}" and "{dot}" placeholders,
            // because spans only draw images over them. Here they are swapped for spoken strings.
            val starAlt = resources.getString(R.string.gfp__ad__shopping_search_star)
            val reviewAlt = resources.getString(R.string.gfp__ad__shopping_search_review)

            // Parts are read in screen order. Null or blank entries from hidden or empty views are
            // dropped, and the rest are joined with single spaces.
            return listOf(
                label.getContentText(),
                media.contentDescription,
                product.getContentText(),
                discount.getContentText(),
                price.getContentText(),
                deliveryFeeIcon.contentDescription,
                deliveryFeeText.getContentText(),
                installationFee.getContentText(),
                storeIcon.contentDescription,
                storeText.getContentText(),
                storeBadge.getContentText(),
                purchaseBadge.getContentText(),
                starBadge.getContentText()?.replace(Regex("\\{star\\}"), starAlt)
                    ?.replace(Regex("\\{dot\\}"), reviewAlt),
                reviewBadge.getContentText(),
                saveBadge.getContentText()
            ).filter { !it.isNullOrBlank() }
                .joinToString(" ")
        }
    // endregion

    companion object {
        /** The store icon is fetched at the size the server gives it. */
        private const val STORE_ICON_IMAGE_SCALE = 1.0

        /**
         * Used when the store icon fails to load.
         */
        private val LOG_TAG = ShoppingSearchFullSlideView::class.java.simpleName

        /**
         * The two base heights differ by 20dp, matching the gap in non-media height between the
         * two cases.
         */
        private const val BASE_HEIGHT_WITH_INSTALLATION_FEE_IN_DP = 478f
        private const val BASE_HEIGHT_IN_DP = 458f
        private const val BASE_WIDTH_IN_DP = 393f

        /**
         * Each key is used both to look up a label resource and to register the bound view with
         * setExtraView.
         */
        private const val EXTRA_TEXT_KEY_LABEL_NEW = "newproduct"
        private const val EXTRA_TEXT_KEY_LABEL_PURCHASE = "labeltext"
        private const val EXTRA_TEXT_KEY_DISCOUNT = "discount"
        private const val EXTRA_TEXT_KEY_DELIVERY_FEE = "deliveryfee"
        private const val EXTRA_TEXT_KEY_INSTALLATION_FEE = "installationfee"
        private const val EXTRA_TEXT_KEY_PURCHASE = "purchase"
        private const val EXTRA_TEXT_KEY_STAR = "star"
        private const val EXTRA_TEXT_KEY_STAR_COUNT = "starcount"
        private const val EXTRA_TEXT_KEY_REVIEW = "review"
        private const val EXTRA_TEXT_KEY_SAVE = "zzim"
        private const val EXTRA_TEXT_KEY_OFFICIAL = "official"
        /**
         * "{star}" is 6 characters and "{dot}" is 5, and the fixed offsets 6 and +5 used in bind
         * and measure depend on that.
         */
        private const val STAR_BADGE_SPANNABLE_TEXT = "{star}%s{dot}%s"
        /**
         * Minimum horizontal margin of the media, scaled.
         */
        private const val BASE_PADDING_HORIZONTAL = 16f

        /**
         * 361 equals the 393dp base width minus two 16dp margins, so at the base size the media
         * fills the width between the minimum margins.
         */
        private const val MEDIA_BASE_WIDTH_IN_DP = 361f
        private const val MEDIA_BASE_HEIGHT_IN_DP = 368f

        private const val LABEL_BASE_MARGIN_IN_DP = 12f
        private const val LABEL_BASE_PADDING_HORIZONTAL_IN_DP = 10f
        private const val LABEL_BASE_PADDING_VERTICAL_IN_DP = 6f
        private const val LABEL_BASE_TEXT_SIZE_IN_DP = 14f
        private const val PRODUCT_BASE_MARGIN_TOP_IN_DP = 12f
        private const val PRODUCT_BASE_TEXT_SIZE_IN_DP = 16f
        private const val PRODUCT_BASE_1_LINE_HEIGHT_IN_DP = 23f
        private const val DISCOUNT_PRICE_BASE_TEXT_SIZE_IN_DP = 16f
        private const val DISCOUNT_PRICE_HEIGHT_IN_DP = 22f
        private const val DISCOUNT_PRICE_MARGIN_TOP_IN_DP = 2f
        private const val DISCOUNT_BASE_MARGIN_RIGHT_IN_DP = 4f
        private const val DELIVERY_FEE_BASE_TEXT_SIZE_IN_DP = 13f
        private const val DELIVERY_FEE_ICON_MARGIN_LEFT_IN_DP = 4f
        private const val DELIVERY_FEE_ICON_IMAGE_SIZE_IN_DP = 16f
        private const val DELIVERY_FEE_TEXT_PRICE_RESERVE_DP = 50f
        private const val DELIVERY_FEE_TEXT_MARGIN_LEFT_IN_DP = 1f
        private const val INSTALLATION_FEE_BASE_TEXT_SIZE_IN_DP = 13f
        private const val INSTALLATION_FEE_MARGIN_TOP_IN_DP = 4f
        private const val INSTALLATION_FEE_HEIGHT_IN_DP = 18f
        private const val STORE_ICON_BASE_SIZE_IN_DP = 20f
        private const val STORE_ICON_MARGIN_RIGHT_IN_DP = 4f
        private const val STORE_TEXT_BASE_TEXT_SIZE_IN_DP = 14f
        private const val STORE_BASE_MARGIN_TOP_IN_DP = 6f
        private const val STORE_WITH_INSTALLTION_FEE_MARGIN_TOP_IN_DP = 4f
        private const val STORE_TEXT_WITHOUT_ICON_HEIGHT_IN_DP = 21f
        private const val STORE_TEXT_WITHOUT_ICON_TEXT_SIZE_IN_DP = 15f
        private const val STORE_BADGE_MARGIN_LEFT_IN_DP = 4f
        private const val STORE_BADGE_BASE_TEXT_SIZE_IN_DP = 11f
        private const val STORE_BADGE_BASE_HEIGHT_IN_DP = 16f
        private const val STORE_BADGE_BASE_PADDING_HORIZONTAL_IN_DP = 4f
        private const val BADGE_BASE_TEXT_SIZE_IN_DP = 12f
        private const val BADGE_BASE_HEIGHT_IN_DP = 18f
        private const val BADGE_BASE_PADDING_HORIZONTAL_IN_DP = 4f
        private const val BADGE_BASE_MARGIN_HORIZONTAL_IN_DP = 4f
        private const val BADGE_BAR_MARGIN_LEFT_IN_DP = 6f
        private const val STAR_BADGE_BASE_STAR_OFFSET_Y_IN_DP = -0.5f
        private const val STAR_BADGE_BASE_STAR_SIZE_IN_DP = 11f
        private const val STAR_BADGE_BASE_DOT_SIZE_IN_DP = 3f
        private const val STAR_BADGE_BASE_IMAGE_MARGIN_IN_DP = 2f

        @JvmStatic
        fun getAspectRatioCase(viewGroup: ViewGroup, resolvedAd: ResolvedAdForTemplate): ShoppingSearchFullSlideCase {
            // Only the installation fee decides the case; any other missing field keeps DEFAULT.
            val hasInstallationFee = resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_INSTALLATION_FEE) != null
            return when {
                !hasInstallationFee -> ShoppingSearchFullSlideCase.DEFAULT
                else -> ShoppingSearchFullSlideCase.WITH_INSTALLATION_FEE
            }
        }
    }
}
