/*
 * Renders a square media slot: the view inflates its own layout into itself, keeps a rounded media
 * container, the media view and an overlay badge, and binds them to a GfpNativeAdView from a
 * ResolvedAdForTemplate. Measuring sizes the container as a square that follows the given width,
 * and layout places it at the given origin. The companion returns the same fixed 100 by 100 dp
 * case whatever the parent or ad.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.core.ViewMeasure
import app.ui.view.AdViewExtensions
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.ResourceIds
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.roundToInt

internal class Shopping1PlusNView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : SlotNativeTemplateView<Shopping1PlusNView.Shopping1PlusNCase>(context, attrs, defStyleAttrs), AdViewExtensions {

    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView
    private val overlayBadge: NasTextView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.gfp__ad__shopping_1plusn_view, this)

        mediaContainer = findViewById<NasFrameLayout>(R.id.media_container)!!
        media = findViewById<GfpMediaView>(R.id.media)!!
        overlayBadge = findViewById<NasTextView>(R.id.overlay_badge)!!

        mediaContainer.setCornerRadius(dpToPxFloat(MEDIA_RADIUS))
    }

    public override fun bindInternal(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        useIntactRegistry: Boolean,
        consumeCustomClick: Boolean
    ) {
        nativeAdView.mediaView = media
        // The main_image alt text becomes the media description, which falls back to the SDK's
        // image ad string when that resource or its alt text is null; getCustomContentDescription
        // returns this same value.
        media.contentDescription = resolvedAdForTemplate.getResolvedImageResource("main_image")?.altText
            ?: resources.getString(ResourceIds.StringIds.gfp__ad__native_image_ad_desc)

        val resolvedOverlayBadgeLabelResource =
            resolvedAdForTemplate.getResolvedLabelResource(EXTRA_TEXT_KEY_OVERLAY_BADGE)

        // The badge is hidden first so that a rebind without an overlaybadge label does not keep
        // an earlier badge visible; when a label exists, the badge is shown with its text and
        // registered as the extra view under that key.
        overlayBadge.visibility = View.GONE
        resolvedOverlayBadgeLabelResource?.let {
            overlayBadge.visibility = View.VISIBLE
            overlayBadge.text = it.text

            nativeAdView.setExtraView(EXTRA_TEXT_KEY_OVERLAY_BADGE, overlayBadge)
        }
    }

    public override fun getCustomContentDescription(): CharSequence {
        return media.contentDescription
    }

    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        // containerSize works out to width rounded, because ratio is multiplied back by
        // baseWidthInPixels: a width of 330 gives a 330 by 330 container, and height is ignored.
        val ratio = width.toFloat() / baseWidthInPixels
        val containerSize = (baseWidthInPixels * ratio).roundToInt()
        ViewMeasure.measureExactly(mediaContainer, containerSize, containerSize)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutView(mediaContainer, left, top)
    }

    internal class Shopping1PlusNCase : AspectRatioCase {
        override val baseWidthInDp: Float = 100f

        override val baseHeightInDp: Float = 100f

        override val shouldScaleNonMedia: Boolean = true
    }

    companion object {
        private const val MEDIA_RADIUS: Float = 12f

        private const val MEDIA_BASE_WIDTH_IN_DP = 100f

        private const val EXTRA_TEXT_KEY_OVERLAY_BADGE = "overlaybadge"

        @JvmStatic
        fun getAspectRatioCase(
            viewGroup: ViewGroup,
            resolvedAd: ResolvedAdForTemplate
        ) = Shopping1PlusNCase()
    }
}
