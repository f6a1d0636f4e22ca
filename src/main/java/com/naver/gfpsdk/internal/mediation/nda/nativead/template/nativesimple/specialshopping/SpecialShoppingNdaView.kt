/*
 * Renders a native shopping ad as one row: a square media image, a text block of title, a second
 * line of discount, price and one badge, an advertiser line, and an optional arrow icon. bind
 * fills the views from the asset provider and registers each one with the GfpNativeAdView.
 * measureAllChildrenWithRatio then sizes every child from dp values scaled by the ratio of the
 * current width to the case's base width. onLayout recomputes that scale and places the children
 * as a horizontally centred group. The case is re-derived from the measured width on each read,
 * and showArrowIcon and lastScaleFactor carry state from bind and measure into later calls, so
 * layout relies on measure having run first.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.specialshopping

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.naver.ads.ui.DrawableSpan
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.widget.ShadowFrameLayout
import com.naver.gfpsdk.mediation.NativeAssetProvider
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.roundToInt
import app.ads.core.measureExactly
import app.ads.core.measureUnspecified

/**
 * Sizes that vary with width come from the SpecialShoppingNdaCase chosen for the current width,
 * and the rest come from the companion constants; both go through the same scale factor.
 */
internal class SpecialShoppingNdaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NativeSimpleTemplateView(context, attrs, defStyleAttr) {

    /**
     * Computed anew on every read from measuredWidthInDp, so it tracks the most recent measured
     * width rather than a stored value.
     */
    private val case: SpecialShoppingNdaCase
        get() = SpecialShoppingNdaCase.COMPANION.fromWidth(measuredWidthInDp)

    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView
    private val title: NasTextView
    private val sponsor: NasTextView
    private val discount: NasTextView
    private val price: NasTextView
    private val labelBadge: NasTextView
    private val starBadge: NasTextView
    private val arrowIconContainer: FrameLayout
    private val arrowIconShadow: ShadowFrameLayout
    private val arrowIcon: ImageView
    private val adChoices: GfpAdChoicesView

    /**
     * Holds the scale used when the star icon span was last built. -1 cannot equal a real scale,
     * so resetting to it forces the next measure to rebuild the span.
     */
    private var lastScaleFactor: Float = -1f

    /**
     * Set in measureAllChildrenWithRatio and read in onLayout to choose the spacing and the group
     * width, so it reflects the last measure.
     */
    private var showArrowIcon: Boolean = false

    /**
     * A Normal case supplies its own base width. Any other case uses the measured width, so the
     * base width and the actual width coincide.
     */
    override val baseWidthInDp: Float
        get() = when (case) {
            is SpecialShoppingNdaCase.Normal -> case.baseWidthInDp
            else -> measuredWidthInDp
        }

    override val baseHeightInDp: Float
        get() = case.baseHeightInDp

    init {
        // Every lookup below uses !!, so the inflated layout must contain all of these ids or
        // construction throws.
        View.inflate(context, R.layout.gfp__ad__special_shopping_nda_view, this)
        mediaContainer = findViewById<NasFrameLayout>(R.id.media_container)!!
        media = findViewById<GfpMediaView>(R.id.media)!!
        title = findViewById<NasTextView>(R.id.title)!!
        sponsor = findViewById<NasTextView>(R.id.sponsor)!!
        discount = findViewById<NasTextView>(R.id.discount)!!
        price = findViewById<NasTextView>(R.id.price)!!
        labelBadge = findViewById<NasTextView>(R.id.label_badge)!!
        starBadge = findViewById<NasTextView>(R.id.star_badge)!!
        arrowIconContainer = findViewById<FrameLayout>(R.id.arrow_icon_container)!!
        arrowIconShadow = findViewById<ShadowFrameLayout>(R.id.arrow_icon_shadow)!!
        arrowIcon = findViewById<ImageView>(R.id.arrow_icon)!!
        adChoices = findViewById<GfpAdChoicesView>(R.id.ad_choices)!!
        // Lets children draw past their own bounds instead of being clipped by this view.
        clipChildren = false
    }

