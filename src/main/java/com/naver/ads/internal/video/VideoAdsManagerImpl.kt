/*
 * Wraps a VideoAdsPlayManager behind the VideoAdPlayer interface, forwarding playback commands and
 * relaying its events and errors to listener lists held here. initialize() must succeed before
 * start(); it checks that in-stream requests have a content progress provider and passes this
 * object to the play manager as its event listener. destroy() marks the instance destroyed, clears
 * the listeners and releases the play manager. A later initialize() clears the destroyed mark, but
 * listeners have to be added again.
 */
package com.naver.ads.internal.video

import android.content.Context
import com.naver.ads.NasLogger
import ads.render.AdView
import ads.render.CompanionAdViewGroup2
import ads.render.VideoAdDisplayContainer
import ads.video.AdErrorListener
import ads.video.AdErrorType
import ads.video.AdEvent
import ads.video.LoadException
import ads.video.PlayException
import ads.video.VideoAdException
import ads.video.VideoAdPlayer
import ads.video.VideoAdsRenderingOptions
import com.naver.ads.video.VideoAdsRequest
import ads.video.VideoProgressUpdate
import com.naver.ads.video.vast.ResolvedAd
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

internal class VideoAdsManagerImpl(
    context: Context,
    adsScheduler: AbstractVideoPlayer,
    private val adsRequest: VideoAdsRequest,
    adDisplayContainer: VideoAdDisplayContainer,
) : VideoAdPlayer, VideoAdsPlayManager.AdEventListener {

    companion object {
        private val logTag = VideoAdsManagerImpl::class.java.simpleName
    }

    /**
     * Only getAdProgress reads this; destroy() sets it, and each initialize() that passes the
     * in-stream check clears it.
     */
    private var destroyed = false
    /**
     * Atomic so that initialize() hands control to the play manager at most once until destroy()
     * resets it; start() refuses to run while it is false.
     */
    private val initialized = AtomicBoolean(false)

    private val adsController = VideoAdsPlayManager(context, adsScheduler, adsRequest, adDisplayContainer)

    private val adErrorListeners = ArrayList<AdErrorListener>()
    private val adEventListeners = ArrayList<AdEvent.AdEventListener>()

    override fun onAdEvent(adEvent: AdEvent) {
        // Iterating a copy lets a listener add or remove listeners inside its callback without a
        // ConcurrentModificationException on the ArrayList.
        adEventListeners.toList().forEach {
            it.onVideoAdEvent(adEvent)
        }
    }

    override fun addAdErrorListener(adErrorListener: AdErrorListener) {
        adErrorListeners.add(adErrorListener)
    }

    override fun addAdEventListener(adEventListener: AdEvent.AdEventListener) {
        adEventListeners.add(adEventListener)
    }

    override fun destroy() {
        destroyed = true
        initialized.set(false)
        adErrorListeners.clear()
        adEventListeners.clear()
        adsController.release()
    }

    override fun getAdProgress(): VideoProgressUpdate {
        if (destroyed) {
            // After destroy() the released play manager is not queried, and UNSET is returned
            // instead.
            return VideoProgressUpdate.UNSET
        }

        return adsController.adProgress
    }

    override val currentAd: ResolvedAd?
        get() = adsController.getCurrentAdOrNull()

    override val currentAdControllerView: AdView?
        get() = adsController.getAdViewOrNull()

    override val currentCompanionAdControllerView: CompanionAdViewGroup2?
        get() = adsController.getEndCardViewOrNull()

    override fun initialize(adsRenderingOptions: VideoAdsRenderingOptions) {
        // In-stream ads need the content progress provider; without one, the error goes to the
        // listeners and initialized stays false, so start() will also fail.
        if (adsRequest.inStreamAd) {
            if (adsRequest.contentProgressProvider == null) {
                onAdError(
                    LoadException(
                        AdErrorType.PLAYLIST_NO_CONTENT_TRACKING,
                        "ContentProgressProvider was not configured.",
                    ),
                )
                return
            }
        }
        destroyed = false
        // A second call only logs a warning and leaves the existing setup in place.
        if (initialized.compareAndSet(false, true)) {
            adsController.initialize(adsRenderingOptions, this)
        } else {
            NasLogger.w(logTag, "initialize() can only be called once.")
        }
    }

    override fun onAdError(adError: VideoAdException) {
        adErrorListeners.toList().forEach {
            it.onAdError(adError)
        }
    }

    override fun pause() {
        adsController.pausePlayback()
    }

    override fun removeAdErrorListener(adErrorListener: AdErrorListener) {
        adErrorListeners.remove(adErrorListener)
    }

    override fun removeAdEventListener(adEventListener: AdEvent.AdEventListener) {
        adEventListeners.remove(adEventListener)
    }

    override fun resume() {
        adsController.resumeAd()
    }

    override fun rewind() {
        adsController.rewindAd()
    }

    override fun skip() {
        adsController.skipAd()
    }

    override fun start() {
        // Calling start() before a successful initialize() reports a play error instead of
        // starting playback.
        if (initialized.get().not()) {
            onAdError(
                PlayException(
                    AdErrorType.VIDEO_PLAY_ERROR,
                    "Invalid usage of the API. Should call initialize before calling start.",
                ),
            )
            return
        }
        adsController.startPlayback()
    }

    override fun trackVerificationNotExecuted(vendor: String, error: Int) {
        // The error code is passed as a string under REASON; if no ad is current, nothing is
        // tracked.
        val extra = mapOf("REASON" to "$error")
        adsController.getCurrentAdOrNull()?.let {
            it.trackVerificationNotExecuted(
                it.creative,
                vendor,
                extra,
            )
        }
    }
}
