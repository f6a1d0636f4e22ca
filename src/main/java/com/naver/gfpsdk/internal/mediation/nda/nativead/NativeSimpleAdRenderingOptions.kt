/*
 * Bundles what rendering a native simple ad needs: the click handler and clickable views required
 * by NativeAdRenderingOptions, the target view, its options, and optional obstruction views and
 * extras.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.view.View
import com.naver.gfpsdk.GfpNativeSimpleAdOptions
import com.naver.gfpsdk.GfpNativeSimpleAdView
import app.ads.core.ClickHandler

data class NativeSimpleAdRenderingOptions(
    override val clickHandler: ClickHandler,
    override val clickableViews: Map<String, View>,
    val adView: GfpNativeSimpleAdView,
    val nativeSimpleAdOptions: GfpNativeSimpleAdOptions,
    override val friendlyObstructionViews: Set<View>? = null,
    val localExtras: Map<String, Any?> = emptyMap(),
) : NativeAdRenderingOptions