    /**
     * Each asset view is set GONE first and shown again only by the NasTextView.bind helper when
     * its asset is present, so rebinding without an asset leaves no old text visible. Only views
     * with an asset are registered with nativeAdView.
     */
    override fun bind(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        isDark: Boolean
    ) {
        val secondaryTextColor: Int
        if (isDark) {
            secondaryTextColor = getColorFromRes(R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_dark)
        } else {
            secondaryTextColor = getColorFromRes(R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_light)
        }
        val title = nativeAssetProvider.titleWithOption
        val sponsor = nativeAssetProvider.advertiserNameWithOption
        val discount = nativeAssetProvider.getExtraTextWithOption(EXTRA_TEXT_KEY_DISCOUNT)
        val price = nativeAssetProvider.bodyWithOption
        val label = nativeAssetProvider.getExtraTextWithOption(EXTRA_TEXT_KEY_LABEL)
        val star = nativeAssetProvider.getExtraTextWithOption(EXTRA_TEXT_KEY_STAR)

        nativeAdView.mediaView = media

        this.title.visibility = GONE
        title?.let {
            this.title.bind(secondaryTextColor, it, true)
            nativeAdView.titleView = this.title
        }

        this.sponsor.visibility = GONE
        sponsor?.let {
            this.sponsor.bind(secondaryTextColor, it)
            nativeAdView.advertiserView = this.sponsor
        }

        this.discount.visibility = GONE
        discount?.let {
            val accentColor = if (isDark) {
                getColorFromRes(R.color.gfp__ad__bon_ui_function_common_negative_default_dark)
            } else {
                getColorFromRes(R.color.gfp__ad__bon_ui_function_common_negative_default_light)
            }
            this.discount.bind(accentColor, it, true)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_DISCOUNT, this.discount)
        }

        this.price.visibility = GONE
        price?.let {
            this.price.bind(secondaryTextColor, it, true)
            nativeAdView.bodyView = this.price
        }

        labelBadge.visibility = GONE
        label?.let {
            val badgeColor = if (isDark) {
                resolveColor(R.color.gfp__ad__bon_ui_secondary_foreground_default_dark)
            } else {
                resolveColor(R.color.gfp__ad__bon_ui_secondary_foreground_default_light)
            }
            labelBadge.bind(badgeColor, it)
            nativeAdView.setExtraView(EXTRA_TEXT_KEY_LABEL, labelBadge)
        }

        starBadge.visibility = GONE
        // The label badge takes precedence: a star badge is built only when no label was bound, so
        // at most one badge appears on the second line.
        if (labelBadge.visibility != VISIBLE) {
            star?.let {
                // For a star value of 4.8 this gives "{star}4.8". During measure, the
                // six-character placeholder is covered by the icon span.
                starBadge.text = String.format(STAR_BADGE_SPANNABLE_TEXT, it.text)
                // The text was just replaced, so any earlier span is gone. Resetting forces
                // measure to attach a new span even if the scale has not changed.
                lastScaleFactor = -1f
                starBadge.setTypeface(null, Typeface.BOLD)
                starBadge.setTextColor(it.getTextColor(starBadge.context)?.toInt() ?: secondaryTextColor)
                it.getBorderColor(starBadge.context)?.let { borderColor ->
                    starBadge.setBorderColor(borderColor.toInt())
                }
                starBadge.visibility = VISIBLE
                nativeAdView.setExtraView(EXTRA_TEXT_KEY_STAR, starBadge)
            }
        }

        // The shadow values are fixed here, and the shadow is resized per measure through
        // shadowScaleFactor.
        arrowIconShadow.apply {
            shadowXOffset = BASE_ARROW_ICON_SHADOW_OFFSET_X
            shadowYOffset = BASE_ARROW_ICON_SHADOW_OFFSET_Y
            shadowAlpha = BASE_ARROW_ICON_SHADOW_ALPHA
            blurRadius = BASE_ARROW_ICON_SHADOW_BLUR
        }
        arrowIcon.setImageResource(if (isDark) {
            R.drawable.gfp__ad__icon_arrow_landing_dark
        } else {
            R.drawable.gfp__ad__icon_arrow_landing_light
        })

