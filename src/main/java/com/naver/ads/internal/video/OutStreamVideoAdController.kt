/*
 * Drives out-stream video ad playback: it builds a display container from the given playback and
 * slot, and creates an ads loader on it. When ads load, onAdsLoaded keeps the returned player,
 * attaches the caller's and the logging listeners, and initializes the player with the rendering
 * options saved by the last request. onAdEvent then starts the ad once it is loaded, skips it when
 * closing is requested, and releases the player and loader after all ads complete. The lifecycle
 * methods forward to the current player and do nothing before one has loaded.
 */
package com.naver.ads.internal.video

import android.content.Context
import ads.render.AdPlayer
import ads.render.AdSlot
import ads.render.VideoAdDisplayContainer
import videoads.AdErrorListener
import videoads.AdPlaybackMode
import ads.video.QuartileEvent
import videoads.VideoAdEvent
import ads.video.VideoAdException
import ads.video.VideoAdPlayer
import ads.video.VideoAdsManager
import ads.video.VideoAdsRenderingOptions
import com.naver.ads.NasLogger
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.BufferDurationsMs
import com.naver.ads.video.player.OutStreamVideoAdPlayback

class OutStreamVideoAdController(
    context: Context,
    private val adPlayback: OutStreamVideoAdPlayback,
    adSlot: AdSlot?,
    private val errorListener: AdErrorListener?,
    private val eventListener: VideoAdEvent.Listener?
) : AdPlayer {

    companion object {
        val logTag = OutStreamVideoAdController::class.java.simpleName

        @JvmStatic
        fun logAdError(videoAdError: VideoAdException) {
            NasLogger.warn(logTag, "Ad Error: ${videoAdError.message}")
        }

        @JvmStatic
        fun logAdErrorMessage(videoAdError: VideoAdException) {
            NasLogger.warn(logTag, "Ad Error: ${videoAdError.message}")
        }

    }

    private val playbackWrapper: VideoAdDisplayContainer = adPlayback.createAdDisplayContainer(adSlot)

    /**
     * Both the caller's error listener, when given, and the logging listener receive loader
     * errors.
     */
    private val adsLoader = VideoAdsManager.FACTORY.create(context, playbackWrapper).apply {
        errorListener?.let(this::addAdErrorListener)
        addAdErrorListener(::logAdError)
    }

    private val adsLoadedListener = VideoAdsManager.AdsLoadedListener(::onAdsLoaded)

    private var renderingSettings: VideoAdsRenderingOptions? = null

    /**
     * Null until ads load. It is reset to null by destroy and after all ads complete.
     */
    var adsManager: VideoAdPlayer? = null
        private set

    init {
        adsLoader.addAdsLoadedListener(adsLoadedListener)
    }

    /**
     * The player is destroyed before the loader is released.
     */
    override fun destroy() {
        adPlayback.reset()
        adsManager?.destroy()
        adsManager = null
        adsLoader.release()
    }

    override fun pause() {
        adsManager?.pause()
    }

    /**
     * Passing null options makes onAdsLoaded fall back to a default VideoAdsRenderingOptions.
     */
    override fun requestAndPlayAds(adsRequest: VideoAdsRequest) {
        requestAndPlayAds(adsRequest, null)
    }

    override fun restore() {
        adsManager?.let(adPlayback::updatePlayback)
    }

    override fun resume() {
        adsManager?.resume()
    }

    override fun suspend() {
        adsManager?.let(adPlayback::suspendAds)
    }

    internal fun onAdsLoaded(videoAdPlayer: VideoAdPlayer) {
        this.adsManager = videoAdPlayer
        videoAdPlayer.apply {
            errorListener?.let(::addAdErrorListener)
            addAdErrorListener(::logAdErrorMessage)
            eventListener?.let(::addAdEventListener)
            addAdEventListener(::onAdEvent)
            // The options are read here, so they must be stored before requestAds is called.
            initialize(renderingSettings ?: VideoAdsRenderingOptions())
        }
    }

    override fun requestAndPlayAds(
        adsRequest: VideoAdsRequest,
        renderingOptions: VideoAdsRenderingOptions?
    ) {
        adPlayback.initialize(adsRequest, AdPlaybackMode.OUT_STREAM, BufferDurationsMs())
        renderingSettings = renderingOptions
        // Any player from an earlier request is destroyed before the new request.
        adsManager?.destroy()
        adsLoader.requestAds(adsRequest)
    }

    fun onAdEvent(videoAdEvent: VideoAdEvent) {
        when (videoAdEvent.type) {
            QuartileEvent.LOADED -> {
                adsManager?.start()
            }
            QuartileEvent.AD_CLOSE_REQUESTED -> {
                adsManager?.skip()
            }
            // After this the loader is released, so a later requestAndPlayAds reuses a released
            // loader.
            QuartileEvent.ALL_ADS_COMPLETED -> {
                adsManager?.destroy()
                adsManager = null
                adsLoader.release()
            }
            else -> Unit
        }
    }
}
