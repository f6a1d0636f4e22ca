/*
 * Tracker whose trackView and untrackView do nothing, so no tracking work happens here beyond
 * holding the options passed to the parent.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import com.naver.gfpsdk.GfpNativeSimpleAdOptions
import com.naver.gfpsdk.GfpNativeSimpleAdView

class NativeTemplateAdTracker(
    nativeSimpleAdOptions: GfpNativeSimpleAdOptions
) : NativeSimpleAdTracker(nativeSimpleAdOptions) {
    override fun trackView(
        adView: GfpNativeSimpleAdView,
        friendlyObstructionViews: Set<View>,
        localExtras: Map<String, Any>
    ) {
    }

    override fun untrackView(adView: GfpNativeSimpleAdView) {
    }
}
