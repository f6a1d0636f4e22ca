package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import com.naver.gfpsdk.AdFeedbackOption
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionView
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.admute.NdaAdMuteView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.services.adcall.NativeData

/**
 * Renders a native simple ad into its GfpNativeSimpleAdView: the background style of the options,
 * then the media (a media extension's renderer when there is one, else the native ref renderer)
 * into the view's media view, and the ad mute view of the ad's ad choices over it.
 */
internal class NativeSimpleAdRenderer(
    resolvedAd: ResolvedAd,
    adChoicesData: AdFeedbackOption?,
    theme: ThemeSource,
    nativeRefRenderer: MediaRenderer,
    nativeMediaRefRenderer: MediaExtensionRenderer<out MediaExtensionView>? = null,
    private val rendererOptions: NativeSimpleBackgroundOption,
    /** The ad's AI info (native data's ext), which NativeSimpleAd hands on; nothing here reads it. */
    nativeExpandableInfo: NativeData.AiInfo? = null,
) : NativeAdRenderer<NativeSimpleAdRenderingOptions>(
    resolvedAd = resolvedAd,
    adChoicesData = adChoicesData,
    theme = theme,
    mediaRenderer = nativeRefRenderer,
    mediaExtensionRenderer = nativeMediaRefRenderer,
) {

    override fun isCustomAdChoicesEnabled(renderingOptions: NativeSimpleAdRenderingOptions): Boolean = false

    override fun renderAdMuteView(
        adMuteView: NdaAdMuteView,
        renderingOptions: NativeSimpleAdRenderingOptions,
        adChoicesData: AdFeedbackOption,
    ) {
        val adView = renderingOptions.adView
        adMuteView.initialize(
            options = NdaAdMuteView.Options.NativeSimpleAd(
                adChoicesData = adChoicesData,
                resolvedTheme = theme.resolvedTheme,
                // No option names a corner: the view's default one, top right.
                adChoicePlacement = 1,
                placeInAdViewCorner = renderingOptions.nativeSimpleAdOptions.placeAdChoicesInAdViewCorner,
                extendedBottomBackgroundHeight = rendererOptions.getExtendedBottomBackgroundHeight(adView.context, isRichMedia = false),
            ),
        )
        adView.additionalContainer.apply {
            removeAllViews()
            addView(adMuteView)
        }
    }

    override fun maybeRenderMediaView(
        context: Context,
        renderingOptions: NativeSimpleAdRenderingOptions,
        view: NdaAdMuteView?,
        callback: AdRenderer.Callback
    ) {
        val adView = renderingOptions.adView
        adView.applyStyle(rendererOptions.getStyle(context), theme = theme.resolvedTheme)
        (mediaExtensionRenderer ?: mediaRenderer)?.render(
            context,
            MediaRenderingOptions(
                clickHandler = renderingOptions.clickHandler,
                mediaView = adView.mediaView,
                mediaExtensionRenderingOptions = MediaExtensionRenderingOptions(
                    resolvedTheme = theme.resolvedTheme,
                    extendedBottomBackgroundHeight = rendererOptions.getExtendedBottomBackgroundHeight(context, isRichMedia = true),
                ),
                mediaBackgroundType = MediaRenderingOptions.MediaBackgroundType.NONE,
                enableMediaOverlayDim = false,
                resolvedTheme = theme.resolvedTheme,
                adMuteView = view,
                friendlyObstructionViews = renderingOptions.friendlyObstructionViews,
            ),
            callback
        )
    }
}