        // Starts hidden here, and this view never sets it visible itself.
        adChoices.visibility = GONE
        nativeAdView.adChoicesView = adChoices
    }

    /**
     * Sizes every child from base dp values times one scale factor. The width is capped at the
     * case's base width, so the scale never exceeds 1. Example: if the base width converts to
     * 720px and the width is 540, the scale is 0.75, and a 14dp font that converts to 28px becomes
     * 21px.
     */
    override fun measureAllChildrenWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val baseWidth = dpToPxInt(case.baseWidthInDp)
        val width = widthMeasureSpec.coerceAtMost(baseWidth)
        val scale = width / baseWidth.toFloat()

        val commonHorizontalPadding = BASE_COMMON_HORIZONTAL_PADDING_IN_DP.toScaledPx(scale).toInt()
        val horizontalMargin = case.baseHorizontalMarginInDp.toScaledPx(scale)
        val textHeight = BASE_TEXT_HEIGHT_IN_DP.toScaledPx(scale).toInt()
        val textSize = BASE_FONT_SIZE_IN_DP.toScaledPx(scale)
        val badgeHeight = BASE_BADGE_HEIGHT_IN_DP.toScaledPx(scale).toInt()
        val badgeTextSize = BASE_BADGE_FONT_SIZE_IN_DP.toScaledPx(scale)
        val mediaSize = case.baseMediaSizeInDp.toScaledPx(scale).toInt()
        val mediaEndMargin = case.baseMediaEndMarginInDp.toScaledPx(scale).toInt()

        mediaContainer.measureExactly(mediaSize, mediaSize)

        // This is the room left for text beside the media: the width minus the media and its end
        // margin, minus the case margin on both sides.
        val availableWidth = width - (mediaSize + mediaEndMargin) - horizontalMargin * 2f

        val adjustedTitleTextSize = case.baseTitleFontSizeInDp.toScaledPx(scale)
        val adjustedTitleHeight = case.baseTitleHeightInDp.toScaledPx(scale).toInt()

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustedTitleTextSize)
        // Each text view is measured twice. The first pass finds the width its text takes, and the
        // second pins that width with a fixed scaled height.
        title.measureUnspecified(availableWidth.toInt(), heightMeasureSpec)
        title.measureExactly(title.measuredWidth, adjustedTitleHeight)

        discount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        discount.measureUnspecified(width, heightMeasureSpec)
        discount.measureExactly(discount.measuredWidth, textHeight)

        labelBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize)
        // Only the horizontal padding is scaled; top and bottom padding stay as set in the layout.
        labelBadge.setPadding(commonHorizontalPadding, labelBadge.paddingTop, commonHorizontalPadding, labelBadge.paddingBottom)
        labelBadge.measureUnspecified(width, heightMeasureSpec)
        labelBadge.measureExactly(labelBadge.measuredWidth, badgeHeight)

        val starMarginLeft = BASE_STAR_MARGIN_LEFT_IN_DP.toScaledPx(scale)
        val starMarginRight = BASE_STAR_MARGIN_RIGHT_IN_DP.toScaledPx(scale)
        val starOffsetY = BASE_STAR_OFFSET_Y_IN_DP.toScaledPx(scale)
        starBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize)
        starBadge.setPadding(starBadge.paddingLeft, starBadge.paddingTop, commonHorizontalPadding, starBadge.paddingBottom)
        // The "{star}" placeholder is drawn as an icon; its span is rebuilt only when the scale changes.
        if (lastScaleFactor != scale) {
            val spannable = starBadge.text as Spannable
            // The span covers indices 0 to 6, which is exactly the "{star}" prefix written in
            // bind. Its icon is sized to the badge text size and shifted by the scaled offset and
            // margins.
            spannable.setSpan(
                DrawableSpan(starBadge.context,
                    R.drawable.gfp__ad__badge_rating_star, Rect(0, 0, badgeTextSize.toInt(), badgeTextSize.toInt()),
                    PointF(0f, starOffsetY), starMarginLeft, starMarginRight),
                0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            lastScaleFactor = scale
        }
        starBadge.measureUnspecified(width, heightMeasureSpec)
        starBadge.measureExactly(starBadge.measuredWidth, badgeHeight)

        sponsor.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        sponsor.measureUnspecified(availableWidth.toInt(), heightMeasureSpec)
        sponsor.measureExactly(sponsor.measuredWidth, textHeight)

        // The price gets whatever is left of availableWidth after the other visible second-line
        // views, each counted with one padding after it. Example: a 60px discount and a 50px star
        // with 4px padding leave availableWidth minus 118 for the price.
        val visibleSecondLineViewsExceptPrice = secondLineAssetViews.filter { it != price && it.isVisible }
        val secondLineTextWidthExceptPrice =
            visibleSecondLineViewsExceptPrice.sumOf { it.measuredWidth + commonHorizontalPadding }
        price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        price.measureUnspecified((availableWidth - secondLineTextWidthExceptPrice).roundToInt(), heightMeasureSpec)
        price.measureExactly(price.measuredWidth, textHeight)

        val arrowIconSize = BASE_ARROW_ICON_SIZE_IN_DP.toScaledPx(scale).toInt()
        arrowIconShadow.shadowScaleFactor = scale
        arrowIconContainer.measureExactly(arrowIconSize, arrowIconSize)

        val arrowIconMarginThreshold = case.showArrowIconMarginThreshold.toScaledPx(scale)
        val minMarginToShowArrowIcon = mediaContainer.measuredWidth + BASE_MEDIA_MARGIN_RIGHT_IN_DP.toScaledPx(scale)
        val maxTextWidth = maxOf(
            title.measuredWidth,
            maxOf(
                price.measuredWidth + secondLineTextWidthExceptPrice,
                sponsor.measuredWidth,
            )
        )

        // The arrow shows only when the width beyond the media, its margin and the widest text
        // line leaves at least the case threshold on each side. Example: width 720, media plus
        // margin 200 and widest text 400 leave 120, which is enough for a threshold of 60 but not
        // for 61.
        showArrowIcon = width - (minMarginToShowArrowIcon + maxTextWidth) >= arrowIconMarginThreshold * 2
        arrowIconContainer.isVisible = showArrowIcon
    }

    /**
     * Recomputes the same scale as measure from measuredWidth, then places the media, text block
     * and arrow as one group.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val baseWidth = dpToPxInt(case.baseWidthInDp)
        val width = measuredWidth.coerceAtMost(baseWidth)
        val scale = width / baseWidth.toFloat()

        val commonHorizontalPadding = BASE_COMMON_HORIZONTAL_PADDING_IN_DP.toScaledPx(scale).toInt()
        val commonVerticalPadding = case.baseTextVerticalPaddingInDp.toScaledPx(scale).toInt()

        val titleStartX = mediaContainer.measuredWidth
        val arrowIconSpacing = case.baseSpacingWhenIconVisible
        val defaultSpacing = BASE_MEDIA_MARGIN_RIGHT_IN_DP.toScaledPx(scale)
        val spacing = (if (showArrowIcon) arrowIconSpacing.toScaledPx(scale) else defaultSpacing).toInt()
        val titleWidth = title.measuredWidth
        val visibleSecondLineViews = secondLineAssetViews.filter { it.isVisible }
        val secondLineWidth = visibleSecondLineViews.sumOf { it.measuredWidth + commonHorizontalPadding } - commonHorizontalPadding
        val sponsorWidth = sponsor.measuredWidth
        // The group width is the media, the spacing and the widest of the title, second line and
        // sponsor, plus the arrow and one more spacing when the arrow shows.
        val totalWidth = titleStartX + spacing + maxOf(titleWidth, maxOf(secondLineWidth, sponsorWidth)) + if (showArrowIcon) (arrowIcon.measuredWidth + spacing) else 0

        // Half the leftover width serves as the group's left edge, which centres the group
        // horizontally.
        val upperMargin = (measuredWidth - totalWidth) / 2
        val currentY = case.baseTopMarginInDp.toScaledPx(scale).toInt()

        mediaContainer.layoutAt(upperMargin, currentY)
        // This is the height of the three text lines with padding between them. The title top is
        // set so this block is vertically centred against the media.
        val texts = title.measuredHeight + price.measuredHeight + sponsor.measuredHeight + commonVerticalPadding * 2
        title.layoutAt(
            mediaContainer.right + spacing,
            (mediaContainer.measuredHeight - texts) / 2 + currentY
        )
        var textStartX = mediaContainer.right + spacing
        val secondLineY = title.bottom + commonVerticalPadding
        // Visible second-line views are placed left to right in list order, each followed by the
        // common padding.
        visibleSecondLineViews.forEach { view ->
            view.layoutAt(textStartX, secondLineY)
            textStartX += view.measuredWidth + commonHorizontalPadding
        }
        // The sponsor line is placed below the price's bottom edge, so the second line's position
        // decides its row.
        sponsor.layoutAt(mediaContainer.right + spacing, price.bottom + commonVerticalPadding)

        // The arrow follows the rightmost text edge rather than a fixed column, so it sits just
        // past the widest line.
        val lastTextBound = maxOf(
            title.right,
            maxOf(
                secondLineAssetViews.filter { it.isVisible }.maxOfOrNull { it.right } ?: 0,
                sponsor.right,
            )
        )
        val arrowIconStartX = lastTextBound + spacing
        // Centres the arrow vertically against the media square.
        val arrowIconY: Int = currentY + (mediaContainer.measuredHeight - arrowIcon.measuredHeight) / 2
        arrowIconContainer.layoutAt(arrowIconStartX, arrowIconY)
    }

    /**
     * Converts a base dp value to px, then applies the width scale.
     */
    private fun Float.toScaledPx(scaleFactor: Float) = dpToPx(this) * scaleFactor

    /**
     * Rebuilt on every read; its order sets the left-to-right order of views on the second line.
     */
    private val secondLineAssetViews: List<NasTextView>
        get() = listOf(discount, price, labelBadge, starBadge)

    /**
     * Shows the view with the asset's text. Bold is applied when either the caller or the asset
     * asks for it, and the asset's text and border colours replace the defaults when present.
     */
    private fun NasTextView.bind(
        defaultTextColor: Int,
        textAsset: TextAsset,
        isBold: Boolean = false,
    ) {
        text = textAsset.text
        if (isBold || textAsset.isBold) {
            setTypeface(null, Typeface.BOLD)
        }
        setTextColor(textAsset.getTextColor(context)?.toInt() ?: defaultTextColor)
        textAsset.getBorderColor(context)?.let {
            setBorderColor(it.toInt())
        }
        visibility = VISIBLE
    }

    companion object {
        /**
         * The _IN_DP values are base sizes at scale 1, and each one passes through toScaledPx
         * before use.
         */
        private const val BASE_COMMON_HORIZONTAL_PADDING_IN_DP = 4f
        private const val BASE_MEDIA_MARGIN_RIGHT_IN_DP = 16f
        private const val BASE_TEXT_HEIGHT_IN_DP = 17f
        private const val BASE_FONT_SIZE_IN_DP = 14f
        private const val BASE_BADGE_HEIGHT_IN_DP = 18f
        private const val BASE_BADGE_FONT_SIZE_IN_DP = 12f
        private const val BASE_STAR_MARGIN_LEFT_IN_DP = 3f
        private const val BASE_STAR_MARGIN_RIGHT_IN_DP = 0.75f
        private const val BASE_STAR_OFFSET_Y_IN_DP = -0.5f
        private const val BASE_ARROW_ICON_SIZE_IN_DP = 24f
        /**
         * These are raw shadow settings applied once in bind; they do not pass through toScaledPx.
         */
        private const val BASE_ARROW_ICON_SHADOW_OFFSET_X = 0f
        private const val BASE_ARROW_ICON_SHADOW_OFFSET_Y = 1f
        private const val BASE_ARROW_ICON_SHADOW_ALPHA = 0.14f
        private const val BASE_ARROW_ICON_SHADOW_BLUR = 6f
        /**
         * The "{star}" prefix must stay six characters long to match the span range set in
         * measure.
         */
        private const val STAR_BADGE_SPANNABLE_TEXT = "{star}%s"
        /**
         * Each key both reads an extra text asset and registers its view, so the lookup and the
         * registration stay paired.
         */
        private const val EXTRA_TEXT_KEY_DISCOUNT = "discount"
        private const val EXTRA_TEXT_KEY_LABEL = "labeltext"
        private const val EXTRA_TEXT_KEY_STAR = "star"
    }
}
