/*
 * Stacks two renderers in a vertical LinearLayout that is added to the media view. The main
 * renderer fills the upper frame and the slots renderer fills the lower one. Each child renders
 * into a copy of the rendering options whose media view is its own frame, and both share the
 * caller's callback. Both children are built at construction, and unrender tears them down, main
 * then slots, before the base unrender runs.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.naver.gfpsdk.MediaType
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalImageView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.slots.SlotsRenderer
import com.naver.gfpsdk.internal.services.adcall.AdInfo
import com.naver.gfpsdk.internal.services.adcall.AutoPlayConfig
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.services.adcall.SlotsType

/**
 * The media of an ad whose slots run in one line (SLIDE_HORIZONTAL_ONE_LINE), written from its
 * caller (NativeNormalAd's slot renderer): two parts one above the other in the media view, the
 * ad's main media (its image, or its video in the out-stream video renderer), then its slots in
 * one sliding line.
 */
internal class VerticalTwoPartMediaRenderer(
    private val adInfo: AdInfo,
    resolvedAd: ResolvedAd,
    nativeAdOptions: NativeAdOptions,
    private val autoPlayConfig: AutoPlayConfig,
    slotsType: SlotsType,
) : MediaRenderer(resolvedAd) {

    /**
     * The resolved ad's media type picks the main part. A VIDEO ad plays in an out-stream video
     * renderer, with video options derived from the ad info and native ad options and the given
     * autoplay config. Any other type is shown as an image.
     */
    private val mainRenderer: MediaRenderer = if (resolvedAd.mediaType == NativeAsset.MediaType.VIDEO) {
        OutStreamVideoRenderer(resolvedAd, NativeNormalAd.getGfpNativeVideoOptions(adInfo, nativeAdOptions), autoPlayConfig)
    } else {
        ImageRenderer(resolvedAd, NativeNormalImageView.Factory())
    }
    private val slotsRenderer = SlotsRenderer(resolvedAd, nativeAdOptions, slotsType)

    override val mediaType: MediaType
        get() = MediaType.RICH_MEDIA

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: AdRenderer.Callback) {
        super.render(context, renderingOptions, callback)
        // Both frames and the column wrap their content, so the total height is the main part's
        // height plus the slots part's height.
        val mainPart = FrameLayout(context)
        val slotsPart = FrameLayout(context)
        renderingOptions.mediaView.addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(mainPart, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(slotsPart, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        )
        // The copies differ only in the media view, so neither child adds views directly to the
        // outer media view. The main part renders first, then the slots.
        mainRenderer.render(context, renderingOptions.copy(mediaView = mainPart), callback)
        slotsRenderer.render(context, renderingOptions.copy(mediaView = slotsPart), callback)
    }

    override fun unrender() {
        mainRenderer.unrender()
        slotsRenderer.unrender()
        super.unrender()
    }
}
