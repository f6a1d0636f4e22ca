/*
 * Tracks a native normal ad whose inner view is a FrameLayout. Tracking sets up the visibility
 * tracker, renders the ad with the click handler, clickable views, options and friendly
 * obstructions, and then starts visibility tracking on the ad view. Untracking only unrenders the
 * ad.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import android.widget.FrameLayout
import app.ads.core.ClickHandler
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAdRenderingOptions

internal class NdaNativeNormalAdTracker(
    nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd,
    private val clickHandler: ClickHandler
) : NativeNormalAdTracker<FrameLayout>(nativeAdOptions) {

    override val innerAdViewClass: Class<FrameLayout>
        get() = FrameLayout::class.java

    override fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: FrameLayout,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    ) {
        // The visibility tracker is set up before rendering, and tracking starts on the ad view
        // only after render returns.
        nativeNormalAd.setVisibilityTracker()
        nativeNormalAd.render(
            adView.context,
            NativeNormalAdRenderingOptions(
                clickHandler = clickHandler,
                clickableViews = clickableViews,
                adView = adView,
                nativeAdOptions = nativeAdOptions,
                friendlyObstructionViews = friendlyObstructionViews
            )
        )
        nativeNormalAd.startTrackingVisibility(adView, friendlyObstructionViews)
    }

    /**
     * Untracking reverses only the rendering, and the adView argument is not used.
     */
    override fun internalUntrackView(adView: GfpNativeAdView) {
        nativeNormalAd.unrender()
    }
}
