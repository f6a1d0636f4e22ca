/*
 * Shows one square media slot for a native ad template, using a single fixed 393 by 393 dp aspect
 * case. The layout is inflated once in init, where its media view and container are looked up.
 * bindInternal then hands the media view to the GfpNativeAdView and copies the main image's alt
 * text onto it. Measurement scales the 393 dp square by the smaller of the width and height
 * ratios, and onLayout centres the measured container horizontally at the top.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import app.ads.core.ViewMeasure
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.view.AdViewExtensions
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal class InteractionCollectionSlideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<InteractionCollectionSlideView.InteractionCollectionSlideCase>(
    context,
    attrs,
    defStyleAttr,
),
    AdViewExtensions {

    /**
     * Holds the base height for each case; the width is fixed at 393 dp, so DEFAULT describes a
     * square.
     */
    enum class InteractionCollectionSlideCase(
        override val baseHeightInDp: Float,
    ) : SlotNativeTemplateView.AspectRatioCase {

        DEFAULT(
            baseHeightInDp = BASE_HEIGHT_DEFAULT_IN_DP,
        );

        override val baseWidthInDp: Float
            get() = BASE_WIDTH_IN_DP

        override val shouldScaleNonMedia: Boolean
            get() = true
    }


    companion object {

        private val LOG_TAG = InteractionCollectionSlideView::class.java.simpleName

        private const val BASE_WIDTH_IN_DP = 393F
        private const val BASE_HEIGHT_DEFAULT_IN_DP = 393F
        private const val MEDIA_BASE_WIDTH_IN_DP = 393F
        private const val MEDIA_BASE_HEIGHT_IN_DP = 393F

        /**
         * Ignores both arguments and always returns DEFAULT, the only case.
         */
        @JvmStatic
        fun getAspectRatioCase(
            viewGroup: ViewGroup,
            resolvedAd: ResolvedAdForTemplate
        ): InteractionCollectionSlideCase {
            return InteractionCollectionSlideCase.DEFAULT
        }
    }

    override val baseWidthInDp: Float
        get() = BASE_WIDTH_IN_DP

    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView

    init {

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.gfp__ad__interaction_collection_slide_view, this)

        // The non-null assertions make construction throw if the inflated layout lacks either id.
        mediaContainer = findViewById<NasFrameLayout>(com.naver.gfpsdk.mediation.nda.R.id.media_container)!!
        media = findViewById<GfpMediaView>(com.naver.gfpsdk.mediation.nda.R.id.media)!!
    }

    private fun calcMediaLeft(
        viewWidth: Int,
        containerWidth: Int,
    ): Int {
        // Centres the container: a 1080 px view with a 900 px container gives (1080 - 900) / 2 =
        // 90, while a wider container gives a negative value that is clamped to 0, pinning it to
        // the left edge.
        val left = ((viewWidth - containerWidth) / 2f).toInt()
        return max(left, 0)
    }

    private fun calcScale(width: Int, height: Int): Float {
        val widthRatio = width / baseWidthInPixels
        val heightRatio = height / baseHeightInPixels
        // Taking the smaller ratio keeps the scaled base box inside both the given width and the
        // given height.
        return min(widthRatio, heightRatio)
    }

    private fun Float.toScaled(scaleFactor: Float) = dpToPx(this).times(scaleFactor)

    @SuppressLint("SetTextI18n")
    override fun bindInternal(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        darkTheme: Boolean,
        useInsightVideo: Boolean,
    ) {
        val mainImage = resolvedAdForTemplate.getResolvedImageResource("main_image")
        nativeAdView.mediaView = media
        // Alt text is null when the ad has no main_image resource, which leaves the media without
        // a description.
        media.contentDescription = mainImage?.getAltText()
    }

    override fun getCustomContentDescription(): CharSequence {
        // Null and blank descriptions are dropped before joining, so an undescribed media yields
        // an empty string rather than the text "null".
        return arrayOf(
            media.contentDescription,
        )
            .filterNotNull()
            .filter(CharSequence::isNotBlank)
            .joinToString(" ")
    }

    override fun measureAllChildrenWithRatio(widthInPixels: Int, heightInPixels: Int) {

        val scale = calcScale(widthInPixels, heightInPixels)

        // Both sides use the same base and scale, so the container is measured as an exact square.
        val mediaWidth = MEDIA_BASE_WIDTH_IN_DP.toScaled(scale).roundToInt()
        val mediaHeight = MEDIA_BASE_HEIGHT_IN_DP.toScaled(scale).roundToInt()
        ViewMeasure.measureExactly(mediaContainer, mediaWidth, mediaHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val containerLeft = calcMediaLeft(measuredWidth, mediaContainer.measuredWidth)
        mediaContainer.layoutAt(containerLeft, 0)
    }
}
