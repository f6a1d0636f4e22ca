/*
 * Bundles what a normal native render needs: click handling, clickable views, the target ad view,
 * its options, a single-icon ad choices flag (default true) and optional obstructions.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.view.View
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import app.ads.core.ClickHandler

internal data class NativeNormalAdRenderingOptions(
    override val clickHandler: ClickHandler,
    override val clickableViews: Map<String, View>,
    val adView: GfpNativeAdView,
    val nativeAdOptions: NativeAdOptions,
    val renderAdChoicesSingleIcon: Boolean = true,
    override val friendlyObstructionViews: Set<View>? = null,
) : NativeAdRenderingOptions
