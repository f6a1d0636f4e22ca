/*
 * Contract for trackers of simple native ad views: start tracking with friendly-obstruction views
 * and local extras, and stop tracking the same view later.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import com.naver.gfpsdk.GfpNativeSimpleAdOptions
import com.naver.gfpsdk.GfpNativeSimpleAdView

abstract class NativeSimpleAdTracker(val nativeSimpleAdOptions: GfpNativeSimpleAdOptions) {
    abstract fun trackView(
        adView: GfpNativeSimpleAdView,
        friendlyObstructionViews: Set<View>,
        localExtras: Map<String, Any>
    )

    abstract fun untrackView(adView: GfpNativeSimpleAdView)
}
