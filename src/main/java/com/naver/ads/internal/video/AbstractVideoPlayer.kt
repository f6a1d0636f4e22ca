/*
 * Runs one fetch for a video ad request and reports its result to a single FetchCallback, tracking
 * a FetchState that notifies a StateListener on change. A resolved ad is turned into an optimized
 * ad, or reused if it already is one, and passed to onFetchSucceeded. A failed conversion goes
 * through notifyError as an internal error. start runs prepareRendering and then startRendering at
 * most once per instance, while subclasses supply those steps and the playing and ready flags.
 */
package com.naver.ads.internal.video

import ads.video.AdErrorType
import ads.video.LoadException
import ads.video.VideoAdsRenderingOptions
import com.naver.ads.internal.video.OptimizedAdWithTracker.ParcelableOptimizedAd
import com.naver.ads.internal.video.OptimizedAdWithTracker.TypedOptimizedAd
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class AbstractVideoPlayer(val adsRequest: VideoAdsRequest) {

    enum class FetchState {
        STATE_IDLE,
        STATE_FETCHING,
        STATE_FETCHED
    }
    interface FetchCallback {
        fun onFetchSucceeded(ad: TypedOptimizedAd<*>)
        fun onFetchFailed(ad: ParcelableOptimizedAd?, error: LoadException)
        fun onFetchCancelled()
        fun onFetchReset()
    }
    interface StateListener {
        fun onStateChanged(state: FetchState)
    }

    /**
     * Never reset in this class, so rendering can be started only once per instance, even when
     * calls race.
     */
    private val started = AtomicBoolean(false)
    var renderingOptions = VideoAdsRenderingOptions()
    var listener: StateListener? = null
    var state: FetchState = FetchState.STATE_IDLE
        set(value) {
            // Setting the current value again does nothing, so the listener hears only real
            // transitions.
            if (field != value) {
                field = value
                listener?.onStateChanged(value)
            }
        }
    var callback: FetchCallback? = null

    abstract val isAdPlaying: Boolean
    abstract val isAdReady: Boolean
    abstract fun prepareRendering()
    abstract fun startRendering()

    /**
     * While an ad is playing, the callback is told the fetch was cancelled but is kept. Otherwise
     * it is reset and dropped through clearCallback.
     */
    fun playOrFetch() {
        if (isAdPlaying) {
            callback?.onFetchCancelled()
        } else {
            clearCallback()
        }
    }

    fun start(adsRenderingOptions: VideoAdsRenderingOptions) {
        // compareAndSet lets only the first caller through. Options passed to later calls are
        // ignored.
        if (started.compareAndSet(false, true)) {
            renderingOptions = adsRenderingOptions
            prepareRendering()
            startRendering()
        }
    }

    fun clearCallback() {
        callback?.onFetchReset()
        // After this no fetch result reaches anyone until a new callback is assigned.
        callback = null
    }

    fun onAdResolved(ad: ResolvedAd) {
        // Any Throwable from createOptimized is reported as INTERNAL_ERROR, and the return skips
        // the success call.
        val optimizedAd = try {
            if (ad is TypedOptimizedAd<*>) {
                ad
            } else {
                OptimizedAdWithTracker.createOptimized(ad, adsRequest.vastMacros, renderingOptions)
            }
        } catch (throwable: Throwable) {
            notifyError(ad, LoadException(AdErrorType.INTERNAL_ERROR, throwable))
            return
        }
        callback?.onFetchSucceeded(optimizedAd)
    }

    fun notifyError(ad: ResolvedAd?, error: LoadException) {
        // Failures carry a tracker-wrapped form of the ad built with create rather than
        // createOptimized, or null when there is no ad.
        val optimizedAd = ad?.let { OptimizedAdWithTracker.create(it, adsRequest.vastMacros) }
        callback?.onFetchFailed(optimizedAd, error)
    }
}
