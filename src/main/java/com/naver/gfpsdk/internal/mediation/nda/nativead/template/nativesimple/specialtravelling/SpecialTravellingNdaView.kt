/*
 * Lays out a native ad with a square media image on the left, up to three text lines to its right
 * (title; discount and price; sponsor, dot, star and rating or review) and an optional arrow icon.
 * bind fills the views from the asset provider and sets their visibility and dark-mode colors.
 * measureAllChildrenWithRatio then sizes each child from a size case picked by the measured width,
 * and records each text line's width and whether the arrow fits. onLayout reads those recorded
 * values to center the content horizontally and place every child, so bind must run before
 * measuring and measuring before layout.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.specialtravelling

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.isVisible

import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.widget.ShadowFrameLayout
import com.naver.gfpsdk.mediation.NativeAssetProvider
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.mediation.nda.R

import kotlin.math.max

import app.ads.core.measureExactly
import app.ads.core.measureUnspecified

import androidx.core.content.ContextCompat as ColorResolver

/**
 * Each child view is looked up once in init, and the !! makes construction throw if the inflated
 * layout lacks one of these ids.
 */
class SpecialTravellingNdaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NativeSimpleTemplateView(context, attrs, defStyleAttr) {

    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView
    private val moreIcon: ImageView
    private val discount: NasTextView
    private val title: NasTextView
    private val price: NasTextView
    private val sponsor: NasTextView
    private val dotIcon: NasFrameLayout
    private val starIcon: ImageView
    private val starRatingOrReview: NasTextView
    private val arrowIconContainer: FrameLayout
    private val arrowIconShadow: ShadowFrameLayout
    private val arrowIcon: ImageView
    private val adChoices: GfpAdChoicesView

    /**
     * Written by measureAllChildrenWithRatio and read by onLayout; they carry the measured line
     * widths and the arrow decision from the measure pass to the layout pass.
     */
    private var showArrowIcon = false
    private var firstLineWidthInPx = 0f
    private var secondLineWidthInPx = 0f
    private var thirdLineWidthInPx = 0f

    init {
        inflate(context, R.layout.gfp__ad__special_travelling_nda_view, this)
        mediaContainer = findViewById<NasFrameLayout>(R.id.media_container)!!
        media = findViewById<GfpMediaView>(R.id.media)!!
        moreIcon = findViewById<ImageView>(R.id.more_icon)!!
        discount = findViewById<NasTextView>(R.id.discount)!!
        title = findViewById<NasTextView>(R.id.title)!!
        price = findViewById<NasTextView>(R.id.price)!!
        sponsor = findViewById<NasTextView>(R.id.sponsor)!!
        dotIcon = findViewById<NasFrameLayout>(R.id.dot_icon)!!
        starIcon = findViewById<ImageView>(R.id.star_icon)!!
        starRatingOrReview = findViewById<NasTextView>(R.id.star_rating_or_review)!!
        arrowIconContainer = findViewById<FrameLayout>(R.id.arrow_icon_container)!!
        arrowIconShadow = findViewById<ShadowFrameLayout>(R.id.arrow_icon_shadow)!!
        arrowIcon = findViewById<ImageView>(R.id.arrow_icon)!!
        adChoices = findViewById<GfpAdChoicesView>(R.id.ad_choices)!!

        // Children are not clipped to this view's bounds.
        clipChildren = false
    }

    /**
     * The Width393Plus case takes the view's own measured width as the base, so the design
     * stretches with the view; every other case uses the fixed base width it defines.
     */
    override val baseWidthInDp: Float get() = when (val case = case()) {
        is SpecialTravellingNdaCase.Width393Plus -> measuredWidthInDp
        else -> case.baseWidthInDp
    }

    override val baseHeightInDp: Float get() = case().baseHeightInDp

