/*
 * Manages the display lifecycle of a mediated native ad: the ad view it is tracking and any
 * friendly-obstruction views. Both are held only through weak references. trackView records the
 * view, signals the callback, and hands the view, its clickable views and the still-live
 * obstructions to the subclass's tracker, then reports success. untrackView drops the reference,
 * asks the tracker to untrack, signals the callback and finally forgets every registered
 * obstruction. Exceptions on either path are caught and reported through Callback.onApiError
 * instead of being thrown, while subclasses supply the tracker and the ad data.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import android.view.ViewGroup
import com.naver.ads.NasLogger
import com.naver.gfpsdk.AdFeedbackOption
import com.naver.gfpsdk.AdMuteUrl
import com.naver.gfpsdk.AdStyleOption
import com.naver.gfpsdk.ErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.ImageAsset
import com.naver.gfpsdk.MediaContent
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.internal.DefaultLabelOption
import com.naver.gfpsdk.internal.services.adcall.RenderType
import java.lang.ref.WeakReference

abstract class NativeNormalApi(
    val nativeAdOptions: NativeAdOptions,
    internal val callback: Callback
) : NativeAssetProvider {
    /**
     * Weak so this object does not keep the ad view alive; it is null until trackView runs and is
     * set back to null by untrackView.
     */
    private var weakAdView: WeakReference<GfpNativeAdView>? = null
    /**
     * Registered obstructions are kept weakly, so a view that goes away is not held here and
     * simply stops being reported.
     */
    private val weakFriendlyObstructionViews = mutableListOf<WeakReference<View>>()
    /**
     * Skips collected references and collapses duplicates, so a view registered twice alongside
     * one collected view yields a set of one.
     */
    private val friendlyObstructionViews: Set<View>
        get() = weakFriendlyObstructionViews
            .mapNotNull { it.get() }
            .toSet()

    internal val trackedAdView: GfpNativeAdView?
        get() = weakAdView?.get()

    abstract val tracker: NativeNormalAdTracker<out ViewGroup>

    abstract val renderType: RenderType
    abstract val mediaData: MediaContent
    abstract val mediaAltText: String?
    abstract val iconAltText: String?
    abstract val isAdInvalidated: Boolean

    val innerAdViewClass: Class<out View>
        get() = tracker.innerAdViewClass

    open val adChoicesData: AdFeedbackOption?
        get() = null

    override fun getAdStyleOption(): AdStyleOption? = null

    override fun getNotice(): String? = null

    override fun getNoticeWithOption(): TextAsset? = null

    override fun getTitleWithOption(): TextAsset? = stringToLabelOption(title)

    override fun getBodyWithOption(): TextAsset? = stringToLabelOption(body)

    override fun getCallToActionWithOption(): TextAsset? = stringToLabelOption(callToAction)

    override fun getSocialContextWithOption(): TextAsset? = stringToLabelOption(socialContext)

    override fun getAdvertiserNameWithOption(): TextAsset? = stringToLabelOption(advertiserName)

    override fun isBodyHandled(): Boolean = NativeBodyHandling.isProviderBodyHandled(this)

    open val visualKey: String?
        get() = null

    override fun getExtraImage(key: String): ImageAsset? = null

    override fun getExtraText(key: String): String? = null

    override fun getExtraTextWithOption(key: String): TextAsset? = null

    /**
     * Null text stays null so an absent title, body or similar asset remains absent; any non-null
     * string, even an empty one, becomes a DefaultLabelOption.
     */
    private fun stringToLabelOption(text: String?): TextAsset? {
        return if (text != null) {
            DefaultLabelOption(text)
        } else {
            null
        }
    }

    open fun muteAd(feedback: AdMuteUrl) {
    }

    open val isCustomAdChoicesEnabled: Boolean
        get() = false

    fun registerFriendlyObstructionView(view: View) {
        weakFriendlyObstructionViews.add(WeakReference(view))
    }

    fun trackView(adView: GfpNativeAdView, clickableViews: Map<String, View>) {
        try {
            // Tracking a second view without untracking first only logs; the new view replaces the
            // old reference.
            if (trackedAdView != null) {
                NasLogger.info(
                    LOG_TAG,
                    "A 'GfpNativeAdView' already exists that has been tracked."
                )
            }

            // The reference is set before the tracker runs, so if the tracker throws,
            // trackedAdView still returns the new view even though onTrackViewSuccess is never
            // called.
            weakAdView = WeakReference(adView)
            callback.onStartTrackingView()
            tracker.trackView(
                adView,
                clickableViews,
                friendlyObstructionViews
            )
            callback.onTrackViewSuccess(adView)
        } catch (e: Exception) {
            callback.onApiError(
                GfpError.create(
                    ErrorType.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_NATIVE_AD",
                    e.message
                )
            )
        }
    }

    fun untrackView(adView: GfpNativeAdView, destroyAdView: Boolean) {
        try {
            // A mismatched view is only logged; the reference is still cleared and the passed view
            // is untracked.
            if (trackedAdView != adView) {
                NasLogger.info(
                    LOG_TAG,
                    "Attempt to 'untrackView' with a different View than previously tracked."
                )
            }

            weakAdView = null
            tracker.untrackView(adView, destroyAdView)
            callback.onUntrackView()
        } catch (e: Exception) {
            callback.onApiError(
                GfpError.create(
                    ErrorType.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_UNTRACK",
                    e.message
                )
            )
        }
        // This runs outside the try, so obstructions are dropped even when untracking fails and
        // must be registered again before the next trackView.
        weakFriendlyObstructionViews.clear()
    }

    /**
     * On success, trackView calls onStartTrackingView and then onTrackViewSuccess; an exception in
     * either method leads to onApiError with a rendering error.
     */
    interface Callback {
        fun onPrepared(nativeNormalApi: NativeNormalApi)
        fun onApiError(error: GfpError)
        fun onStartTrackingView()
        fun onTrackViewSuccess(adView: View)
        fun onUntrackView()
    }

    companion object {
        private val LOG_TAG = NativeNormalApi::class.java.simpleName
    }
}
