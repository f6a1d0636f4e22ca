/*
 * Renders a native-simple template ad into the media view as rich media. render lets the chosen
 * template build a view container and makes its ad view the media view's only child. It then wires
 * the callback to the ad's event and error listeners and has the container bind and render the ad.
 * The container is kept so that unrender can tear it down.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple

import android.content.Context
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.MediaType
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd

internal class NativeSimpleTemplateRenderer(
    resolvedAd: ResolvedAd,
    private val nativeSimpleTemplate: NativeSimpleTemplate,
    private val nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd
) : MediaRenderer(resolvedAd) {

    override val mediaType: MediaType
        get() = MediaType.RICH_MEDIA

    private var templateViewContainer: NativeSimpleTemplateViewContainer? = null

    override fun unrender() {
        super.unrender()
        // Calling unrender before render, or calling it twice, skips this step because the
        // reference is null.
        templateViewContainer?.unrender()
        templateViewContainer = null
    }

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: AdRenderer.Callback) {
        super.render(context, renderingOptions, callback)

        val mediaView = renderingOptions.mediaView
        val container = nativeSimpleTemplate
            .createTemplateViewContainer(mediaView, nativeAdOptions, nativeNormalAd)

        mediaView.removeAllViews()
        mediaView.addView(container.nativeAdView)

        // The listeners are attached before the container renders, so the callback is in place
        // when rendering begins.
        nativeNormalAd.setAdEventListener(callback)
        nativeNormalAd.setAdErrorListener(callback)

        container.render(resolvedAd, renderingOptions.clickHandler)
        templateViewContainer = container
    }
}