    /**
     * Each optional view is hidden first and shown only when its asset exists, so binding again
     * without an asset hides whatever an earlier bind showed.
     */
    override fun bind(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        isDarkMode: Boolean,
    ) {
        val asset = nativeAssetProvider.titleWithOption
        val discountAsset = nativeAssetProvider.getExtraTextWithOption(EXTRA_TEXT_KEY_DISCOUNT)
        val priceAsset = nativeAssetProvider.bodyWithOption
        val sponsorAsset = nativeAssetProvider.advertiserNameWithOption
        val starRatingAsset = nativeAssetProvider.getExtraTextWithOption(EXTRA_TEXT_KEY_STAR)
        val reviewAsset = nativeAssetProvider.getExtraTextWithOption(EXTRA_TEXT_KEY_REVIEW)

        // Each color resolves to its dark or light resource depending on isDarkMode; primary is
        // used for title and price, secondary for sponsor and the rating or review text.
        val primaryTextColor = if (isDarkMode) ColorResolver.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_dark)
            else ColorResolver.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_light)
        val discountTextColor = if (isDarkMode) ColorResolver.getColor(context, R.color.gfp__ad__bon_ui_function_common_negative_default_dark)
            else ColorResolver.getColor(context, R.color.gfp__ad__bon_ui_function_common_negative_default_light)
        val dotIconColor = if (isDarkMode) ColorResolver.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_decorative_2_dark)
            else ColorResolver.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_decorative_2_light)
        val secondaryTextColor = if (isDarkMode) ColorResolver.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_subtle_2_dark)
            else ColorResolver.getColor(context, R.color.gfp__ad__bon_ui_neutral_foreground_subtle_2_light)

        nativeAdView.mediaView = media

        title.isVisible = false
        asset?.let {
            title.isVisible = true
            title.setTextColor(primaryTextColor)
            title.text = asset.text
        }

        discount.isVisible = false
        discountAsset?.let {
            discount.isVisible = true
            discount.setTextColor(discountTextColor)
            discount.text = discountAsset.text
        }

        price.isVisible = false
        priceAsset?.let {
            price.isVisible = true
            price.setTextColor(primaryTextColor)
            price.text = priceAsset.text
        }

        sponsor.isVisible = false
        sponsorAsset?.let {
            sponsor.isVisible = true
            sponsor.setTextColor(secondaryTextColor)
            sponsor.text = sponsorAsset.text
        }

        dotIcon.isVisible = false
        starIcon.isVisible = false
        starRatingOrReview.isVisible = false
        // The dot and the text appear when either a star rating or a review exists; the star
        // rating wins when both exist, and the star icon shows only in that case. The !! below
        // holds because reaching else with the outer condition true means reviewAsset is non-null.
        if (starRatingAsset != null || reviewAsset != null) {
            dotIcon.isVisible = true
            dotIcon.setBackgroundColor(dotIconColor)

            starRatingOrReview.isVisible = true
            starRatingOrReview.setTextColor(secondaryTextColor)
            when {
                starRatingAsset != null -> {
                    starIcon.isVisible = true
                    starRatingOrReview.text = starRatingAsset.text
                }
                else -> starRatingOrReview.text = reviewAsset!!.text
            }
        }

        // Shadow offset, alpha and blur are fixed values set on every bind; the shadow's scale
        // factor is set later during measuring, once the size case is known.
        arrowIconShadow.shadowXOffset = BASE_ARROW_ICON_SHADOW_OFFSET_X
        arrowIconShadow.shadowYOffset = BASE_ARROW_ICON_SHADOW_OFFSET_Y
        arrowIconShadow.shadowAlpha = BASE_ARROW_ICON_SHADOW_ALPHA
        arrowIconShadow.blurRadius = BASE_ARROW_ICON_SHADOW_BLUR
        arrowIcon.setImageResource(
            if (isDarkMode) R.drawable.gfp__ad__icon_arrow_landing_dark
            else R.drawable.gfp__ad__icon_arrow_landing_light
        )

        // The ad choices view is registered with the native ad view but starts hidden.
        adChoices.isVisible = false
        nativeAdView.adChoicesView = adChoices
    }

    /**
     * Sizes come from the case chosen by the current measured width, not from the incoming specs.
     * Text widths are bounded by the space left of the container after both horizontal margins and
     * the media plus its right margin.
     */
    override fun measureAllChildrenWithRatio(widthSpec: Int, heightSpec: Int) {
        val case = case()
        val containerWidth = case.scaledWidthInPx
        val mediaSize = case.scaledMediaSizeInPx

        mediaContainer.measureExactly(mediaSize.toInt(), mediaSize.toInt())

        val moreIconSize = case.scaledMoreIconSizeInPx
        moreIcon.measureExactly(moreIconSize.toInt(), moreIconSize.toInt())

        val horizontalMargin = case.scaledHorizontalMarginInPx
        val mediaMargin = case.scaledMediaMarginRightInPx
        val mediaAndMarginWidth = mediaSize.toInt() + mediaMargin
        // For example, a 393 px container with 16 px margins, an 80 px image and a 12 px media
        // margin leaves 393 - (32 + 92) = 269 px for text.
        val contentTextDesiredWidth = (containerWidth - (2 * horizontalMargin + mediaAndMarginWidth)).toInt()

        val titleTextSize = case.scaledTitleTextSizeInPx
        val titleTextBodyHeight = case.scaledTitleHeightInPx.toInt()
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        // Each text is measured twice: the width from the first call is then fixed exactly,
        // together with the case's line height.
        title.measureUnspecified( contentTextDesiredWidth, titleTextBodyHeight)
        title.measureExactly(title.measuredWidth, titleTextBodyHeight)

        firstLineWidthInPx = title.measuredWidth.toFloat()

        val secondLineAndThirdLineTextSize = case.scaledSecondThirdLineTextSizeInPx
        val secondLineAndThirdLineTextHeight = case.scaledSecondThirdLineHeightInPx.toInt()
        var accumulatedWidth = 0f
        // Reset so that it stays 0 when neither discount nor price is visible; onLayout reads 0
        // here to choose the title's top margin for the layout without a second line.
        secondLineWidthInPx = 0f
        if (discount.isVisible) {
            discount.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondLineAndThirdLineTextSize)
            discount.measureUnspecified( contentTextDesiredWidth, secondLineAndThirdLineTextHeight)
            discount.measureExactly(discount.measuredWidth, secondLineAndThirdLineTextHeight)
            accumulatedWidth += discount.measuredWidth.toFloat()
            secondLineWidthInPx = accumulatedWidth
        }

        val spacingBetweenText = case.scaledSpacingBetweenTextInPx
        if (price.isVisible) {
            val priceOffset = if (discount.isVisible) accumulatedWidth + spacingBetweenText else accumulatedWidth
            val priceDesiredWidth = (contentTextDesiredWidth - priceOffset).toInt()
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondLineAndThirdLineTextSize)
            price.measureUnspecified( priceDesiredWidth, secondLineAndThirdLineTextHeight)
            price.measureExactly(price.measuredWidth, secondLineAndThirdLineTextHeight)
            accumulatedWidth = priceOffset + price.measuredWidth
            secondLineWidthInPx = accumulatedWidth
        }

        // The third line's width starts again from zero; the dot counts with a spacing on each
        // side, e.g. a 2 px dot and 4 px spacing add 10 px.
        accumulatedWidth = 0f
        if (starRatingOrReview.isVisible) {
            val dotIconSize = case.scaledDotIconSizeInPx
            dotIcon.measureExactly(dotIconSize.toInt(), dotIconSize.toInt())
            accumulatedWidth += dotIconSize + 2 * spacingBetweenText
            if (starIcon.isVisible) {
                val starIconSize = case.scaledStarIconSizeInPx
                val starIconMargin = case.scaledStarIconMarginRightInPx
                starIcon.measureExactly(starIconSize.toInt(), starIconSize.toInt())
                accumulatedWidth += starIconSize + starIconMargin
            }
            starRatingOrReview.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondLineAndThirdLineTextSize)
            val remainingWidth = (contentTextDesiredWidth - accumulatedWidth.toInt()).toInt()
            starRatingOrReview.measureUnspecified( remainingWidth, secondLineAndThirdLineTextHeight)
            starRatingOrReview.measureExactly(starRatingOrReview.measuredWidth, secondLineAndThirdLineTextHeight)
            accumulatedWidth += starRatingOrReview.measuredWidth
        }
        // Sponsor gets whatever width the dot, star and rating or review leave, and is measured
        // even when its asset is missing.
        val sponsorDesiredWidth = (contentTextDesiredWidth - accumulatedWidth).toInt()
        sponsor.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondLineAndThirdLineTextSize)
        sponsor.measureUnspecified( sponsorDesiredWidth, secondLineAndThirdLineTextHeight)
        sponsor.measureExactly(sponsor.measuredWidth, secondLineAndThirdLineTextHeight)
        accumulatedWidth += sponsor.measuredWidth
        thirdLineWidthInPx = accumulatedWidth

        val arrowIconSize = case.scaledArrowIconSizeInPx.toInt()
        arrowIconShadow.shadowScaleFactor = case.scaleFactor
        arrowIconContainer.measureExactly(arrowIconSize, arrowIconSize)
        val arrowIconThreshold = case.scaledShowArrowIconMarginThresholdInPx
        // The arrow shows only when the space left beside the media and widest line is at least
        // twice the threshold. For example, 393 - (92 + 200) = 101 px and a 40 px threshold give
        // 101 >= 80, so it shows.
        val contentWidth = mediaAndMarginWidth + max(firstLineWidthInPx, max(secondLineWidthInPx, thirdLineWidthInPx))
        showArrowIcon = (containerWidth - contentWidth >= 2 * arrowIconThreshold)
        arrowIconContainer.isVisible = showArrowIcon
    }

    /**
     * Positions depend on showArrowIcon and the three line widths from the last measure pass, and
     * on the children's measured sizes.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val case = case()
        val mediaContainerWidthPx = mediaContainer.measuredWidth
        // A different gap separates media from text when the arrow is shown; the same gap also
        // separates the text from the arrow.
        val mediaMarginRightPx =
            if (showArrowIcon) case.scaledMediaMarginRightWhenIconVisibleInPx else case.scaledMediaMarginRightInPx
        val actualTextWidthPx = max(firstLineWidthInPx, max(secondLineWidthInPx, thirdLineWidthInPx))
        var contentWidthInPx = mediaContainerWidthPx + mediaMarginRightPx + actualTextWidthPx
        // With the arrow, the content grows by a second gap and the arrow width, e.g. 80 + 12 +
        // 200 + 12 + 24 = 328 px.
        if (showArrowIcon) {
            contentWidthInPx += mediaMarginRightPx + arrowIconContainer.measuredWidth
        }

        // Half the unused width goes on each side to center the content; a 393 px view and 328 px
        // content give a left of 32. It turns negative if the content is wider than the view.
        val mediaPaddingHorizontal: Int = ((measuredWidth - contentWidthInPx) / 2).toInt()
        val mediaPaddingVertical: Int = case.scaledMarginTopInPx.toInt()
        setViewPosition(
            mediaContainer,
            left = mediaPaddingHorizontal,
            top = mediaPaddingVertical,
        )

        // The more icon sits in the media's bottom-right corner, inset by the margin on both axes.
        val moreIconMargin = case.scaledMoreIconMarginInPx.toInt()
        setViewPosition(
            moreIcon,
            left = mediaContainer.right - moreIcon.measuredWidth - moreIconMargin,
            top = mediaContainer.bottom - moreIcon.measuredHeight - moreIconMargin,
        )

        val contentTextLeft = (mediaContainer.right + mediaMarginRightPx).toInt()
        var contentTextTop: Int = mediaPaddingVertical
        val marginBetweenTexts = case.scaledSpacingBetweenTextInPx.toInt()
        // A second line with width uses the regular title top margin; without one, a different
        // margin applies so the two remaining lines are positioned differently.
        val marginTitle = when {
            secondLineWidthInPx > 0f -> case.scaledTitleMarginTopInPx
            else -> case.scaledTitleMarginTopWithoutSecondLine
        }
        contentTextTop += marginTitle.toInt()
        setViewPosition(
            title,
            left = contentTextLeft,
            top = contentTextTop,
        )

        contentTextTop += title.measuredHeight
        // contentTextRight is the right edge of the first two lines, later compared with the third
        // line's edge to place the arrow.
        val contentTextRight = when {
            !discount.isVisible && !price.isVisible -> {
                contentTextTop += case.scaledTitleMarginBottomWithoutSecondLineInPx.toInt()
                title.right
            }
            else -> {
                contentTextTop += case.scaledTitleMarginBottomInPx.toInt()

                var secondLineRight = 0
                var secondLineHeight = 0
                var offsetLeft = contentTextLeft
                if (discount.isVisible) {
                    setViewPosition(
                        discount,
                        left = offsetLeft,
                        top = contentTextTop,
                    )
                    // Price follows the discount after one spacing, matching the offset used while
                    // measuring.
                    offsetLeft += discount.measuredWidth + marginBetweenTexts
                    secondLineRight = discount.right
                    secondLineHeight = discount.measuredHeight
                }
                if (price.isVisible) {
                    setViewPosition(
                        price,
                        left = offsetLeft,
                        top = contentTextTop,
                    )
                    secondLineRight = price.right
                    secondLineHeight = price.measuredHeight
                }
                // The next line starts below the tallest element laid out on this line plus the
                // case's bottom margin.
                contentTextTop += secondLineHeight
                contentTextTop += case.scaledDiscountPriceMarginBottomInPx.toInt()
                max(title.right, secondLineRight)
            }
        }

        // Sponsor always starts the third line; dot, star and text follow it, each moving
        // thirdLeftLine right by its width and a gap.
        var thirdLeftLine = contentTextLeft
        setViewPosition(
            sponsor,
            left = thirdLeftLine,
            top = contentTextTop,
        )
        thirdLeftLine += sponsor.measuredWidth + marginBetweenTexts
        var thirdLineRight = sponsor.right
        // Icons are centered vertically within the line height; an 18 px line and a 2 px dot give
        // an offset of (18 - 2) / 2 = 8.
        val thirdLineHeight = case.scaledSecondThirdLineHeightInPx.toInt()
        if (dotIcon.isVisible) {
            setViewPosition(
                dotIcon,
                left = thirdLeftLine,
                top = contentTextTop + (thirdLineHeight - dotIcon.measuredHeight) / 2,
            )
            thirdLeftLine += dotIcon.measuredWidth + marginBetweenTexts
        }
        if (starIcon.isVisible) {
            setViewPosition(
                starIcon,
                left = thirdLeftLine,
                top = contentTextTop + (thirdLineHeight - starIcon.measuredHeight) / 2,
            )
            thirdLeftLine += starIcon.measuredWidth + case.scaledStarIconMarginRightInPx.toInt()
        }
        if (starRatingOrReview.isVisible) {
            setViewPosition(
                starRatingOrReview,
                left = thirdLeftLine,
                top = contentTextTop,
            )
            // The third line ends at the rating or review text when shown, otherwise at the
            // sponsor.
            thirdLineRight = starRatingOrReview.right
        }

        // The arrow goes one media gap right of the widest line and is centered vertically on the
        // media image.
        if (showArrowIcon) {
            setViewPosition(
                arrowIconContainer,
                left = (max(contentTextRight, thirdLineRight) + mediaMarginRightPx).toInt(),
                top = mediaPaddingVertical + (mediaContainer.measuredHeight - arrowIconContainer.measuredHeight) / 2,
            )
        }
    }

    /**
     * Recomputed on each call from the current measured width, so sizes can change whenever the
     * view is measured at a new width.
     */
    private fun case(): SpecialTravellingNdaCase {
        return SpecialTravellingNdaCase.fromWidth(context, measuredWidthInDp)
    }

    companion object {

        private const val BASE_ARROW_ICON_SHADOW_OFFSET_X = 0f
        private const val BASE_ARROW_ICON_SHADOW_OFFSET_Y = 1f
        private const val BASE_ARROW_ICON_SHADOW_ALPHA = 0.14f
        private const val BASE_ARROW_ICON_SHADOW_BLUR = 6f

        /**
         * Keys passed to getExtraTextWithOption to fetch the discount, star rating and review
         * texts.
         */
        private const val EXTRA_TEXT_KEY_DISCOUNT = "discount"
        private const val EXTRA_TEXT_KEY_STAR = "star"
        private const val EXTRA_TEXT_KEY_REVIEW = "review"
    }
}
