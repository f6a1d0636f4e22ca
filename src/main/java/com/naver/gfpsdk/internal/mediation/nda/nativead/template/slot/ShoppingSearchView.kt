/*
 * Lays out a shopping search-result native ad. At the top is a square media image with an optional
 * label over it. Below it come the product title, discount and price, delivery and installation
 * fees, a store row with icon, name and official badge, and a row of up to four badges.
 * getAspectRatioCase reads the ad's resources before any view exists and builds a
 * ShoppingSearchCase whose dp heights size the template. bindInternal fills each view, registers
 * it with the GfpNativeAdView and hides those whose resource is absent;
 * measureAllChildrenWithRatio then sizes every child and onLayout stacks them top to bottom. Bind
 * must come before measure, because measuring reads the starDotStart and isDarkMode stored by the
 * last bind.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import app.ads.core.TextLayoutHelper
import app.ads.core.DeviceUtils
import app.ads.core.ViewMeasure
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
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
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import app.ui.view.AdViewExtensions

/**
 * Extends SlotNativeTemplateView with ShoppingSearchCase as its aspect-ratio case; the
 * JvmOverloads constructor provides the three usual View constructors.
 */
internal class ShoppingSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<ShoppingSearchView.ShoppingSearchCase>(
    context,
    attrs,
    defStyleAttr,
), AdViewExtensions {

    /**
     * The dp values are sizes at the base width of MEDIA_BASE_SIZE_IN_DP. Each EXTRA_TEXT_KEY
     * value is used both to look up a label resource and as the key passed to setExtraView.
     */
    companion object {
        /** The store icon is fetched at the size the server gives it. */
        private const val STORE_ICON_IMAGE_SCALE = 1.0

        private val LOG_TAG = ShoppingSearchView::class.java.simpleName

        private const val BADGE_BASE_HEIGHT_IN_DP = 18f
        private const val BADGE_BASE_MARGIN_HORIZONTAL_IN_DP = 4f
        private const val BADGE_BASE_MARGIN_TOP_IN_DP = 8f
        private const val BADGE_BASE_PADDING_HORIZONTAL_IN_DP = 4f
        private const val BADGE_BASE_TEXT_SIZE_IN_DP = 12f
        private const val CONTENT_BASE_VERTICAL_MARGIN_IN_DP = 2f
        private const val DISCOUNT_BASE_MARGIN_RIGHT_IN_DP = 4f
        private const val DISCOUNT_PRICE_BASE_TEXT_SIZE_IN_DP = 15f
        private const val DISCOUNT_PRICE_HEIGHT_IN_DP = 22f
        private const val EXTRA_TEXT_KEY_DELIVERY_FEE = "deliveryfee"
        private const val EXTRA_TEXT_KEY_DISCOUNT = "discount"
        private const val EXTRA_TEXT_KEY_INSTALLATION_FEE = "installationfee"
        private const val EXTRA_TEXT_KEY_LABEL_NEW = "newproduct"
        private const val EXTRA_TEXT_KEY_LABEL_PURCHASE = "labeltext"
        private const val EXTRA_TEXT_KEY_OFFICIAL = "official"
        private const val EXTRA_TEXT_KEY_PURCHASE = "purchase"
        private const val EXTRA_TEXT_KEY_REVIEW = "review"
        private const val EXTRA_TEXT_KEY_SAVE = "zzim"
        private const val EXTRA_TEXT_KEY_STAR = "star"
        private const val EXTRA_TEXT_KEY_STAR_COUNT = "starcount"
        private const val FEE_BASE_HEIGHT_IN_DP = 18f
        private const val FEE_BASE_ICON_MARGIN_RIGHT_IN_DP = 1f
        private const val FEE_BASE_ICON_SIZE_IN_DP = 16f
        private const val FEE_BASE_TEXT_SIZE_IN_DP = 13f
        private const val LABEL_BASE_MARGIN_IN_DP = 8f
        private const val LABEL_BASE_PADDING_HORIZONTAL_IN_DP = 8f
        private const val LABEL_BASE_PADDING_VERTICAL_IN_DP = 6f
        private const val LABEL_BASE_TEXT_SIZE_IN_DP = 12f
        private const val MEDIA_BASE_MARGIN_BOTTOM_IN_DP = 8f
        private const val MEDIA_BASE_SIZE_IN_DP = 177f
        private const val PRODUCT_BASE_1_LINE_HEIGHT_IN_DP = 21f
        private const val PRODUCT_BASE_2_LINE_HEIGHT_IN_DP = 42f
        private const val PRODUCT_BASE_TEXT_SIZE_IN_DP = 16f

        /**
         * Line spacing used when counting title lines in getAspectRatioCase.
         */
        private val PRODUCT_TEXT_LINE_SPACING_EXTRA_DIMEN =
            R.dimen.gfp__ad__shopping_product_line_spacing_extra

        private const val STAR_BADGE_BASE_DOT_SIZE_IN_DP = 3f
        private const val STAR_BADGE_BASE_PADDING_HORIZONTAL_IN_DP = 2f
        private const val STAR_BADGE_BASE_STAR_OFFSET_Y_IN_DP = -0.5f
        private const val STAR_BADGE_BASE_STAR_SIZE_IN_DP = 11f
        /**
         * Template for the star badge text. "{star}" is 0..6, the score runs from 6 to 6 plus its
         * length, "{dot}" takes the next five characters and the count runs from there to the
         * end. Example: "{star}4.8{dot}1,234" puts the score at 6..9 and the count at 14..19.
         */
        private const val STAR_BADGE_SPANNABLE_TEXT = "{star}%s{dot}%s"
        private const val STORE_BADGE_BASE_MARGIN_VERTICAL_IN_DP = 2f
        private const val STORE_BADGE_BASE_PADDING_HORIZONTAL_IN_DP = 4f
        private const val STORE_BADGE_BASE_PADDING_VERTICAL_IN_DP = 2f
        private const val STORE_BADGE_BASE_TEXT_SIZE_IN_DP = 11f
        private const val STORE_BASE_HEIGHT_IN_DP = 20f
        private const val STORE_BASE_MARGIN_TOP_IN_DP = 4f
        private const val STORE_BASE_PADDING_HORIZONTAL_IN_DP = 4f
        private const val STORE_BASE_TEXT_SIZE_IN_DP = 15f
        private const val STORE_ICON_BASE_SIZE_IN_DP = 20f

        /**
         * Predicts the template's rows from the resources alone, so the height is known before
         * bind. A flag is true when its resource exists; only presence is checked, not whether the
         * text is empty. It always returns a non-null case.
         */
        @JvmStatic
        fun getAspectRatioCase(
            viewGroup: ViewGroup,
            resolvedAd: ResolvedAdForTemplate,
        ): ShoppingSearchCase? {
            val context = viewGroup.context
            // The title is measured over the cached ad width, or over 177.5dp rounded to pixels
            // when no positive width is cached. The 16.5dp text size matches productTextSize in
            // measureAllChildrenWithRatio, so both agree on the line count.
            val layoutWidth = resolvedAd.cachedSize?.width?.toInt()?.takeIf { it > 0 }
                ?: DeviceUtils.dpToPxRounded(context, 177.5f)
            val textViewBuilder = TextLayoutHelper.from(NasTextView(context)).configure(
                textPaint = TextPaint().apply {
                    textSize = DeviceUtils.dpToPx(context, 16.5f)
                },
                width = layoutWidth,
                lineSpacingExtra = context.resources.getDimension(PRODUCT_TEXT_LINE_SPACING_EXTRA_DIMEN),
            )

            // Example: a title that wraps to three lines gives 2, a one-line title gives 1 and no
            // title gives 0. Two lines later add 42dp to the case height and one line adds 21dp.
            val productLineCount = resolvedAd
                .getResolvedLabelResource("title")
                ?.text
                ?.let { text ->
                    TextLayoutHelper.lineCount(textViewBuilder, text).coerceAtMost(2)
                } ?: 0
            // Each presence flag below adds a fixed-height row and its margin to
            // ShoppingSearchCase.
            val hasPrice = resolvedAd.getResolvedLabelResource(
                "body"
            ) != null
            val hasDeliveryFee = resolvedAd.getResolvedLabelResource(
                EXTRA_TEXT_KEY_DELIVERY_FEE
            ) != null
            val hasInstallationFee = resolvedAd.getResolvedLabelResource(
                EXTRA_TEXT_KEY_INSTALLATION_FEE
            ) != null
            val hasStore = resolvedAd.getResolvedLabelResource(
                "advertiser"
            ) != null
            // True when any of the four badge resources is present. For the star, both the score
            // and the count keys must be present, as in bindInternal.
            val hasBadge = listOf(
                resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_STAR_COUNT)
                    ?.let { resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_STAR) },
                resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_PURCHASE),
                resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_REVIEW),
                resolvedAd.getResolvedLabelResource(EXTRA_TEXT_KEY_SAVE),
            ).any {
                it != null
            }
            return ShoppingSearchCase(
                productLineCount = productLineCount,
                hasPrice = hasPrice,
                hasDeliveryFee = hasDeliveryFee,
                hasInstallationFee = hasInstallationFee,
                hasStore = hasStore,
                hasBadge = hasBadge
            )
        }
    }

    /**
     * Set by bindInternal and read in measureAllChildrenWithRatio to pick the dark or light rating
     * dot.
     */
    private var isDarkMode = false

    /**
     * Start index of "{dot}" in the star badge text, kept from the last bind for measuring.
     */
    private var starDotStart = 9

    /**
     * This must run before the view properties below, because Kotlin initialises properties and
     * init blocks in declaration order. If it came after them, each findViewById would return null
     * and the !! would throw.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_search_view, this)
    }

    /**
     * Every child is looked up once from the inflated layout, and the !! makes a missing id fail
     * at construction.
     */
    private val mediaContainer: NasFrameLayout =
        findViewById<NasFrameLayout>(R.id.media_container)!!
    private val media: GfpMediaView =
        findViewById<GfpMediaView>(R.id.media)!!

    private val label: NasTextView =
        findViewById<NasTextView>(R.id.label)!!

    private val product: NasTextView =
        findViewById<NasTextView>(R.id.product)!!
    private val discount: NasTextView =
        findViewById<NasTextView>(R.id.discount)!!
    private val price: NasTextView =
        findViewById<NasTextView>(R.id.price)!!
    private val deliveryFeeIcon: NasImageView =
        findViewById<NasImageView>(R.id.delivery_fee_icon)!!
    private val deliveryFee: NasTextView =
        findViewById<NasTextView>(R.id.delivery_fee)!!
    private val installationFee: NasTextView =
        findViewById<NasTextView>(R.id.installation_fee)!!
    private val storeIconContainer: NasFrameLayout =
        findViewById<NasFrameLayout>(R.id.store_icon_container)!!
    private val storeIcon: NasImageView =
        findViewById<NasImageView>(R.id.store_icon)!!
    /**
     * Shown over the store icon only when the ad is bound as dimmed.
     */
    private val storeIconDimmedView: View =
        findViewById<View>(R.id.store_icon_dimmed_view)!!
    private val storeText: NasTextView =
        findViewById<NasTextView>(R.id.store_text)!!
    private val storeBadge: NasTextView =
        findViewById<NasTextView>(R.id.store_badge)!!
    private val purchaseBadge: NasTextView =
        findViewById<NasTextView>(R.id.purchase_badge)!!
    private val starBadge: NasTextView =
        findViewById<NasTextView>(R.id.star_badge)!!
    private val reviewBadge: NasTextView =
        findViewById<NasTextView>(R.id.review_badge)!!
    private val saveBadge: NasTextView =
        findViewById<NasTextView>(R.id.save_badge)!!

    /**
     * Shows the view and applies a label's text and style. The text colour falls back from the
     * label's own colour to defaultTextColor, then to the colour the view already has. Bold is
     * only ever set here, never cleared. Background and border change only when the label supplies
     * them.
     */
    private fun NasTextView.bind(
        labelResource: LabelResource,
        defaultTextColor: Int? = null,
    ) {
        val isBold = labelResource.labelOption.isBold
        val textColor = labelResource.labelOption.getTextColor(context)
        val bgColor = labelResource.labelOption.getBgColor(context)
        val borderColor = labelResource.labelOption.getBorderColor(context)

        visibility = View.VISIBLE
        text = labelResource.text
        if (isBold) {
            setTypeface(null, Typeface.BOLD)
        }
        setTextColor(textColor ?: defaultTextColor ?: currentTextColor)
        bgColor?.let { setBackgroundColor(it) }
        borderColor?.let { setBorderColor(it) }
    }

    /**
     * Left-to-right order of the badge row. Both measureAllChildrenWithRatio and onLayout iterate
     * this list, and onLayout hides every badge from the first one that overflows to the end of
     * the list.
     */
    private fun getBadgeViewListByOrder(): List<NasTextView> {
        return listOf(
            purchaseBadge,
            starBadge,
            reviewBadge,
            saveBadge
        )
    }

    /**
     * Converts a base dp value to pixels and multiplies it by the layout scale, so the label inset
     * grows with the media.
     */
    private fun toScaled(dp: Float, scale: Float): Float {
        return dpToPxFloat(dp) * scale
    }

    /**
     * Reads every resource by key. Each view is first hidden and shown again only when its
     * resource exists, so a rebind with fewer resources leaves none of these views from the
     * previous ad visible. Each shown view is registered with nativeAdView under its standard slot
     * or its extra-text key.
     */
    @SuppressLint("SetTextI18n")
    override fun bindInternal(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        isDarkMode: Boolean,
        isDimmed: Boolean
    ) {
        this.isDarkMode = isDarkMode
        // Default colour for the title only; other labels keep the view's current colour when they
        // give none.
        val subtlyTextColor = if (isDarkMode) {
            ContextCompat.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_light)
        }

        val mainImage = resolvedAdForTemplate.getResolvedImageResource(
            "main_image"
        )
        val newProduct = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_LABEL_NEW
        )
        val labelPurchase = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_LABEL_PURCHASE
        )
        val title = resolvedAdForTemplate.getResolvedLabelResource(
            "title"
        )
        val price = resolvedAdForTemplate.getResolvedLabelResource(
            "body"
        )
        val discount = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_DISCOUNT
        )
        val delivery = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_DELIVERY_FEE
        )
        val installation = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_INSTALLATION_FEE
        )
        val storeIcon = resolvedAdForTemplate.getResolvedImageResource(
            "icon"
        )
        val storeName = resolvedAdForTemplate.getResolvedLabelResource(
            "advertiser"
        )
        val official = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_OFFICIAL
        )
        val starScore = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_STAR
        )
        val starCount = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_STAR_COUNT
        )
        val purchase = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_PURCHASE
        )
        val review = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_REVIEW
        )
        val save = resolvedAdForTemplate.getResolvedLabelResource(
            EXTRA_TEXT_KEY_SAVE
        )

        // The media view is registered even without a main image; its description is then null.
        nativeAdView.mediaView = media
        media.contentDescription = mainImage?.getAltText()

        // The new-product and purchase labels share one view. When both exist, the purchase label
        // is bound last, so its text shows, and the view is registered under both keys.
        label.visibility = View.GONE
        newProduct?.let {
            label.bind(it)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_LABEL_NEW, label)
        }
        labelPurchase?.let {
            label.bind(it)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_LABEL_PURCHASE, label)
        }

        product.visibility = View.GONE
        title?.let {
            product.bind(it, subtlyTextColor)
            nativeAdView.titleView = product
        }

        this.discount.visibility = View.GONE
        discount?.let {
            this.discount.bind(it)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_DISCOUNT, this.discount)
        }

        this.price.visibility = View.GONE
        price?.let {
            this.price.bind(it)
            nativeAdView.bodyView = this.price
        }

        deliveryFeeIcon.visibility = View.GONE
        deliveryFee.visibility = View.GONE
        delivery?.let {
            deliveryFeeIcon.setImageResource(R.drawable.gfp__ad__icon_delivery_fee)
            deliveryFeeIcon.visibility = View.VISIBLE
            deliveryFee.bind(it)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_DELIVERY_FEE, deliveryFee)
        }

        installationFee.visibility = View.GONE
        installation?.let {
            installationFee.bind(it)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_INSTALLATION_FEE, installationFee)
        }

        storeIconContainer.visibility = View.GONE
        storeText.visibility = View.GONE
        storeBadge.visibility = View.GONE
        // The icon loads asynchronously. The container is shown and registered at once, and the
        // bitmap is set whenever the request answers. On failure only a log line is written.
        storeIcon?.let {
            storeIconContainer.visibility = View.VISIBLE
            this.storeIcon.contentDescription = it.getAltText()
            storeIconDimmedView.visibility = if (isDimmed) View.VISIBLE else View.GONE
            ImageLoader.enqueue(
                request = ImageRequest(it.image.uri, STORE_ICON_IMAGE_SCALE),
                callback = object : ImageLoadCallback {
                    override fun onFailure(request: ImageRequest, e: Exception) {
                        NasLogger.info(LOG_TAG, "Failed to load store icon.")
                    }

                    override fun onResponse(request: ImageRequest, response: Bitmap) {
                        this@ShoppingSearchView.storeIcon.setImageDrawable(
                            BitmapDrawable(context.resources, response)
                        )
                    }
                }
            )
            nativeAdView.iconView = this.storeIcon
        }
        storeName?.let {
            storeText.bind(it)
            nativeAdView.advertiserView = storeText
        }
        official?.let {
            storeBadge.bind(it)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_OFFICIAL, storeBadge)
        }

        purchaseBadge.visibility = View.GONE
        purchase?.let {
            purchaseBadge.bind(it)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_PURCHASE, purchaseBadge)
        }

        starBadge.visibility = View.GONE
        // The star badge needs both a score and a count. starDotStart is recomputed from the score
        // length and kept for measuring. Example: a score of "4.75" gives 10, so the dot covers
        // 10..15 and the count starts at 15.
        if (starScore != null && starCount != null) {
            val starScoreTextColor = starScore.labelOption.getTextColor(context)
            val starCountTextColor = starCount.labelOption.getTextColor(context)
            val starBadgeBorderColor = starScore.labelOption.getBorderColor(context)
            starDotStart = 6 + starScore.text.length

            starBadge.apply {
                visibility = View.VISIBLE
                // The placeholders stay in the text as characters. Measuring later covers them
                // with drawable spans, and getCustomContentDescription swaps them for words.
                text = String.format(STAR_BADGE_SPANNABLE_TEXT, starScore.text, starCount.text)
                val builder = text as Spannable
                if (starScoreTextColor != null) {
                    // Colour and bold cover the score, from 6 up to the start of "{dot}".
                    builder.setSpan(
                        ForegroundColorSpan(starScoreTextColor),
                        6,
                        starDotStart,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Bold is applied to the score whether or not the score has its own colour.
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    6,
                    starDotStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (starCountTextColor != null) {
                    // The count colour starts right after "{dot}".
                    builder.setSpan(
                        ForegroundColorSpan(starCountTextColor),
                        starDotStart + 5,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Only the score's border colour is read; it applies to the whole badge.
                if (starBadgeBorderColor != null) {
                    setBorderColor(starBadgeBorderColor)
                }
            }
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_STAR, starBadge)
        }

        reviewBadge.visibility = View.GONE
        review?.let {
            reviewBadge.bind(it)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_REVIEW, reviewBadge)
        }

        saveBadge.visibility = View.GONE
        save?.let {
            saveBadge.bind(it)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_SAVE, saveBadge)
        }
    }

    /**
     * Builds the accessibility text by reading the views in visual order, dropping null or blank
     * entries and joining the rest with spaces. In the star badge, the {star} and {dot}
     * placeholders are replaced by the localised star and review strings.
     */
    override fun getCustomContentDescription(): CharSequence {
        val starReplacement = resources.getString(R.string.gfp__ad__shopping_search_star)
        val reviewReplacement = resources.getString(R.string.gfp__ad__shopping_search_review)

        return listOf(
            label.getContentText(),
            media.contentDescription,
            product.getContentText(),
            discount.getContentText(),
            price.getContentText(),
            deliveryFee.getContentText(),
            installationFee.getContentText(),
            storeIcon.contentDescription,
            storeText.getContentText(),
            storeBadge.getContentText(),
            purchaseBadge.getContentText(),
            starBadge.getContentText()?.replace("\\{star\\}".toRegex(), starReplacement)
                ?.replace("\\{dot\\}".toRegex(), reviewReplacement),
            reviewBadge.getContentText(),
            saveBadge.getContentText(),
        )
            .filter { it.isNullOrBlank().not() }
            .joinToString(" ")
    }

    /**
     * Uses widthMeasureSpec as the target width in pixels. The ratio scales only the media and the
     * content margin; text sizes, row heights and paddings use fixed dp. Most views go first
     * through measureUnspecified with a width limit, then through measureExactly at the resulting
     * measured width and a fixed height.
     */
    override fun measureAllChildrenWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val ratio = widthMeasureSpec.toFloat() / baseWidthInPixels

        // media
        val mediaSize = (ratio * baseWidthInPixels).toInt()
        mediaContainer.also {
            ViewMeasure.measureExactly(it, mediaSize, mediaSize)
        }

        // label
        label.also {
            val margin = dpToPx(LABEL_BASE_MARGIN_IN_DP)
            val paddingVertical = dpToPx(LABEL_BASE_PADDING_VERTICAL_IN_DP)
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                it.dpToPxFloat(LABEL_BASE_TEXT_SIZE_IN_DP)
            )
            it.setPadding(margin, paddingVertical, margin, paddingVertical)
            // The label's width is limited to the media width less one margin, so it fits inside
            // the image when inset.
            ViewMeasure.measureUnspecified(
                child = it,
                width = (mediaSize - margin),
                height = heightMeasureSpec
            )
            ViewMeasure.measureExactly(it, it.measuredWidth, it.measuredHeight)
        }

        // product
        val remainingWidth: Int = widthMeasureSpec -
            (getDimensionPixels(R.dimen.gfp__ad__content_horizontal_margin) * ratio).toInt() * 2

        // remainingWidth, computed just before, is the full width less the ratio-scaled content
        // margin on each side, and it bounds every content row. The 16.5dp text size is the one
        // getAspectRatioCase used to count lines, so the 21dp or 42dp box holds exactly the
        // predicted lines.
        val productTextSize = dpToPxFloat(PRODUCT_BASE_TEXT_SIZE_IN_DP + 0.5f)
        val productHeight = when (getAspectRatioCase()?.productLineCount) {
            1 -> dpToPx(PRODUCT_BASE_1_LINE_HEIGHT_IN_DP)
            2 -> dpToPx(PRODUCT_BASE_2_LINE_HEIGHT_IN_DP)
            else -> 0
        }
        product.also {
            // maxLines follows the predicted count; with no case or no title, the product gets 0
            // lines and 0 height.
            it.maxLines = getAspectRatioCase()?.productLineCount ?: 0
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, productTextSize)
            ViewMeasure.measureExactly(it, remainingWidth, productHeight)
        }

        // discount and price
        val discountTextSize = dpToPxFloat(DISCOUNT_PRICE_BASE_TEXT_SIZE_IN_DP)
        val discountHeight = dpToPx(DISCOUNT_PRICE_HEIGHT_IN_DP)
        val discountMarginRight = dpToPx(DISCOUNT_BASE_MARGIN_RIGHT_IN_DP)

        this.discount.also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountTextSize)
            ViewMeasure.measureUnspecified(it, remainingWidth, discountHeight)
            ViewMeasure.measureExactly(it, it.measuredWidth, discountHeight)
        }
        this.price.also {
            // The price takes the width left beside the discount. Example: remainingWidth 600, a
            // 120px discount and a 4dp margin of 8px leave 472px.
            val priceWidth = if (this.discount.measuredWidth > 0) {
                remainingWidth - this.discount.measuredWidth - discountMarginRight
            } else {
                remainingWidth
            }

            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountTextSize)
            ViewMeasure.measureUnspecified(it, priceWidth, discountHeight)
            ViewMeasure.measureExactly(it, it.measuredWidth, discountHeight)
        }

        // fee
        val feeHeight = dpToPx(FEE_BASE_HEIGHT_IN_DP)
        val feeTextSize = dpToPxFloat(FEE_BASE_TEXT_SIZE_IN_DP)
        val feeIconSize = dpToPx(FEE_BASE_ICON_SIZE_IN_DP)
        // The delivery fee text sits to the right of the 16dp icon and its 1dp gap, so its limit
        // excludes both.
        val deliveryFeeWidth = (remainingWidth - feeIconSize - dpToPx(
            FEE_BASE_ICON_MARGIN_RIGHT_IN_DP
        ))
        deliveryFee.setTextSize(TypedValue.COMPLEX_UNIT_PX, feeTextSize)
        installationFee.setTextSize(TypedValue.COMPLEX_UNIT_PX, feeTextSize)
        ViewMeasure.measureExactly(this.deliveryFeeIcon, feeIconSize, feeIconSize)
        ViewMeasure.measureUnspecified(this.deliveryFee, deliveryFeeWidth, heightMeasureSpec)
        ViewMeasure.measureExactly(this.deliveryFee, this.deliveryFee.measuredWidth, feeHeight)
        ViewMeasure.measureUnspecified(installationFee, remainingWidth, heightMeasureSpec)
        ViewMeasure.measureExactly(installationFee, installationFee.measuredWidth, feeHeight)

        // store
        val storeIntervalWidth = dpToPxFloat(STORE_BASE_PADDING_HORIZONTAL_IN_DP)
        val storeHeight = dpToPx(STORE_BASE_HEIGHT_IN_DP)
        val storeIconSize = dpToPx(STORE_ICON_BASE_SIZE_IN_DP)
        val storeBadgeMarginVertical = dpToPx(STORE_BADGE_BASE_MARGIN_VERTICAL_IN_DP)
        val storeBadgePaddingHorizontal = dpToPx(STORE_BADGE_BASE_PADDING_HORIZONTAL_IN_DP)
        val storeBadgePaddingVertical = dpToPx(STORE_BADGE_BASE_PADDING_VERTICAL_IN_DP)

        storeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxFloat(STORE_BASE_TEXT_SIZE_IN_DP))
        storeBadge.setPadding(
            storeBadgePaddingHorizontal,
            storeBadgePaddingVertical,
            storeBadgePaddingHorizontal,
            storeBadgePaddingVertical
        )
        storeBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxFloat(STORE_BADGE_BASE_TEXT_SIZE_IN_DP))

        ViewMeasure.measureExactly(storeIconContainer, storeIconSize, storeIconSize)
        // The official badge gets the row height less its top and bottom margins; onLayout puts it
        // back in place by shifting it down by one margin.
        ViewMeasure.measureUnspecified(storeBadge, remainingWidth, storeHeight - storeBadgeMarginVertical * 2)
        // The store name gets the width left after the icon, the badge and one interval per item
        // that has width. Example: remainingWidth 600, icon 40, badge 60 and interval 8 give
        // 600-60-40-2*8 = 484.
        val storeTextWidth = ((remainingWidth - storeBadge.measuredWidth - storeIconContainer.measuredWidth) -
            listOf(
                storeIconContainer.measuredWidth, // icon space
                storeBadge.measuredWidth, // badge space
            ).count { it > 0 } * storeIntervalWidth).toInt()
        ViewMeasure.measureUnspecified(
            storeText,
            storeTextWidth,
            heightMeasureSpec
        )
        ViewMeasure.measureExactly(storeText, storeText.measuredWidth, storeHeight)

        // badge
        val badgeHeight = dpToPx(BADGE_BASE_HEIGHT_IN_DP)
        val badgePadding = dpToPx(BADGE_BASE_PADDING_HORIZONTAL_IN_DP)

        // The star badge is measured here too, but its width is redone below once its drawable
        // spans exist.
        getBadgeViewListByOrder().forEach {
            it.setPadding(badgePadding, it.paddingTop, badgePadding, it.paddingBottom)
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxFloat(BADGE_BASE_TEXT_SIZE_IN_DP))
            ViewMeasure.measureUnspecified(it, remainingWidth, heightMeasureSpec)
            ViewMeasure.measureExactly(it, it.measuredWidth, badgeHeight)
        }

        // star badge
        val starBadge = starBadge
        val starSize = starBadge.run { dpToPx(STAR_BADGE_BASE_STAR_SIZE_IN_DP) }
        val starOffsetY = starBadge.run { dpToPx(STAR_BADGE_BASE_STAR_OFFSET_Y_IN_DP) }
        val dotSize = starBadge.run { dpToPx(STAR_BADGE_BASE_DOT_SIZE_IN_DP) }
        val paddingHorizontal = starBadge.run { dpToPxFloat(STAR_BADGE_BASE_PADDING_HORIZONTAL_IN_DP) }
        (starBadge.text as Spannable).apply {
            setSpan(
                DrawableSpan(
                    context = starBadge.context,
                    drawableRes = R.drawable.gfp__ad__badge_rating_star,
                    bounds = Rect(0, 0, starSize, starSize),
                    drawableOffset = PointF(0f, starOffsetY.toFloat()),
                    endMargin = paddingHorizontal,
                ),
                0,
                6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                DrawableSpan(
                    context = starBadge.context,
                    drawableRes = if (isDarkMode) {
                        R.drawable.gfp__ad__badge_rating_dot_dark
                    } else {
                        R.drawable.gfp__ad__badge_rating_dot_light
                    },
                    bounds = Rect(0, 0, dotSize, dotSize),
                    startMargin = paddingHorizontal,
                    endMargin = paddingHorizontal,
                ),
                starDotStart,
                starDotStart + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Measured again after the spans, so its width includes the drawables rather than the
        // placeholder characters.
        ViewMeasure.measureUnspecified(starBadge, remainingWidth, heightMeasureSpec)
        ViewMeasure.measureExactly(starBadge, starBadge.measuredWidth, badgeHeight)
    }

    /**
     * Stacks the children from the top left: the media, the label over it, then product, discount
     * and price, fees, store row and badge row. lastBottom tracks the bottom of the last visible
     * row, so hidden rows take no height and the next row sits one contentVerticalMargin below it.
     * It relies on the sizes from measureAllChildrenWithRatio.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The scale is the layout width over the base width in dp; it widens the label inset and
        // the content margin in step with the media.
        val scale = measuredWidthInDp / baseWidthInDp
        val contentVerticalMargin = dpToPx(CONTENT_BASE_VERTICAL_MARGIN_IN_DP)
        val mediaMarginBottom = dpToPx(MEDIA_BASE_MARGIN_BOTTOM_IN_DP)
        val feeIconMarginRight = dpToPx(FEE_BASE_ICON_MARGIN_RIGHT_IN_DP)

        // media
        mediaContainer.also {
            layoutView(it, l, t)
        }

        // label
        label.also {
            layoutView(
                child = it,
                left = l + toScaled(LABEL_BASE_MARGIN_IN_DP, scale).toInt(),
                top = t + toScaled(LABEL_BASE_MARGIN_IN_DP, scale).toInt()
            )
        }

        val remainingLeft = l + (getDimensionPixels(R.dimen.gfp__ad__content_horizontal_margin) * scale).toInt()
        var remainingTop: Int
        // product
        product.also {
            layoutView(
                child = it,
                left = remainingLeft,
                top = mediaContainer.bottom + mediaMarginBottom
            )
        }

        // bottom of the last visible content view
        var lastBottom = product.let {
            if (it.visibility == View.VISIBLE) {
                it.bottom
            } else {
                // With no product, this value plus the contentVerticalMargin added next gives the
                // media bottom plus mediaMarginBottom, the same top the product would have had.
                // Example: 8dp - 2dp, then + 2dp = 8dp below the media.
                mediaContainer.bottom + (mediaMarginBottom - contentVerticalMargin)
            }
        }

        // discount and price
        remainingTop = lastBottom + contentVerticalMargin

        this.discount.also {
            // Shifts the discount down or up so that its baseline lines up with the price's
            // baseline.
            val baselineDiff = price.baseline - it.baseline
            layoutView(
                child = it,
                left = remainingLeft,
                top = remainingTop + if (baselineDiff != 0) baselineDiff else 0
            )
        }
        this.price.also {
            layoutView(
                child = it,
                left = remainingLeft + if (discount.measuredWidth > 0) {
                    discount.measuredWidth + dpToPx(DISCOUNT_BASE_MARGIN_RIGHT_IN_DP)
                } else {
                    0
                },
                top = remainingTop
            )
        }

        // fee
        if (price.visibility == View.VISIBLE) {
            lastBottom = price.bottom
        }
        remainingTop = lastBottom + contentVerticalMargin

        layoutView(deliveryFeeIcon, remainingLeft, remainingTop)
        layoutView(deliveryFee, deliveryFeeIcon.right + feeIconMarginRight, remainingTop)

        if (deliveryFee.visibility == View.VISIBLE) {
            lastBottom = deliveryFee.bottom
        }
        remainingTop = lastBottom + contentVerticalMargin

        layoutView(installationFee, remainingLeft, remainingTop)

        if (installationFee.visibility == View.VISIBLE) {
            lastBottom = installationFee.bottom
        }
        // The store row uses its own 4dp top margin instead of contentVerticalMargin.
        remainingTop = lastBottom + dpToPx(STORE_BASE_MARGIN_TOP_IN_DP)

        // store
        val storeTextMarginLeft = dpToPx(STORE_BASE_PADDING_HORIZONTAL_IN_DP)
        val storeIconLeft = remainingLeft
        // A gap is added only after an item that has width, so a missing icon or name leaves no
        // blank space.
        val storeTextLeft = storeIconLeft + (if (storeIconContainer.measuredWidth > 0) {
            storeIconContainer.measuredWidth + storeTextMarginLeft
        } else {
            0
        })
        val storeBadgeLeft = storeTextLeft + (if (storeText.measuredWidth > 0) {
            storeText.measuredWidth + storeTextMarginLeft
        } else {
            0
        })

        layoutView(storeIconContainer, storeIconLeft, remainingTop)
        layoutView(storeText, storeTextLeft, remainingTop)
        layoutView(
            child = storeBadge,
            left = storeBadgeLeft,
            top = remainingTop + dpToPx(STORE_BADGE_BASE_MARGIN_VERTICAL_IN_DP)
        )

        // badge
        remainingTop = (if (storeText.visibility == View.VISIBLE) {
            storeText.bottom
        } else {
            lastBottom
        }) + dpToPx(BADGE_BASE_MARGIN_TOP_IN_DP)

        // remainingTop, just set, puts the badge row 8dp below the store name when it is visible,
        // or else below the last visible content row.
        var badgeLeft = remainingLeft
        val badgeMarginHorizontal = dpToPx(BADGE_BASE_MARGIN_HORIZONTAL_IN_DP)

        // Each badge is placed, then hidden if its right edge passes the media width. badgeLeft
        // still advances, so every later badge is hidden too. Example: media 708px, widths 200,
        // 150, 300 and 100, gap 8: the lefts are 0, 208, 366 and 674, and the last badge ends at
        // 774 > 708, so it is hidden.
        getBadgeViewListByOrder().forEach {
            layoutView(it, badgeLeft, remainingTop)
            if (it.measuredWidth + badgeLeft > mediaContainer.measuredWidth) {
                it.visibility = GONE
            }
            badgeLeft += it.measuredWidth + (if (it.measuredWidth > 0) badgeMarginHorizontal else 0)
        }
    }

    /**
     * Dp height model used before bind to size the template: a 177dp media square plus the rows
     * present and the margins between them.
     */
    data class ShoppingSearchCase(
        val productLineCount: Int,
        val hasPrice: Boolean,
        val hasDeliveryFee: Boolean,
        val hasInstallationFee: Boolean,
        val hasStore: Boolean,
        val hasBadge: Boolean,
    ) : SlotNativeTemplateView.AspectRatioCase {

        /**
         * Sums the heights of the present rows, the 8dp under the media, one 2dp margin between
         * each pair of present rows among title, price and the two fees, and the store and badge
         * top margins. Example: two title lines, price, delivery fee, store and badges give
         * 42+22+18+20+18+8+2*2+4+8 = 144dp.
         */
        private val baseHeightWithoutMediaInDp = (when (productLineCount) {
            1 -> PRODUCT_BASE_1_LINE_HEIGHT_IN_DP
            2 -> PRODUCT_BASE_2_LINE_HEIGHT_IN_DP
            else -> 0f
        }) + (if (hasPrice) DISCOUNT_PRICE_HEIGHT_IN_DP else 0f) +
            (if (hasDeliveryFee) FEE_BASE_HEIGHT_IN_DP else 0f) +
            (if (hasInstallationFee) FEE_BASE_HEIGHT_IN_DP else 0f) +
            (if (hasStore) STORE_BASE_HEIGHT_IN_DP else 0f) +
            (if (hasBadge) BADGE_BASE_HEIGHT_IN_DP else 0f) +
            MEDIA_BASE_MARGIN_BOTTOM_IN_DP + CONTENT_BASE_VERTICAL_MARGIN_IN_DP * (listOf(
            productLineCount > 0,
            hasPrice,
            hasDeliveryFee,
            hasInstallationFee,
        ).count { it } - 1) + (if (hasStore) STORE_BASE_MARGIN_TOP_IN_DP else 0f) +
            (if (hasBadge) BADGE_BASE_MARGIN_TOP_IN_DP else 0f)

        /**
         * The width equals the media size, so the example above gives a base of 177dp wide and
         * 321dp tall.
         */
        override val baseHeightInDp: Float = baseHeightWithoutMediaInDp + MEDIA_BASE_SIZE_IN_DP
        override val baseWidthInDp: Float = MEDIA_BASE_SIZE_IN_DP
        override val nonMediaHeightInDp: Float = baseHeightWithoutMediaInDp
    }
}
