/*
 * Holds the click handler, media view and obstruction views given to a full-screen ad and converts
 * them into the option types used by the markup and media renderers. Each conversion fixes the
 * remaining settings to constants: inline MRAID placement, fluid layout, no JS tag and default
 * banner options for markup; system theme, black background, no overlay dim and no extended bottom
 * background for media.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.view.View
import com.naver.gfpsdk.AdSizeMode
import com.naver.gfpsdk.BannerOptions
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.internal.mediation.nda.AdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.NdaMediaView
import com.naver.gfpsdk.internal.mediation.nda.banner.MarkupAdRenderingOptions
import app.ads.core.Assertions
import app.ads.core.ClickHandler
import app.ads.type.DisplayType

internal data class FullScreenAdRenderingOptions(
    override val clickHandler: ClickHandler,
    val mediaView: NdaMediaView?,
    override val friendlyObstructionViews: Set<View>? = null,
) : AdRenderingOptions {

    fun toMarkupAdRenderingOptions(): MarkupAdRenderingOptions =
        MarkupAdRenderingOptions(
            clickHandler = clickHandler,
            mraidPlacementType = DisplayType.INLINE,
            useJsTag = false,
            layoutType = AdSizeMode.FLUID,
            bannerAdOptions = BannerOptions.Builder().build(),
        )

    fun toMediaRenderingOptions(): MediaRenderingOptions =
        MediaRenderingOptions(
            clickHandler = clickHandler,
            mediaView = Assertions.checkNotNull(mediaView, "MediaView is null on FullScreenAd Layout"),
            mediaExtensionRenderingOptions = MediaExtensionRenderingOptions(
                resolvedTheme = ThemeMode.SYSTEM,
                extendedBottomBackgroundHeight = 0
            ),
            mediaBackgroundType = MediaRenderingOptions.MediaBackgroundType.BLACK,
            enableMediaOverlayDim = false,
            resolvedTheme = ThemeMode.SYSTEM,
            friendlyObstructionViews = friendlyObstructionViews
        )
}
