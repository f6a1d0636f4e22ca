package com.naver.gfpsdk.internal.mediation.nda.banner

import android.view.View
import com.naver.gfpsdk.AdSizeMode
import com.naver.gfpsdk.BannerOptions
import com.naver.gfpsdk.internal.mediation.nda.AdRenderingOptions
import app.ads.core.ClickHandler
import app.ads.type.DisplayType

/**
 * Holds the caller's settings for rendering a markup ad; render reads the click handler, placement
 * type, JS tag flag, layout type and banner options, and friendlyObstructionViews defaults to
 * null.
 */
data class MarkupAdRenderingOptions(
    override val clickHandler: ClickHandler,
    val mraidPlacementType: DisplayType,
    val useJsTag: Boolean,
    val layoutType: AdSizeMode,
    val bannerAdOptions: BannerOptions,
    override val friendlyObstructionViews: Set<View>? = null,
) : AdRenderingOptions
