/*
 * Needs a video ads request and a resolved video resource under the main-video key, both checked
 * non-null when the renderer is built. On render it adds an out-stream playback view to the media
 * view and creates a player over it, with the companion slot in the same media view. Player events
 * map to callback events: LOADED starts playback, STARTED records the start time and reports start
 * then impression, COMPLETED reports complete, and a close request posts closeFullScreenAd.
 * Afterwards the host drives the player through onAdShown and onAdHidden, configuration changes
 * and the reward verification results, and destroyResources releases it.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import ads.render.AdSlot
import ads.video.QuartileEvent
import ads.video.VideoAdPlayer
import ads.video.VideoAdsRenderingOptions
import app.ads.core.Assertions
import com.naver.ads.NasLogger
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.mediation.RewardStatus
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.BaseAdRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Written from its callers (`FullScreenAd`, the NDA rewarded and interstitial adapters): plays the
 * full-screen ad's resolved VAST ("main_video") in the layout's media view, with the full-screen
 * view groups as its overlay and companion views, and turns the player's events into the
 * full-screen ad events the adapters handle (start, impression, complete, closed, clicked).
 */
internal class FullScreenVideoRenderer(
    resolvedAd: ResolvedAd,
    private val fullScreenType: FullScreenAd.FullScreenType,
    private val fullScreenAdOption: FullScreenAd.FullScreenAdOption,
) : BaseAdRenderer<MediaRenderingOptions>(resolvedAd) {

    /**
     * Both values are checked when the renderer is built, so render uses them without null checks.
     */
    private val videoAdsRequest = Assertions.checkNotNull(resolvedAd.getVideoAdsRequest(MAIN_VIDEO))
    private val videoResource = Assertions.checkNotNull(resolvedAd.getResolvedVideoResource(MAIN_VIDEO))

    private var videoAdPlayback: OutStreamVideoAdPlayback? = null
    private var videoAdPlayer: VideoAdPlayer? = null
    /**
     * Zero means the video has not started, and closeFullScreenAd then reports an elapsed time of
     * 0.
     */
    private var startedAtMillis: Long = 0L
    /**
     * Makes the close report one-shot across repeated close requests.
     */
    private val closed = AtomicBoolean(false)

    /**
     * Error type for player errors: interstitial video reports an interstitial rendering error,
     * and every other full-screen type reports a rewarded one.
     */
    private val renderingErrorType: AdErrorType
        get() = if (fullScreenType == FullScreenAd.FullScreenType.INTERSTITIAL_VIDEO) {
            AdErrorType.INTERSTITIAL_RENDERING_ERROR
        } else {
            AdErrorType.REWARDED_RENDERING_ERROR
        }

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: AdRenderer.Callback) {
        super.render(context, renderingOptions, callback)
        val mediaView = renderingOptions.mediaView
        val playback = OutStreamVideoAdPlayback(context)
        mediaView.addView(playback)
        playback.initialize(videoAdsRequest)
        videoAdPlayback = playback

        // The companion slot's container is the media view itself, so a companion group built for
        // this slot adds itself there, next to the playback.
        val companionAdSlot = AdSlot.create(AdSlot.WRAP_CONTENT, AdSlot.WRAP_CONTENT, mediaView)
        val player = VideoAdPlayer.create(
            context,
            videoAdsRequest,
            videoResource.resolvedVast,
            playback.createAdDisplayContainer(companionAdSlot),
        )
        videoAdPlayer = player

        // Every player error reaches onAdError with the error code's name and the error's message.
        player.addAdErrorListener { error ->
            NasLogger.warn(LOG_TAG, "adError. $error")
            onAdError(GfpError.create(renderingErrorType, error.errorCode.name, error.message))
        }
        player.addAdEventListener { adEvent ->
            when (adEvent.type) {
                // Playback starts as soon as the player reports loaded; nothing else in this class
                // starts it.
                QuartileEvent.LOADED -> player.start()
                QuartileEvent.STARTED -> {
                    // elapsedRealtime is monotonic, so the elapsed time at close is not affected
                    // by changes to the wall clock.
                    startedAtMillis = SystemClock.elapsedRealtime()
                    callback.onAdEvent(createAdEvent(AdEvent.AdEventType.FULL_SCREEN_AD_START))
                    callback.onAdEvent(createAdEvent(AdEvent.AdEventType.FULL_SCREEN_AD_IMPRESSION))
                }
                QuartileEvent.AD_CLICKED -> onAdClicked()
                QuartileEvent.COMPLETED -> callback.onAdEvent(createAdEvent(AdEvent.AdEventType.FULL_SCREEN_AD_COMPLETE))
                // The close makes the adapters destroy this player, so it runs once the player's
                // dispatch of this event has returned (its listener list is being iterated).
                QuartileEvent.AD_CLOSE_REQUESTED -> mediaView.post { closeFullScreenAd() }
                else -> Unit
            }
        }
        // Listeners are added before initialize. Initialize hands the player the full-screen
        // overlay and companion view factories and this renderer's click handler.
        player.initialize(
            VideoAdsRenderingOptions(
                adOverlayViewFactory = FullScreenAd.VideoViewFactory(fullScreenType, fullScreenAdOption),
                companionAdViewFactory = FullScreenAd.CompanionViewFactory(fullScreenType),
                clickHandler = clickHandler,
            ),
        )
    }

    /**
     * Reports the close once, with the time since the video started (0 when it never started).
     */
    fun closeFullScreenAd() {
        if (!closed.compareAndSet(false, true)) return
        // Example: a start at 10,000 ms and a close at 25,500 ms report "15500"; if the video
        // never started, the report is "0".
        val elapsedTime = if (startedAtMillis > 0L) SystemClock.elapsedRealtime() - startedAtMillis else 0L
        // With no callback set, the close is still marked done but nothing is reported.
        callback?.onAdEvent(
            createAdEvent(
                AdEvent.AdEventType.FULL_SCREEN_AD_CLOSED,
                mapOf(FullScreenAd.CLOSE_EVENT_ELAPSED_TIME to elapsedTime.toString()),
            ),
        )
    }

    /**
     * Both of these do nothing before render or after destroyResources, since the player reference
     * is null then.
     */
    fun onAdShown() {
        videoAdPlayer?.resume()
    }

    fun onAdHidden() {
        videoAdPlayer?.pause()
    }

    fun dispatchConfigurationChanged(newConfig: Configuration) {
        videoAdPlayback?.dispatchConfigurationChanged(newConfig)
    }

    fun destroyResources() {
        videoAdPlayer?.destroy()
        // Clearing the references makes later show, hide, configuration and reward calls do
        // nothing.
        videoAdPlayer = null
        videoAdPlayback = null
    }

    fun onSuccessServerRewardVerification() {
        dispatchRewardStatus(RewardStatus.SUCCESS)
    }

    fun onFailedServerRewardVerification(error: GfpError) {
        NasLogger.debug(LOG_TAG, "reward verification failed: $error")
        // A failed verification and a verification error both dispatch FAIL; only a failure's
        // error is logged.
        dispatchRewardStatus(RewardStatus.FAIL)
    }

    fun onReceiveErrorServerRewardVerification() {
        dispatchRewardStatus(RewardStatus.FAIL)
    }

    /**
     * The reward video's overlay and companion views show the verification result on their close
     * buttons.
     */
    private fun dispatchRewardStatus(rewardStatus: RewardStatus) {
        // Without a player, before render or after destroy, the status is dropped.
        val player = videoAdPlayer ?: return
        // Only the current overlay and companion views that implement RewardVideoCallback receive
        // the status.
        listOf(player.currentAdControllerView, player.currentCompanionAdControllerView)
            .filterIsInstance<RewardVideoCallback>()
            .forEach { it.onAdVerificationEvent(rewardStatus, true) }
    }

    /**
     * Base unrender runs first, then the player is destroyed.
     */
    override fun unrender() {
        super.unrender()
        destroyResources()
    }

    private companion object {
        const val LOG_TAG = "FullScreenVideoRenderer"
        const val MAIN_VIDEO = "main_video"
    }
}
