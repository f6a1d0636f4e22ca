/*
 * Renders a NativeSimpleAd into a GfpNativeSimpleAdView when tracking starts and tears it down
 * when tracking stops. trackView builds rendering options from the click handler, ad view, simple
 * ad options and local extras. untrackView clears the view containers and then unrenders the ad.
 */
package com.naver.gfpsdk.mediation

import android.view.View

import com.naver.gfpsdk.GfpNativeSimpleAdOptions
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeSimpleAd
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeSimpleAdRenderingOptions

import app.ads.core.ClickHandler

internal class NdaNativeSimpleAdTracker(
    nativeSimpleAdOptions: GfpNativeSimpleAdOptions,
    val nativeSimpleAd: NativeSimpleAd,
    val clickHandler: ClickHandler
) : NativeSimpleAdTracker(nativeSimpleAdOptions) {
    override fun trackView(
        adView: GfpNativeSimpleAdView,
        friendlyObstructionViews: Set<View>,
        localExtras: Map<String, Any>
    ) {
        // The main_image click target is the whole ad view when ad choices are placed in its
        // corner, and only the media view otherwise.
        val textAssets = mapOf(
            "main_image" to (if (nativeSimpleAdOptions.placeAdChoicesInAdViewCorner) adView else adView.mediaView)
        )
        nativeSimpleAd.render(
            context = adView.context,
            renderingOptions = NativeSimpleAdRenderingOptions(
                clickHandler = clickHandler,
                clickableViews = textAssets,
                adView = adView,
                nativeSimpleAdOptions = nativeSimpleAdOptions,
                localExtras = localExtras
            )
        )
    }

    override fun untrackView(adView: GfpNativeSimpleAdView) {
        // Both containers are emptied before the ad is unrendered.
        adView.additionalContainer.removeAllViews()
        adView.mediaView.removeAllViews()
        nativeSimpleAd.unrender()
    }
}
