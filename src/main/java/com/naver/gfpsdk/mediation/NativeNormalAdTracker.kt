/*
 * Wraps a native ad's assets container in an inner ad view of the mediation-specific class T,
 * creating that view by reflection when needed, and then passes tracking to the subclass.
 * untrackView takes the same structure apart. The inner view is found by the tag
 * KEY_INNER_AD_VIEW, so repeated trackView calls on one GfpNativeAdView reuse an existing inner
 * view of the right class.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.core.Assertions
import app.ads.core.ViewDisposer
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import java.lang.reflect.InvocationTargetException

/**
 * Defines functions that an ad event is created and sent to the mediation SDK based on [GfpNativeAdView].
 */
abstract class NativeNormalAdTracker<T: ViewGroup>(val nativeAdOptions: NativeAdOptions) {

    /**
     * The class must declare a constructor taking a single Context, because trackView calls it by
     * reflection.
     */
    abstract val innerAdViewClass: Class<T>

    @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun trackView(
        adView: GfpNativeAdView,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    ) {
        Assertions.checkNotNull(adView.context, "Context is null.")
        // At least one clickable view is required.
        Assertions.checkNotEmpty(clickableViews.keys, "Clickable views")

        val assetsContainer = Assertions.checkNotNull(adView.assetsContainer, "AssetsContainer is null.")

        if (!nativeAdOptions.isVisible()) {
            // When the options report not visible, the ad view must carry no media view.
            Assertions.checkState(adView.mediaView == null, "MediaView is not needed because hasMediaView is set to false.")
        }

        var innerAdView = adView.findContainerByTag(KEY_INNER_AD_VIEW)
        // An existing inner view is reused only when its runtime class equals innerAdViewClass
        // exactly; a subclass does not match.
        if (innerAdView == null || innerAdView::class.java != innerAdViewClass) {
            // Reuse the assets container's parent if it is already an inner ad view.
            innerAdView = assetsContainer.parent as? ViewGroup
            if (innerAdView?.tag != KEY_INNER_AD_VIEW || innerAdView?.let { it::class.java } != innerAdViewClass) {
                // The container is detached from its current parent before it is added to the new
                // inner view, because a view can have only one parent.
                ViewDisposer.removeFromParent(assetsContainer)

                innerAdView = innerAdViewClass.getDeclaredConstructor(Context::class.java).newInstance(adView.context)
                innerAdView.tag = KEY_INNER_AD_VIEW
                innerAdView.addView(assetsContainer)
            }

            // This runs in both cases, whether the parent was reused or a new view was created.
            adView.addView(innerAdView)
        }

        // The class checks above ensure that innerAdView is an instance of innerAdViewClass when
        // it is cast here.
        internalTrackView(adView, innerAdView as T, clickableViews, friendlyObstructionViews)
    }

    fun untrackView(adView: GfpNativeAdView, removeInnerAdView: Boolean) {
        val innerAdView = adView.findContainerByTag(KEY_INNER_AD_VIEW)
        // Passing false keeps the tagged wrapper, so a later trackView finds it again.
        if (removeInnerAdView && innerAdView != null) {
            innerAdView.removeAllViews()
            adView.removeView(innerAdView)
        }
        adView.additionalContainer.removeAllViews()
        adView.adChoicesView?.removeAllViews()
        adView.mediaView?.removeAllViews()
        internalUntrackView(adView)
    }

    abstract fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: T,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    )

    abstract fun internalUntrackView(adView: GfpNativeAdView)

    companion object {
        const val KEY_INNER_AD_VIEW = "gfp__ad__inner_ad_view"
    }
}
