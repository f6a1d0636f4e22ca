/*
 * Lays out a simple native shopping ad: an advertiser line with a store logo, a top divider, and a
 * media block with body text and up to two label badges beside it. Below that come a
 * call-to-action button or a bottom divider, then a notice line with ad choices. bind() fills the
 * inflated children from a NativeAssetProvider, hides views whose assets are missing and registers
 * the shown ones with the GfpNativeAdView. Measuring and layout ask getCase(), which picks and
 * caches a width-bucket object by the view's width in dp, for sizes and positions scaled by ratio
 * (the view height over the base height). measureAllChildrenWithRatio() must run before
 * onLayout(), which reads the measured sizes it leaves behind.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasImageView
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.ImageAsset
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.mediation.NativeAssetProvider
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.mediation.nda.R
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import app.ads.core.ViewMeasure.measureExactly
import app.ads.core.ViewMeasure.measureUnspecified

internal class ShoppingLabelView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeSimpleTemplateView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Upper bound for the body's line count outside Width250, and the upper clamp applied to
         * the computed line count in measureAllChildrenWithRatio().
         */
        private const val BODY_MAX_LINES = 3

        // Image Assets
        // A store logo
        private const val EXTRA_IMAGE_KEY_STORE = "nstore"

        // First of two text badges and images
        private const val EXTRA_IMAGE_KEY_LABEL = "label"
        /**
         * Used both to read the first badge's text asset and as the key under which the chosen
         * text view is registered with setExtraView.
         */
        private const val EXTRA_TEXT_KEY_LABEL_TEXT = "labeltext"

        // Second of two text badges and images
        private const val EXTRA_IMAGE_KEY_LABEL_2 = "label2"
        /**
         * Second text badge key; it only gets a slot if fewer than two badges were filled by the
         * label text and the two label images.
         */
        private const val EXTRA_TEXT_KEY_LABEL_TEXT_2 = "labeltext2"
    }

    // Viewcase: Determine which viewCase to use based on the integration view size.
    private var cachedCase: ShoppingLabelViewCase? = null

    // For resuing cachedCase, we should alse have its width value.
    private var cachedWidthInDp = 0f

    // Type code of the view case last applied in measureAllChildrenWithRatio().
    private var lastRatioCaseType = 0

    /**
     * The layout has two NasImageViews and two NasTextViews for the badges.
     * Each badge can be either an image or a text, and only one among the image or text can be visible.
     * This tells which view the second badge uses: text, image or none.
     * setVisibilityForSecondBadge() refers to it when the view case changes.
     */
    private var secondBadgeVisibleType = SecondBadgeVisibleType.NONE

    // Runs before the view properties below, because Kotlin runs init blocks and property
    // initializers in declaration order; the findViewById calls therefore see the inflated
    // children, and the !! throws during construction if the layout lacks any of these IDs.
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_label_view, this)
    }

    // Views

    private val advertiser: TextView = findViewById<TextView>(R.id.advertiser)!!
    private val topDivider: View = findViewById<View>(R.id.top_divider)!!

    // A media's container for rounding all four corners.
    private val mediaContainer: NasFrameLayout = findViewById<NasFrameLayout>(R.id.media_container)!!
    private val media: GfpMediaView = findViewById<GfpMediaView>(R.id.media)!!

    private val body: TextView = findViewById<TextView>(R.id.body)!!

    private val firstBadgeContainer: NasFrameLayout = findViewById<NasFrameLayout>(R.id.first_badge_container)!!
    private val firstImageBadge: NasImageView = findViewById<NasImageView>(R.id.first_image_badge)!!
    private val firstTextBadge: NasTextView = findViewById<NasTextView>(R.id.first_text_badge)!!
    private val secondBadgeContainer: NasFrameLayout = findViewById<NasFrameLayout>(R.id.second_badge_container)!!
    private val secondImageBadge: NasImageView = findViewById<NasImageView>(R.id.second_image_badge)!!
    private val secondTextBadge: NasTextView = findViewById<NasTextView>(R.id.second_text_badge)!!

    private val ctaOrBottomDividerContainer: FrameLayout =
        findViewById<FrameLayout>(R.id.cta_or_bottom_divider_container)!!
    private val cta: NasTextView = findViewById<NasTextView>(R.id.cta)!!
    private val bottomDivider: View = findViewById<View>(R.id.bottom_divider)!!

    private val notice: TextView = findViewById<TextView>(R.id.notice)!!
    private val adChoicesView: GfpAdChoicesView = findViewById<GfpAdChoicesView>(R.id.ad_choices)!!

    private val storeImageBadge: NasImageView = findViewById<NasImageView>(R.id.store_image_badge)!!

    // Fills every child from the provider's assets and registers each one shown with nativeAdView.
    // It also resets the badge state and the cached case so the next measure pass sees this ad.
    override fun bind(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        isDarkTheme: Boolean
    ) {
        val advertiserNameWithOption: TextAsset? = nativeAssetProvider.advertiserNameWithOption
        val bodyWithOption: TextAsset? = nativeAssetProvider.bodyWithOption

        val labelImage: ImageAsset? = nativeAssetProvider.getExtraImage(EXTRA_IMAGE_KEY_LABEL)
        val label2Image: ImageAsset? = nativeAssetProvider.getExtraImage(EXTRA_IMAGE_KEY_LABEL_2)
        val labelText: TextAsset? =
            nativeAssetProvider.getExtraTextWithOption(EXTRA_TEXT_KEY_LABEL_TEXT)
        val label2Text: TextAsset? =
            nativeAssetProvider.getExtraTextWithOption(EXTRA_TEXT_KEY_LABEL_TEXT_2)

        val callToActionWithOption: TextAsset? = nativeAssetProvider.callToActionWithOption
        val noticeWithOption: TextAsset? = nativeAssetProvider.noticeWithOption

        val storeImage: ImageAsset? = nativeAssetProvider.getExtraImage(EXTRA_IMAGE_KEY_STORE)

        // Shared text color for the advertiser, the body and the CTA, picked by isDarkTheme.
        val subtleForeground: Int = if (isDarkTheme) {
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

        // Each optional view starts GONE so that, on a rebind, a view left visible by an earlier
        // ad is hidden when its asset is now null; it is registered with nativeAdView only when
        // shown.
        advertiser.visibility = View.GONE
        if (advertiserNameWithOption != null) {
            advertiser.visibility = View.VISIBLE

            advertiser.text = advertiserNameWithOption.text
            advertiser.setTextColor(subtleForeground)

            nativeAdView.advertiserView = advertiser
        }

        topDivider.setBackgroundColor(
            colorFromResource(
                this,
                if (isDarkTheme) {
                    R.color.gfp__ad__shopping_label_divider_color_dark
                } else {
                    R.color.gfp__ad__shopping_label_divider_color_light
                }
            )
        )

        // The media view is registered on every bind, whether or not an image or video asset
        // exists.
        nativeAdView.mediaView = media

        body.visibility = View.GONE
        if (bodyWithOption != null) {
            body.visibility = View.VISIBLE

            body.text = bodyWithOption.text
            body.setTextColor(subtleForeground)

            nativeAdView.bodyView = body
        }

        // Counts filled badge slots; slots go in the order label text, label image, second label
        // image, second label text, and at most two are filled. Example: with label text and both
        // label images present, the text takes the first slot, the first image the second, and the
        // second image is dropped.
        var visibleBadgeCount = 0
        secondBadgeVisibleType = SecondBadgeVisibleType.NONE

        // Initialized Badges
        firstImageBadge.visibility = View.GONE
        firstTextBadge.visibility = View.GONE
        secondImageBadge.visibility = View.GONE
        secondTextBadge.visibility = View.GONE

        // The label text always takes the first slot when present; missing asset colors fall back
        // to resource colors for text and background.
        if (labelText != null) {
            visibleBadgeCount += 1

            firstTextBadge.visibility = View.VISIBLE
            firstTextBadge.text = labelText.text

            val textColor = labelText.getTextColor(context)
            if (textColor != null) {
                firstTextBadge.setTextColor(textColor)
            } else {
                firstTextBadge.setTextColor(
                    colorFromResource(
                        this,
                        R.color.gfp__ad__bon_ui_function_common_negative_default_light
                    )
                )
            }

            val bgColor = labelText.getBgColor(context)
            if (bgColor != null) {
                firstTextBadge.setBackgroundColor(bgColor)
            } else {
                firstTextBadge.setBackgroundColor(
                    colorFromResource(
                        this,
                        R.color.gfp__ad__shopping_label_badge_background_color
                    )
                )
            }

            nativeAdView.setExtraView(EXTRA_TEXT_KEY_LABEL_TEXT, firstTextBadge)
        }

        // No limit check is needed here, because at most one slot can already be filled. The image
        // goes to the first slot when no label text exists, otherwise to the second slot, which
        // records IMAGE for setVisibilityForSecondBadge().
        if (labelImage != null) {
            val labelImageView: NasImageView
            visibleBadgeCount += 1

            if (visibleBadgeCount == 1) {
                labelImageView = firstImageBadge
            } else {
                secondBadgeVisibleType = SecondBadgeVisibleType.IMAGE
                labelImageView = secondImageBadge
            }

            labelImageView.visibility = View.VISIBLE
            labelImageView.setImageDrawable(labelImage.drawable)

            nativeAdView.setExtraImageView(EXTRA_IMAGE_KEY_LABEL, labelImageView)
        }

        // Added only if a slot is left. Example: label image alone puts this image in the second
        // slot; without either label asset it takes the first slot and secondBadgeVisibleType
        // stays NONE.
        if (label2Image != null) {
            if (visibleBadgeCount < 2) {
                val label2ImageView: NasImageView
                visibleBadgeCount += 1

                if (visibleBadgeCount == 1) {
                    label2ImageView = firstImageBadge
                } else {
                    secondBadgeVisibleType = SecondBadgeVisibleType.IMAGE
                    label2ImageView = secondImageBadge
                }

                label2ImageView.visibility = View.VISIBLE
                label2ImageView.setImageDrawable(label2Image.drawable)

                nativeAdView.setExtraImageView(EXTRA_IMAGE_KEY_LABEL_2, label2ImageView)
            }
        }

        secondTextBadge.visibility = View.GONE

        // Added only if a slot is left; it reuses firstTextBadge when nothing else was shown, and
        // otherwise takes the second text slot and records TEXT. Colors fall back the same way as
        // for the first label text.
        if (label2Text != null) {
            if (visibleBadgeCount < 2) {
                val label2TextView: NasTextView
                visibleBadgeCount += 1

                if (visibleBadgeCount == 1) {
                    label2TextView = firstTextBadge
                } else {
                    secondBadgeVisibleType = SecondBadgeVisibleType.TEXT
                    label2TextView = secondTextBadge
                }

                label2TextView.visibility = View.VISIBLE
                label2TextView.text = label2Text.text

                val textColor = label2Text.getTextColor(context)
                if (textColor != null) {
                    label2TextView.setTextColor(textColor)
                } else {
                    label2TextView.setTextColor(
                        colorFromResource(
                            this,
                            R.color.gfp__ad__bon_ui_function_common_negative_default_light
                        )
                    )
                }

                val bgColor = label2Text.getBgColor(context)
                if (bgColor != null) {
                    label2TextView.setBackgroundColor(bgColor)
                } else {
                    label2TextView.setBackgroundColor(
                        colorFromResource(
                            this,
                            R.color.gfp__ad__shopping_label_badge_background_color
                        )
                    )
                }

                nativeAdView.setExtraView(EXTRA_TEXT_KEY_LABEL_TEXT_2, label2TextView)
            }
        }

        // A bottom divider when there is no call to action.
        bottomDivider.visibility = View.VISIBLE
        // The divider is shown by default and hidden again below when a call to action exists, so
        // the CTA container holds one or the other.
        bottomDivider.setBackgroundColor(
            colorFromResource(
                this,
                if (isDarkTheme) {
                    R.color.gfp__ad__shopping_label_divider_color_dark
                } else {
                    R.color.gfp__ad__shopping_label_divider_color_light
                }
            )
        )

        // The cached case holds the CTA state, so it is rebuilt after this bind.
        cachedCase = null

        // Call To Action
        cta.visibility = View.GONE
        // getCase() reads cta.visibility only when it builds a case, which is why the cached case
        // was cleared just above.
        if (callToActionWithOption != null) {
            // The bottom divider is hidden when there is a call to action.
            bottomDivider.visibility = View.GONE
            cta.visibility = View.VISIBLE

            cta.text = callToActionWithOption.text
            cta.setTextColor(subtleForeground)
            cta.setBorderColor(
                colorFromResource(
                    this,
                    if (isDarkTheme) {
                        R.color.gfp__ad__bon_ui_neutral_stroke_divider_dark
                    } else {
                        R.color.gfp__ad__bon_ui_neutral_stroke_divider_light
                    }
                )
            )

            nativeAdView.callToActionView = cta
        }

        // The notice uses a dimmer subtle color than the advertiser and body, picked by theme.
        notice.visibility = View.GONE
        if (noticeWithOption != null) {
            notice.visibility = View.VISIBLE

            notice.text = noticeWithOption.text
            notice.setTextColor(
                colorFromResource(
                    this,
                    if (isDarkTheme) {
                        R.color.gfp__ad__bon_ui_neutral_foreground_subtle_3_dark
                    } else {
                        R.color.gfp__ad__bon_ui_neutral_foreground_subtle_3_light
                    }
                )
            )

            nativeAdView.noticeView = notice
        }

        // The store logo sits right of the advertiser text; its width is derived from the
        // drawable's aspect ratio at measure time.
        storeImageBadge.visibility = View.GONE
        if (storeImage != null) {
            storeImageBadge.visibility = View.VISIBLE

            storeImageBadge.setImageDrawable(storeImage.drawable)

            nativeAdView.setExtraImageView(EXTRA_IMAGE_KEY_STORE, storeImageBadge)
        }

        // Ad choices are registered on every bind.
        nativeAdView.adChoicesView = adChoicesView
    }

    // Both base dimensions come from the current width case, so they change when the measured
    // width crosses a case boundary.
    override val baseHeightInDp get() = getCase().baseHeightInDp

    override val baseWidthInDp get() = getCase().baseWidthInDp

    // Sizes every child for the given pixel size. Text sizes, paddings and fixed heights come from
    // the case scaled by ratio, while text widths come from measuring the content and are then
    // clamped to the space available.
    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        // Scale factor for all case values. Example: height 300 px with baseHeightInPixels 200
        // gives ratio 1.5.
        val ratio = height.toFloat() / baseHeightInPixels
        val commonHorizontalMarginInPixels = getCase().getCommonHorizontalMarginInPixels(ratio)

        // The second badge's visibility is applied here only when the case type changes; the body
        // section below sets the body line cap on every pass. lastRatioCaseType starts at 0, so
        // the first pass applies it unless the case's type code is 0.
        if (getCase().typeCode != lastRatioCaseType) {
            // Width250 hides the second badge view; any other case shows it again, acting only on
            // the view recorded in secondBadgeVisibleType.
            if (getCase() is Width250) {
                setVisibilityForSecondBadge(View.GONE)
            } else {
                setVisibilityForSecondBadge(View.VISIBLE)
            }

            lastRatioCaseType = getCase().typeCode
        }

        // Advertiser
        advertiser.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getCase().getAdvertiserTextSizeInPixels(ratio)
        )
        // Measured unconstrained first to get the text's natural width, which may be cut down
        // below.
        measureUnspecified(advertiser, width, height)

        val advertiserWidth = advertiser.measuredWidth
        val advertiserHeight = advertiser.measuredHeight

        // Store Badge Image
        val storeBadgeHeight = getCase().getStoreBadgeHeightInPixels(ratio)
        // The store logo keeps the drawable's aspect ratio at the case's height. Example: height
        // 20 px and a 3:1 drawable give a width of 60 px; without a drawable it is square.
        measureExactly(
            storeImageBadge,
            (storeBadgeHeight * getAspectRatioOfDrawable(storeImageBadge)).roundToInt(),
            storeBadgeHeight
        )
        val storeBadgeWidth = storeImageBadge.measuredWidth
        val storeBagdeMarginLeft = getCase().getStoreBadgeMarginLeftInPixels(ratio)

        val widthWithoutHorizontalMargin =
            getCase().getWidthWithoutHorizontalMarginInPixels(width, ratio)
        // When the advertiser, margin and logo do not fit on one row, the advertiser is narrowed
        // to what is left. Example: 300 px available, advertiser 250, logo 60, margin 10 gives
        // 320, so the advertiser gets 300 - 70 = 230 px.
        if (widthWithoutHorizontalMargin < advertiserWidth + storeBadgeWidth + storeBagdeMarginLeft) {
            measureExactly(
                advertiser,
                widthWithoutHorizontalMargin - (storeBagdeMarginLeft + storeBadgeWidth),
                advertiserHeight
            )
        }

        // Top divider
        measureExactly(
            topDivider,
            widthWithoutHorizontalMargin,
            getCase().getDividerHeightInPixels(ratio)
        )

        // Media
        val mediaHeight = getCase().getMediaHeightInPixels(ratio)
        // The media container gets a fixed width and height from the case; mediaHeight is also
        // used below to size the body when badges stack.
        measureExactly(
            mediaContainer,
            getCase().getMediaWidthInPixels(ratio),
            mediaHeight
        )

        // Badges
        val badgeMaxWidth =
            width - (getCase().getBodyLeftPositionInPixels(ratio) + commonHorizontalMarginInPixels)
        // badgeMaxWidth above is the width right of the body's left edge minus the right margin,
        // the room shared by body and badges; height, text size and side padding of the badges
        // come from the case.
        val badgeHeight = getCase().getBadgeHeightInPixels(ratio)
        val badgeTextSize = getCase().getBadgeTextSizeInPixels(ratio)
        val badgeTextPaddingLeftAndRight = getCase().getBadgeHorizontalPaddingInPixels(ratio)

        // A text badge is measured unconstrained to find its natural width, clamped to
        // badgeMaxWidth, then fixed; an image badge is given the badge height and a width from the
        // drawable's aspect ratio, truncated by toInt().
        if (isFirstBadgeVisible()) {
            if (firstTextBadge.visibility == View.VISIBLE) {
                firstTextBadge.setPadding(
                    badgeTextPaddingLeftAndRight,
                    firstTextBadge.paddingTop,
                    badgeTextPaddingLeftAndRight,
                    firstTextBadge.paddingBottom
                )
                firstTextBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize)

                // The container is measured so that the badge text inside it gets its natural
                // width, which is read on the next line.
                measureUnspecified(
                    firstBadgeContainer,
                    width,
                    badgeHeight
                )
                val firstTextBadgeWidth =
                    min(firstTextBadge.measuredWidth, badgeMaxWidth)

                measureExactly(
                    firstBadgeContainer,
                    firstTextBadgeWidth,
                    badgeHeight
                )
            } else {
                val firstImageBadgeWidth =
                    badgeHeight * getAspectRatioOfDrawable(firstImageBadge)

                measureExactly(
                    firstBadgeContainer,
                    firstImageBadgeWidth.toInt(),
                    badgeHeight
                )
            }
        }

        // Skipped for Width250 even when a second badge was bound, so the container keeps its
        // previous measured size.
        if (isSecondBadgeVisible()) {
            if (secondTextBadge.visibility == View.VISIBLE) {
                secondTextBadge.setPadding(
                    badgeTextPaddingLeftAndRight,
                    secondTextBadge.paddingTop,
                    badgeTextPaddingLeftAndRight,
                    secondTextBadge.paddingBottom
                )
                secondTextBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize)

                measureUnspecified(
                    secondBadgeContainer,
                    width,
                    badgeHeight
                )
                val secondTextBadgeWidth =
                    min(secondTextBadge.measuredWidth, badgeMaxWidth)

                measureExactly(
                    secondBadgeContainer, secondTextBadgeWidth,
                    badgeHeight
                )
            } else {
                val secondImageBadgeWidth =
                    badgeHeight * getAspectRatioOfDrawable(secondImageBadge)

                measureExactly(
                    secondBadgeContainer, secondImageBadgeWidth.toInt(),
                    badgeHeight
                )
            }
        }

        // These heights feed the body height below when the badges stack vertically.
        val firstBadgeHeight = firstBadgeContainer.measuredHeight

        val secondBadgeHeight = secondBadgeContainer.measuredHeight

        val badgeSpace = getCase().getBadgeSpaceInPixels(ratio)
        val badgeMarginTop = getCase().getBadgeMarginTopInPixels(ratio)

        // Body;

        body.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getCase().getBodyTextSizeInPixels(ratio)
        )
        // Reset on every pass because the end of this section narrows maxLines to the fitted line
        // count.
        body.maxLines = if (getCase() is Width250) 1 else BODY_MAX_LINES
        // First pass finds the natural height at the available width; the second fixes the width
        // to badgeMaxWidth so body.measuredWidth equals it in onLayout().
        measureUnspecified(body, badgeMaxWidth, height)
        measureExactly(body, badgeMaxWidth, body.measuredHeight)

        // Badges that do not fit in one row beside the body are stacked, so the body gets the
        // media height minus both badges, the margin and the gap. Example: media 120, margin 6,
        // badges 20 each, space 4 gives 120 - 50 = 70 px.
        val badgesAreaWidth = getBadgesAreaWidth(ratio)
        if (badgeMaxWidth < badgesAreaWidth) {
            val bodyHeight = mediaHeight - (badgeMarginTop + firstBadgeHeight + badgeSpace + secondBadgeHeight)

            measureExactly(body, badgeMaxWidth, bodyHeight)
        }

        val bodyHeight = body.measuredHeight
        // Converts the body height to whole lines and clamps to 1..BODY_MAX_LINES. Example: 70 px
        // at a line height of 30 gives 2 lines; 20 px still gives 1.
        var lineCount = bodyHeight / body.lineHeight
        lineCount = max(lineCount, 1)
        lineCount = min(lineCount, BODY_MAX_LINES)

        // This maxLines stays on the body until the body section of the next pass resets it.
        body.maxLines = lineCount

        // When fewer than the maximum lines fit, the body is measured again at its current height
        // with the reduced maxLines set.
        if (lineCount != BODY_MAX_LINES) {
            val bodyHeightWithMultipleLine = body.measuredHeight
            measureExactly(body, badgeMaxWidth, bodyHeightWithMultipleLine)
        }

        // CTA
        if (cta.visibility == View.VISIBLE) {
            cta.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getCase().getCtaTextSizeInPixels(ratio)
            )

            // The shared container is as tall as the CTA when it is shown, or as the divider when
            // the bottom divider is shown instead.
            measureExactly(
                ctaOrBottomDividerContainer,
                widthWithoutHorizontalMargin,
                getCase().getCtaHeightInPixels(ratio)
            )
        } else {
            measureExactly(
                ctaOrBottomDividerContainer,
                widthWithoutHorizontalMargin,
                getCase().getDividerHeightInPixels(ratio)
            )
        }

        // Ad choices
        measureUnspecified(
            adChoicesView,
            width,
            getCase().getAdChoicesHeightInPixels(ratio)
        )

        // The notice takes the row width minus both side margins, the ad choices view and its left
        // margin, so it ends before the ad choices icon.
        val noticeMaxWidth = (width - (2 * commonHorizontalMarginInPixels + adChoicesView.measuredWidth + getCase().getAdChoicesMarginLeftInPixels(ratio))).toInt()
        notice.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getCase().getNoticeTextSizeInPixels(ratio)
        )
        measureExactly(
            notice,
            noticeMaxWidth,
            getCase().getNoticeHeightInPixels(ratio)
        )
    }

    // Places children using the sizes from the last measure pass; ratio is recomputed from the
    // measured height the same way as in measureAllChildrenWithRatio().
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val layoutWidth = measuredWidth
        val layoutHeight = measuredHeight
        val ratio = layoutHeight.toFloat() / baseHeightInPixels

        val commonHorizontalMarginInPixels = getCase().getCommonHorizontalMarginInPixels(ratio)

        // Advertiser
        val advertiserWidth = advertiser.measuredWidth
        // When the measured height differs from the case's advertiser height, keep the text vertically centered.
        val mismatchedHeight = advertiser.measuredHeight - getCase()
            .getAdvertiserHeightInPixels(ratio)

        // Shifts the advertiser up by half the extra height so its text stays centered on the
        // case's row. Example: measured 24 px against a case height of 20 moves it up 2 px.
        var originTop = getCase().getAdvertiserTopPositionInPixels(ratio)
        if (mismatchedHeight != 0) {
            originTop -= mismatchedHeight / 2
        }

        layoutChild(advertiser, commonHorizontalMarginInPixels, originTop)

        // Store Badge Image
        val storeBadgeMarginLeft = advertiserWidth + commonHorizontalMarginInPixels + getCase()
            .getStoreBadgeMarginLeftInPixels(ratio)
        // The logo's left edge follows the advertiser's measured width, which may have been
        // narrowed during measure.
        val storeBadgeTop = getCase().getStoreBadgeTopPositionInPixels(ratio)

        layoutChild(storeImageBadge, storeBadgeMarginLeft, storeBadgeTop)

        // Top Divider
        layoutChild(
            topDivider,
            commonHorizontalMarginInPixels,
            getCase().getDividerTopPositionInPixels(ratio)
        )

        // Media
        val mediaTop = getCase().getMediaTopPositionInPixels(ratio)
        layoutChild(
            mediaContainer,
            commonHorizontalMarginInPixels,
            mediaTop
        )

        // Body, Badges
        val mediaContainerHeight = mediaContainer.measuredHeight

        val bodyMeasuredWidth = body.measuredWidth
        val bodyMeasuredHeight = body.measuredHeight

        val firstBadgeWidth = firstBadgeContainer.measuredWidth
        val firstBadgeHeight = firstBadgeContainer.measuredHeight
        val badgeSpace = getCase().getBadgeSpaceInPixels(ratio)
        val badgeMarginTop = getCase().getBadgeMarginTopInPixels(ratio)

        val badgesAreaWidth = getBadgesAreaWidth(ratio)
        val badgesAreaHeight = getBodyAndBadgesAreaHeight(ratio)

        var additionalLeftTopPosition = 0
        // When the media is taller than body plus badges, the whole group is centered against it.
        // Example: media 120, group 90 gives an offset of 15 px.
        if (mediaContainerHeight > badgesAreaHeight) {
            additionalLeftTopPosition = (mediaContainerHeight - badgesAreaHeight) / 2
        }

        val originBodyTop = getCase().getBodyTopPositionInPixels(ratio)

        layoutChild(
            body,
            getCase().getBodyLeftPositionInPixels(ratio),
            originBodyTop + additionalLeftTopPosition
        )

        val originBodyLeft = getCase().getBodyLeftPositionInPixels(ratio)

        // Same test as in measure, since the body was measured exactly at badgeMaxWidth: badges
        // too wide for the body are stacked, first under the body and second under the first.
        if (bodyMeasuredWidth < badgesAreaWidth) {
            val originFirstBadgeTop = originBodyTop + bodyMeasuredHeight + badgeMarginTop
            layoutChild(
                firstBadgeContainer,
                originBodyLeft,
                originFirstBadgeTop + additionalLeftTopPosition
            )

            val originSecondBadgeTop = originFirstBadgeTop + firstBadgeHeight + badgeSpace
            layoutChild(
                secondBadgeContainer,
                originBodyLeft,
                originSecondBadgeTop + additionalLeftTopPosition
            )
        } else {
            // Otherwise both badges share one row under the body, the second starting after the
            // first badge's width plus the badge space.
            val originFirstBadgeTop =
                originBodyTop + bodyMeasuredHeight + badgeMarginTop + additionalLeftTopPosition
            layoutChild(firstBadgeContainer, originBodyLeft, originFirstBadgeTop)

            layoutChild(
                secondBadgeContainer,
                originBodyLeft + firstBadgeWidth + badgeSpace,
                originFirstBadgeTop
            )
        }

        // CTA
        layoutChild(
            ctaOrBottomDividerContainer,
            commonHorizontalMarginInPixels,
            getCase().getCtaOrBottomDividerTopPositionInPixels(ratio)
        )

        // Notice
        layoutChild(
            notice,
            commonHorizontalMarginInPixels,
            getCase().getNoticeTopPositionInPixels(ratio)
        )

        // Ad Choice
        val adchoicesLeft =
            layoutWidth - (adChoicesView.measuredWidth + commonHorizontalMarginInPixels)
        // Ad choices are right-aligned with the common margin; the notice width was measured to
        // end before them.
        val adchoicesTop = getCase().getAdChoicesTopPositionInPixels(ratio)

        layoutChild(adChoicesView, adchoicesLeft, adchoicesTop)
    }

    // True when either view in the first slot is shown; bind() makes at most one of them visible.
    private fun isFirstBadgeVisible(): Boolean {
        return firstTextBadge.visibility == View.VISIBLE ||
                firstImageBadge.visibility == View.VISIBLE
    }

    // Both measure and layout use this, so a second badge bound while in Width250 is neither
    // measured nor counted in badge widths.
    private fun isSecondBadgeVisible(): Boolean {
        // Width250 limits the body to one line and does not show a second badge.
        return getCase() !is Width250 &&
                (secondTextBadge.visibility == View.VISIBLE ||
                        secondImageBadge.visibility == View.VISIBLE)
    }

    // Applies the visibility only to the view recorded by bind(); with NONE nothing changes.
    private fun setVisibilityForSecondBadge(visibility: Int) {
        when (secondBadgeVisibleType) {
            SecondBadgeVisibleType.TEXT -> {
                secondTextBadge.visibility = visibility
            }
            SecondBadgeVisibleType.IMAGE -> {
                secondImageBadge.visibility = visibility
            }
            else -> {
                // Do nothing
            }
        }
    }

    // The width of the area taken by the first and second badges.
    // It is calculated as follows:
    // 1. First bagde area width if exists
    // 2. Space between the first badge and second badge, We use a badge space form a viewcase.
    // 3. Second bagde area width if exists.
    private fun getBadgesAreaWidth(ratio: Float): Int {
        // Example: first badge 120 px, second 90 px and space 8 px give 218 px; with only the
        // first badge shown the space is not added.
        var badgesAreaWidth = 0
        val firstBagdeWidth = firstBadgeContainer.measuredWidth
        val secondBagdeWidth = secondBadgeContainer.measuredWidth
        val badgeSpace = getCase().getBadgeSpaceInPixels(ratio)

        if (isFirstBadgeVisible()) {
            badgesAreaWidth += firstBagdeWidth
        }

        if (isSecondBadgeVisible()) {
            badgesAreaWidth += secondBagdeWidth
            badgesAreaWidth += badgeSpace
        }

        return badgesAreaWidth
    }

    // The height of the body plus the badges below it.
    // The second badge goes under the first one when the badges are wider than the body.
    private fun getBodyAndBadgesAreaHeight(ratio: Float): Int {
        // Starts from the body's measured height; the first badge adds its top margin and height
        // when shown.
        var badgesAreaWidth = 0
        val bodyWidth = body.measuredWidth
        var badgesAreaHeight = body.measuredHeight
        val firstBagdeHeight = firstBadgeContainer.measuredHeight
        val secondBagdeHeight = secondBadgeContainer.measuredHeight
        val badgeSpace = getCase().getBadgeSpaceInPixels(ratio)
        val badgeMarginTop = getCase().getBadgeMarginTopInPixels(ratio)

        badgesAreaWidth = getBadgesAreaWidth(ratio)

        if (isFirstBadgeVisible()) {
            badgesAreaHeight += badgeMarginTop
            badgesAreaHeight += firstBagdeHeight
        }

        // The second badge adds height only when stacked; side by side it shares the first badge's
        // row. This must match the branch in onLayout().
        if (bodyWidth < badgesAreaWidth) {
            badgesAreaHeight += badgeSpace
            badgesAreaHeight += secondBagdeHeight
        }

        return badgesAreaHeight
    }

    private fun getAspectRatioOfDrawable(view: ImageView): Float {
        // A view without a drawable is treated as square.
        val drawable = view.drawable ?: return 1f

        return drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
    }

    private fun getCase(): ShoppingLabelViewCase {
        // The case is rebuilt when the measured width in dp changes or bind() clears it. CTA
        // visibility is read only when a case is built, so bind() clears the cached case to pick
        // up the current CTA state.
        val widthInDp = measuredWidthInDp

        // The cache is reused only while the measured width in dp is exactly the value it was
        // built for.
        cachedCase?.let { cached ->
            if (cachedWidthInDp == widthInDp) {
                return cached
            }
        }

        // Captured into the new case, so later CTA changes need the cache cleared as bind() does.
        val isCtaVisible = cta.visibility == View.VISIBLE
        // Upper bounds are inclusive. Example: 250 dp picks Width250, 340 dp picks Width360, and
        // anything above 414 dp picks Width467.
        val newCase = when {
            widthInDp <= 250f -> Width250(context, isCtaVisible)
            widthInDp <= 320f -> Width320(context, isCtaVisible)
            widthInDp <= 360f -> Width360(context, isCtaVisible)
            widthInDp <= 375f -> Width375(context, isCtaVisible)
            widthInDp <= 414f -> Width414(context, isCtaVisible)
            else -> Width467(context, isCtaVisible)
        }

        cachedCase = newCase
        cachedWidthInDp = widthInDp

        return newCase
    }

    // Records which view of the second slot bind() used, so the case-driven visibility toggle
    // reaches the right view.
    enum class SecondBadgeVisibleType {
        TEXT,
        IMAGE,
        NONE
    }
}
