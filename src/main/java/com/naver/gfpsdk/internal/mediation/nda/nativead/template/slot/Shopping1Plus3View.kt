/*
 * Lays out a shopping slot as a square media image with an optional product title beneath it,
 * after choosing one of three layout cases. The companion's getAspectRatioCase measures the
 * title's line count at the expected media width, maps it to a case key, and parse turns that key
 * into a Shopping1Plus3Case. That case then drives the rest of the view. bindInternal takes the
 * corner radius and whether to show the title, measureAllChildrenWithRatio takes the margin, title
 * height and max lines, and onLayout stacks the title under the media using the same top margin.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import androidx.core.content.ContextCompat
import app.ads.core.DeviceUtils
import app.ads.core.ViewMeasure
import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.view.AdViewExtensions
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.mediation.nda.R
import app.ads.core.TextLayoutHelper
import kotlin.math.max
import kotlin.math.min

internal class Shopping1Plus3View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<Shopping1Plus3View.Shopping1Plus3Case>(
    context,
    attrs,
    defStyleAttr,
),
    AdViewExtensions {

    /**
     * Each base height is the 115 dp media plus nonMediaHeightInDp: PRODUCT1 is 115 + 8 + 22 =
     * 145, PRODUCT2 is 115 + 8 + 44 = 167, and NO_PRODUCT is 115 + 0 = 115.
     */
    enum class Shopping1Plus3Case(
        val key: Int,
        override val baseHeightInDp: Float,
        val productTopMarginInDp: Float,
        val cornerRadius: Float,
        val productHeightInDp: Float,
        val productLineCount: Int,
    ) : SlotNativeTemplateView.AspectRatioCase {

        PRODUCT1(
            key = PRODUCT_1_LINE_KEY,
            baseHeightInDp = 145f,
            productTopMarginInDp = 8f,
            cornerRadius = 4f,
            productHeightInDp = 22f,
            productLineCount = 1,
        ),
        PRODUCT2(
            key = PRODUCT_2_LINE_KEY,
            baseHeightInDp = 167f,
            productTopMarginInDp = 8f,
            cornerRadius = 4f,
            productHeightInDp = 44f,
            productLineCount = 2,
        ),
        NO_PRODUCT(
            key = NO_PRODUCT_LINE_KEY,
            baseHeightInDp = 115f,
            productTopMarginInDp = 0f,
            cornerRadius = 0f,
            productHeightInDp = 0f,
            productLineCount = 0,
        );

        companion object {
            @JvmStatic
            fun parse(key: Int): Shopping1Plus3Case? {
                // Returns null for any key that no case holds.
                return values().firstOrNull { key == it.key }
            }
        }

        override val baseWidthInDp: Float
            get() = MEDIA_BASE_WIDTH_IN_DP

        override val nonMediaHeightInDp: Float
            get() = productTopMarginInDp + productHeightInDp
    }

    /**
     * Each assignment is pushed straight to the media container's corner radius; the initial 0F is
     * a field initialiser and does not call the setter.
     */
    private var mediaViewRadius: Float = 0F
        set(value) {
            field = value
            mediaContainer.setCornerRadius(value)
        }

    companion object {

        private const val MEDIA_BASE_WIDTH_IN_DP = 115F
        private const val MEDIA_BASE_HEIGHT_IN_DP = 115F
        private const val PRODUCT_BASE_TEXT_SIZE_IN_DP = 15F
        private const val PRODUCT_TEXT_LINE_SPACING_MULTIPLIER = 1.25f
        internal const val PRODUCT_1_LINE_KEY = 1
        internal const val PRODUCT_2_LINE_KEY = 4
        internal const val NO_PRODUCT_LINE_KEY = 8

        @JvmStatic
        fun getAspectRatioCase(
            viewGroup: ViewGroup,
            resolvedAd: ResolvedAdForTemplate,
        ): Shopping1Plus3Case? {
            // The first slot of a non-horizontal slide shows no product text
            val productKey =
                if (resolvedAd.slotsType == SlotsType.SLIDE_HORIZONTAL_ONE_LINE || resolvedAd.slotPosition != 0) {
                    // The title wraps within the cached slot width when that width is positive,
                    // and otherwise within 115.5 dp converted to pixels.
                    val mediaWidth = resolvedAd.cachedSize?.width?.toInt()
                        ?.takeIf { it > 0 }
                        ?: DeviceUtils.dpToPxRounded(viewGroup.context, 115.5f)
                    val textLayoutHelper = TextLayoutHelper.from(NasTextView(viewGroup.context))
                    val textPaint = TextPaint().apply {
                        textSize = DeviceUtils.dpToPx(viewGroup.context, 15.5f)
                    }
                    val productTextLayout = textLayoutHelper.configure(
                        textPaint = textPaint,
                        width = mediaWidth,
                        lineSpacingMultiplier = PRODUCT_TEXT_LINE_SPACING_MULTIPLIER
                    )
                    val productText =
                        resolvedAd.getResolvedLabelResource("title")?.text
                    val productLineCount =
                        productText?.let { TextLayoutHelper.lineCount(productTextLayout, it) } ?: -1
                    // Exactly one line selects PRODUCT1; two or more lines, and a missing title
                    // (counted as -1), fall through to PRODUCT2.
                    when (productLineCount) {
                        1 -> PRODUCT_1_LINE_KEY
                        else -> PRODUCT_2_LINE_KEY
                    }
                } else {
                    NO_PRODUCT_LINE_KEY
                }

            // Every key produced above belongs to a case, so parse returns non-null here even
            // though the type allows null.
            return Shopping1Plus3Case.parse(productKey)
        }
    }

    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView
    private val product: TextView

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.gfp__ad__shopping_1plus3_view, this, true)

        mediaContainer = findViewById<NasFrameLayout>(com.naver.gfpsdk.mediation.nda.R.id.media_container)!!
        media = findViewById<GfpMediaView>(com.naver.gfpsdk.mediation.nda.R.id.media)!!
        product = findViewById<TextView>(com.naver.gfpsdk.mediation.nda.R.id.product)!!
    }

    override fun bindInternal(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        darkTheme: Boolean,
        useInsightVideo: Boolean,
    ) {
        // Skipped when no case is set, which leaves the previous radius on the container.
        this.getAspectRatioCase()?.let {
            mediaViewRadius = dpToPxFloat(it.cornerRadius)
        }
        nativeAdView.mediaView = media
        val productColor = if (darkTheme) {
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

        val mainImage = resolvedAdForTemplate.getResolvedImageResource("main_image")
        val title = resolvedAdForTemplate.getResolvedLabelResource("title")

        media.contentDescription = mainImage?.getAltText()
        // The title is hidden and cleared first so that a rebound view does not keep text from an
        // earlier ad; it is made visible again only below.
        product.visibility = View.GONE
        product.text = null

        // The title is shown and registered as the native ad's title view only when the case has
        // room for it and the ad has a title label.
        if (getAspectRatioCase() != Shopping1Plus3Case.NO_PRODUCT) {
            title?.let {
                product.visibility = View.VISIBLE
                product.text = it.text
                product.setTextColor(productColor)
                nativeAdView.titleView = product
            }
        }
    }

    override fun getCustomContentDescription(): CharSequence {
        // A null media description becomes an empty string, and trim removes the separating space
        // when either part is empty.
        return arrayOf(
            media.contentDescription ?: "",
            product.text,
        )
            .joinToString(" ")
            .trim()
    }

    override fun measureAllChildrenWithRatio(widthInPixels: Int, heightInPixels: Int) {
        val productTopMarginInPx =
            dpToPx(getAspectRatioCase()?.productTopMarginInDp ?: 0f)
        val productHeight = getAspectRatioCase()?.let { dpToPx(it.productHeightInDp) } ?: 0
        // Height left for the media after the title margin and the title, clamped at 0; NO_PRODUCT
        // reserves nothing.
        val mediaHeightMax =
            max(
                0,
                heightInPixels - if (getAspectRatioCase() == Shopping1Plus3Case.NO_PRODUCT) 0 else {
                    productTopMarginInPx + productHeight
                },
            )

        val mediaWidthAndHeight: Int
        val productHeightFinal: Int
        if (getAspectRatioCase() == Shopping1Plus3Case.NO_PRODUCT) {
            mediaWidthAndHeight = min(widthInPixels, heightInPixels)
            productHeightFinal = 0
        } else {
            val mediaWidthWithRatioKeeping = min(widthInPixels, mediaHeightMax)
            // Because the media side is at most mediaHeightMax, this holds when the height is
            // smaller than margin plus title. Example: a margin of 24 px and a title of 66 px in a
            // 345 x 435 px slot give mediaHeightMax 345, a 345 px square and a 66 px title (345 +
            // 90 = 435 fits). With height 80 px, mediaHeightMax is 0 and 0 + 90 > 80, so the media
            // becomes an 80 px square and the title gets no height.
            if (mediaWidthWithRatioKeeping + productTopMarginInPx + productHeight > heightInPixels) {
                mediaWidthAndHeight = min(widthInPixels, heightInPixels)
                productHeightFinal = 0
            } else {
                mediaWidthAndHeight = mediaWidthWithRatioKeeping
                productHeightFinal = productHeight
            }
        }
        ViewMeasure.measureExactly(mediaContainer, mediaWidthAndHeight, mediaWidthAndHeight)

        // Font size and max lines are reapplied on every measure; a null case gives maxLines 0.
        val productFontSizeInPx = dpToPxFloat(15.5f)

        product.maxLines =
            getAspectRatioCase()?.productLineCount ?: 0
        product.setTextSize(TypedValue.COMPLEX_UNIT_PX, productFontSizeInPx)

        // The title spans the full slot width, not just the media width.
        ViewMeasure.measureExactly(product, 
            widthInPixels,
            productHeightFinal,
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val containerLeft = 0
        val containerTop = 0
        mediaContainer.layoutAt(containerLeft, containerTop)

        val productLeft = 0
        // Placed below the measured media square plus the case's top margin, matching the space
        // reserved during measurement.
        val productTop =
            mediaContainer.measuredHeight + dpToPx(
                getAspectRatioCase()?.productTopMarginInDp ?: 0f,
            )
        product.layoutAt(productLeft, productTop)
    }
}
