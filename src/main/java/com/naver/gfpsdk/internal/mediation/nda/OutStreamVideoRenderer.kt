/*
 * Renders a linear VAST video ad inside a native ad's media view and exposes it to the app as a
 * VideoPlayer. Construction checks that the ad has a video request, a video resource and a linear
 * SelectedAd. Each render replaces the view, playback and VideoAdPlayer, then routes player events
 * to the app callbacks, the QoE tracker and the OMID tracker. The last* fields and
 * thumbnailDrawable hold a snapshot taken on pause, suspend, a pause click or completion, and the
 * next render starts the new playback from it. Controller commands reach the player only between
 * render and unrender or release; before that, withApplicableVideo turns them into no-ops.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.view.View
import androidx.core.graphics.toColorInt
import com.naver.ads.NasLogger
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.SelectedAd
import com.naver.ads.video.vast.SelectedAd.Companion.getLinearAspectRatio
import app.ads.core.Assertions
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.AdLoadStatus
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.MediaType
import com.naver.gfpsdk.internal.GfpNativeVideoOptions
import com.naver.gfpsdk.internal.GfpNativeVideoOptions.LeftApplicationBehavior
import com.naver.gfpsdk.internal.GfpNativeVideoOptions.ResolvedAutoPlayBehavior
import com.naver.gfpsdk.internal.VideoPlayer
import com.naver.gfpsdk.internal.mediation.nda.raw.ImageResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.raw.VideoResource
import com.naver.gfpsdk.internal.omid.OmidEventType
import com.naver.gfpsdk.internal.omid.OmidUtils
import com.naver.gfpsdk.internal.omid.OmidVisibilityTracker
import com.naver.gfpsdk.internal.services.adcall.AutoPlayConfig
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import network.NetworkType
import request.NetworkMonitor
import ads.render.FullScreenEvent
import ads.video.AudioFocusController
import ads.video.QuartileEvent
import ads.video.VideoAdPlayer
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoProgressUpdate
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Takes the video request and resources from the resolved ad under the "main_video" keys. The
 * media-type check and the selected-ad lookup run in init, so construction fails early for
 * non-video ads.
 */
@OptIn(MediaTypeExperimental::class)
internal open class OutStreamVideoRenderer(
    resolvedAd: ResolvedAd,
    private val videoOptions: GfpNativeVideoOptions,
    private val autoPlayConfig: AutoPlayConfig,
) : MediaRenderer(
    resolvedAd,
    videoOptions.autoPlayBehaviorProvider,
    autoPlayConfig,
),
    OmidClickInvoker {
    /**
     * The request and resource are each read once under the same asset key and kept as non-null
     * fields. Every render copies this request with the current autoplay and mute state.
     */
    private val videoAdsRequest: VideoAdsRequest = Assertions.checkNotNull(
        resolvedAd.getVideoAdsRequest(
            "main_video",
        ),
    )

    private val videoResource: VideoResource = Assertions.checkNotNull(
        resolvedAd.getResolvedVideoResource(
            "main_video",
        ),
    )

    /**
     * Optional: when absent, the thumbnail wrapper starts with no drawable and
     * getUpdatedThumbnailDrawable can return null.
     */
    private val thumbnailImageResource: ImageResource? =
        resolvedAd.getResolvedImageResource("main_video_thumbnail_image")

    private val blurThumbnailImageResource: ImageResource? =
        resolvedAd.getResolvedImageResource("main_blur_video_thumbnail_image")

    /**
     * The factory from the options wins; the default control view factory is used only when none
     * is set.
     */
    private val adOverlayViewFactory = this.videoOptions.adOverlayViewFactory
        ?: DefaultOutStreamVideoControlView.Factory()

    /**
     * This compares exact classes, so a subclass of ClickableOutStreamVideoControlView.Factory
     * yields false here.
     */
    private val useClickableControlView = adOverlayViewFactory.javaClass ==
        ClickableOutStreamVideoControlView.Factory::class.java

    /**
     * Set through the controller's setCallback, receives every player event, and is cleared in
     * unrender.
     */
    private var videoLifecycleCallbacks: VideoPlayer.Callback? = null

    /**
     * Int.MAX_VALUE means no limit. updatePlaybackRestrictionMillis lowers it to
     * autoPlayConfig.timeInMillis only for Always autoplay off Wi-Fi.
     */
    internal var playbackRestrictionMillis = Int.MAX_VALUE
    /**
     * Once true it stays true for this renderer. It is set by a resume click or by the first
     * AD_PROGRESS past the limit, which lifts the restriction from then on.
     */
    internal var ignorePlaybackRestriction = AtomicBoolean(false)
    /**
     * Set by the controller's stop(). The next play() or pause() clears it and rebuilds playback
     * through updatePlayback instead of resuming.
     */
    private val stopped = AtomicBoolean(false)
    /**
     * This starting value is replaced in init by calculatePlayWhenReady. Afterwards it records
     * whether playback should run when the player is rebuilt or resumed.
     */
    internal var lastPlayWhenReady: Boolean = videoAdsRequest.adWillAutoPlay
    /**
     * UNSET until a pause or suspend captures a position, and reset to UNSET on completion, so the
     * next render starts from the beginning.
     */
    internal var lastAdProgress = VideoProgressUpdate.UNSET
    /**
     * Starts from the SDK-wide mute setting. Each snapshot refreshes it, and isMuted() falls back
     * to it while no playback exists.
     */
    internal var lastMuted = GfpSdk.getSdkProperties().isMuted
    internal var lastEnded = false

    /**
     * One wrapper instance is handed to every playback as its ThumbnailCover. Pause, suspend and
     * completion replace only its inner drawable through setDrawable, so the cover object stays
     * the same across renders.
     */
    internal val thumbnailDrawable: DrawableWrapper =
        object : DrawableWrapper(thumbnailImageResource?.image?.drawable) {}

    /**
     * Follows selectedAd, which a LOADED event can replace, so the value may change after the
     * first render.
     */
    override val aspectRatio: Float
        get() = selectedAd.getLinearAspectRatio()

    override val mediaType: MediaType
        get() = MediaType.VIDEO

    override val blurThumbnailImage: Drawable?
        get() = blurThumbnailImageResource?.image?.drawable

    /**
     * Assigned in init to the first linear SelectedAd and later replaced by the ad carried in a
     * LOADED event.
     */
    private var selectedAd: SelectedAd

    internal var qoeEventTracker: QoeEventTracker? = null

    internal var omidVisibilityTracker: OmidVisibilityTracker? = null

    internal var outStreamVideoView: OutStreamVideoView? = null

    /**
     * Does nothing while no OMID tracker is attached, that is, before a LOADED event attaches one
     * or after disableOmidVisibilityTracker.
     */
    override fun invokeOmidClick() {
        NasLogger.debug(
            LOG_TAG,
            "invokeOmidClick",
        )
        omidVisibilityTracker?.trackVideoEvent(OmidEventType.CLICK)
    }

    /**
     * The base click handling runs first, then the OMID click event is recorded.
     */
    override fun onAdClicked() {
        super.onAdClicked()
        invokeOmidClick()
    }

    /**
     * Overrides the base without calling super and only records the OMID impression, which is
     * skipped when no tracker is attached.
     */
    override fun onAdImpression() {
        NasLogger.debug(
            LOG_TAG,
            "onAdImpression",
        )
        omidVisibilityTracker?.trackImpression()
    }

    /**
     * Resolved again on every read, so the behavior can differ between two calls in the same
     * method.
     */
    private val resolvedAutoPlayBehavior: ResolvedAutoPlayBehavior
        get() = videoOptions.autoPlayBehaviorProvider.resolve()

    /**
     * Always autoplays, Default never does, and OnlyWifi checks the network type at the moment of
     * the call, so its answer can change between renders.
     */
    private fun calculatePlayWhenReady(autoPlayBehavior: ResolvedAutoPlayBehavior): Boolean {
        return when (autoPlayBehavior) {
            is ResolvedAutoPlayBehavior.Always -> true
            is ResolvedAutoPlayBehavior.Default -> false
            is ResolvedAutoPlayBehavior.OnlyWifi -> {
                NetworkMonitor.getNetworkType() == NetworkType.NETWORK_TYPE_WIFI
            }
        }
    }

    /**
     * old and new are not read; the decision uses the currently resolved behavior. If it now
     * autoplays, autoPaused ends up true and lastPlayWhenReady true. Otherwise autoPaused is
     * cleared and the video pauses. pause receives true only when lastPlayWhenReady is already
     * false, so a stored true survives, while a stored false is refreshed from the player.
     */
    override fun onChangeAutoPlayBehaviorInternal(
        old: ResolvedAutoPlayBehavior,
        new: ResolvedAutoPlayBehavior,
    ) {
        updatePlaybackRestrictionMillis()
        if (calculatePlayWhenReady(resolvedAutoPlayBehavior)) {
            lastPlayWhenReady = true
            autoPaused.compareAndSet(false, true)
        } else {
            autoPaused.set(false)
            pause(!lastPlayWhenReady)
        }
    }

    private var videoAdsManager: VideoAdPlayer? = null
    /**
     * Set together with outStreamVideoView in render and nulled by releaseVideo and unrender.
     * Every withApplicableVideo call depends on it.
     */
    internal var videoAdPlayback: OutStreamVideoAdPlayback? = null

    /**
     * Null until render creates the playback and again after release.
     */
    override val audioFocusManager: AudioFocusController?
        get() = videoAdPlayback?.getAudioFocusManager()

    /**
     * The app-facing controller. Commands that touch playback go through withApplicableVideo, so
     * they do nothing before render or after release.
     */
    override val videoController: VideoPlayer = object : VideoPlayer {
        private fun withApplicableVideoController(
            funName: String,
            block: () -> Unit,
        ) {
            // Controller commands other than mute, isMuted, currentFrame, setCallback and
            // adProgress apply only when the behavior is Default. In every other mode they are
            // logged and dropped.
            if (resolvedAutoPlayBehavior == ResolvedAutoPlayBehavior.Default) {
                block()
            } else {
                NasLogger.warn(
                    "GfpNativeVideoController",
                    "GfpNativeVideoController.$funName() can only be processed when GfpNativeVideoOptions.autoPlayBehavior is " +
                        "set to AutoPlayBehavior.None",
                )
            }
        }

        // Reports false when no playback exists, for example before render or after an ad error.
        override fun isPlaying(): Boolean = videoAdPlayback?.isPlaying ?: false

        // Three cases. After stop(), playback is rebuilt and plays only if no obstacle is visible.
        // After the end, it seeks to 0 and resumes even behind an obstacle. Otherwise it resumes
        // only when not obstructed.
        override fun play() {
            withApplicableVideoController("play") {
                withApplicableVideo { videoAdsManager, videoPlayback ->
                    if (stopped.compareAndSet(true, false)) {
                        videoPlayback.updatePlayback(
                            videoAdsManager,
                            !isVisibleObstacle,
                        )
                    } else if (videoPlayback.isEnded) {
                        videoPlayback.seekTo(0)
                        videoAdsManager.resume()
                    } else if (!isVisibleObstacle) {
                        videoAdsManager.resume()
                    }
                }
            }
        }

        // After stop(), playback is rebuilt with play-when-ready false. Otherwise the ended state
        // is recorded before pausing, so a later render can restore it.
        override fun pause() {
            withApplicableVideoController("pause") {
                withApplicableVideo { videoAdsManager, videoPlayback ->
                    if (stopped.compareAndSet(true, false)) {
                        videoPlayback.updatePlayback(
                            videoAdsManager,
                            false,
                        )
                    } else {
                        lastEnded = videoPlayback.isEnded
                        videoAdsManager.pause()
                    }
                }
            }
        }

        // Releases the ads but keeps both player references. stopped makes the next play() or
        // pause() rebuild the playback through updatePlayback.
        override fun stop() {
            withApplicableVideoController("stop") {
                withApplicableVideo { videoAdsManager, videoPlayback ->
                    stopped.set(true)
                    lastEnded = videoPlayback.isEnded
                    videoPlayback.releaseAds(videoAdsManager)
                }
            }
        }

        // Not limited by the autoplay behavior; does nothing only when no playback exists.
        override fun mute(mute: Boolean) {
            videoAdPlayback?.setMuted(mute)
        }

        // Reads the live state from the playback when one exists, else the last snapshot value.
        override fun isMuted(): Boolean = videoAdPlayback?.syncMuted() ?: lastMuted

        // Needs only the playback, not the ads manager, so it also reaches the player after stop()
        // has released the ads.
        override fun seekTo(positionMillis: Long) {
            withApplicableVideoController("seekTo") {
                videoAdPlayback?.seekTo(positionMillis)
            }
        }

        // The block runs synchronously, so frame is already set when it is returned; the result is
        // null when no player exists.
        override fun getCurrentFrame(): Bitmap? {
            var frame: Bitmap? = null
            withApplicableVideo { _, videoPlayback ->
                frame = videoPlayback.getCurrentFrame()
            }
            return frame
        }

        // Stores the callback only. A later call replaces it, and unrender clears it.
        override fun setCallback(callbacks: VideoPlayer.Callback) {
            this@OutStreamVideoRenderer.videoLifecycleCallbacks = callbacks
        }

        // Forwards the event only when the current ad has a controller view; otherwise it is
        // dropped silently.
        override fun dispatchUserActivationPlayerEvent(event: FullScreenEvent) {
            withApplicableVideoController("dispatchUserActivationPlayerEvent") {
                withApplicableVideo { videoAdsManager, _ ->
                    videoAdsManager.currentAdControllerView?.dispatchEvent(event)
                }
            }
        }

        // Returns UNSET instead of null while no playback exists.
        override fun getAdProgress(): VideoProgressUpdate = videoAdPlayback?.getAdProgress() ?: VideoProgressUpdate.UNSET
    }

    /**
     * Both Assertions calls reject the ad before any view work. selectedAd must be assigned here
     * because its declaration has no initializer. It takes the first resolved ad that is a
     * SelectedAd and linear.
     */
    init {
        val mediaType = resolvedAd.mediaType
        Assertions.checkArgument(mediaType == NativeAsset.MediaType.VIDEO, "Invalid media type. $mediaType")
        updatePlaybackRestrictionMillis()
        lastPlayWhenReady = calculatePlayWhenReady(resolvedAutoPlayBehavior)
        val resolvedAds = videoResource.resolvedVast.resolvedAds
        Assertions.checkNotEmpty(resolvedAds, "resolvedAds")
        selectedAd = Assertions.checkNotNull(
            resolvedAds.filterIsInstance<SelectedAd>().firstOrNull { it.isLinear },
        )
    }

    /**
     * Rebuilds everything on each call. Any previous view, OMID tracker and VideoAdPlayer are
     * replaced, and the new player is configured from the snapshot fields so that playback
     * continues where it stopped.
     */
    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderer.Callback,
    ) {
        super.render(
            context,
            renderingOptions,
            callback,
        )

        val mediaView = renderingOptions.mediaView
        val videoView = OutStreamVideoView(
            context,
            useClickableControlView,
        ).also {
            it.aspectRatio = aspectRatio
            it.videoAdPlayback.setBackgroundColor(Color.TRANSPARENT)
            it.videoAdPlayback.setSaveLastFrameOnSuspend(videoOptions.useLastFrameAsThumbnail)
        }

        // Removes the view from an earlier render first, so repeated renders leave one video view
        // in the media view.
        outStreamVideoView?.let {
            mediaView.removeView(
                it,
            )
        }
        mediaView.addView(videoView)

        NdaUtils.configureOutStreamVideoCache()

        val videoPlayback = videoView.videoAdPlayback
        // autoPaused wins over the stored flag: with autoPaused true the new player never
        // autoplays, even when lastPlayWhenReady is true.
        val videoAdsRequest = videoAdsRequest.copy(
            adWillAutoPlay = if (!autoPaused.get()) lastPlayWhenReady else false,
            adWillPlayMuted = lastMuted,
        )

        // Uses the unchanged playbackRestrictionMillis and the stored position, so the autoplay
        // notice matches the state before the rebuild.
        videoView.setAutoPlayNotice(
            playbackRestrictionMillis,
            lastAdProgress.currentTimeMillis,
            videoAdsRequest.adWillAutoPlay,
        )

        // The dim overlay color is passed only when the rendering options ask for it; otherwise
        // initialize receives null.
        val overlayColor = if (renderingOptions.enableMediaOverlayDim) {
            DIMMED_COLOR.toColorInt()
        } else {
            null
        }

        // The SDK buffer durations are copied with the back-buffer length from the video options
        // and used only for this playback.
        val mediaBufferDurations = GfpSdk.getSdkProperties().bufferDurationsMs
            .copy(videoOptions.backBufferDurationMillis)

        // Starts the new playback from the snapshot: stored position, ended flag and the shared
        // thumbnail wrapper as its cover.
        videoPlayback.initialize(
            videoAdsRequest,
            lastAdProgress,
            mediaBufferDurations,
            OutStreamVideoAdPlayback.CoverOption.ThumbnailCover(thumbnailDrawable),
            overlayColor,
            lastEnded,
        )
        // These references are published only after initialize, so withApplicableVideo cannot
        // reach a half-built playback from this render.
        outStreamVideoView = videoView
        videoAdPlayback = videoPlayback

        videoPlayback.setAspectRatio(aspectRatio)

        // duration takes the last linear creative of the selected ad. runCatching turns a missing
        // creative, where last() throws on an empty list, into 0L.
        videoOptions.qoeTrackingInfo?.let {
            val duration = runCatching {
                selectedAd.creatives.filterIsInstance<ResolvedLinear>().last().duration
            }.getOrDefault(0L)
            qoeEventTracker = QoeEventTracker(
                qoeTrackingInfo = it,
                duration = duration,
            )
        }

        // The old tracker and manager must be torn down before this.videoAdsManager is
        // overwritten; otherwise the previous player would keep running with no reference left to
        // destroy it.
        disableOmidVisibilityTracker()
        this.videoAdsManager?.destroy()
        val videoAdsManager = VideoAdPlayer.create(
            context,
            videoAdsRequest,
            videoResource.resolvedVast,
            videoPlayback.createAdDisplayContainer(),
        )

        this.videoAdsManager = videoAdsManager

        // On any player error the tracker and player are released before the error is reported.
        // The error code name is used as the code, with a fixed message when the error has none.
        videoAdsManager.addAdErrorListener {
            NasLogger.warn(
                LOG_TAG,
                "adError. $it",
            )
            disableOmidVisibilityTracker()
            releaseVideo()
            onAdError(
                GfpError(
                    AdErrorType.NATIVE_RENDERING_ERROR,
                    it.errorCode.name,
                    it.message ?: "Failed to render Out stream video ad.",
                    AdLoadStatus.ERROR,
                ),
            )
        }

        // The app callback sees every event type, including ones that fall into the empty else
        // branch below.
        videoAdsManager.addAdEventListener { adEvent ->
            val (ad, event) = adEvent.ad to adEvent.type
            videoLifecycleCallbacks?.onPlayerEvent(event)
            when (event) {
                // The event's ad replaces selectedAd, and the aspect ratio is applied again before
                // start. OMID is attached to the new view. If the playback was released before the
                // tracker is delivered, the tracker is dropped.
                QuartileEvent.LOADED -> {
                    ad?.let {
                        selectedAd = it
                        videoAdPlayback?.setAspectRatio(it.getLinearAspectRatio())
                    }
                    this.videoAdsManager?.start()
                    outStreamVideoView?.also {
                        OmidUtils.attachTracking(
                            it,
                            this.videoAdsManager?.currentAd,
                            this.videoAdsManager,
                        ) { tracker ->
                            if (videoAdPlayback == null) {
                                NasLogger.warn(
                                    LOG_TAG,
                                    "videoPlayback is null, skipping OMID tracker setup",
                                )
                                return@attachTracking
                            }
                            omidVisibilityTracker = tracker
                            enableOmidVisibilityTracker(renderingOptions.friendlyObstructionViews)
                        }
                    }
                }

                // Duration is truncated to whole seconds by integer division, for example 15750 ms
                // gives 15 and then 15.0f. Volume is 0 when muted and 1 otherwise.
                QuartileEvent.STARTED -> {
                    videoLifecycleCallbacks?.onPlay()
                    qoeEventTracker?.startTracking()
                    val duration = videoAdPlayback?.getAdProgress()?.durationTimeMillis ?: 0L
                    val volume = if (videoAdPlayback?.syncMuted() ?: false) 0f else 1f
                    omidVisibilityTracker?.updateVideoGeometry((duration / 1000).toFloat(), volume)
                }

                QuartileEvent.RESUMED -> {
                    videoLifecycleCallbacks?.onPlay()
                    qoeEventTracker?.startTracking()
                    omidVisibilityTracker?.trackVideoEvent(OmidEventType.VD_RESUME)
                }

                QuartileEvent.PAUSED -> {
                    videoLifecycleCallbacks?.onPause()
                    qoeEventTracker?.trackingPauseEvent()
                    omidVisibilityTracker?.trackVideoEvent(OmidEventType.VD_PAUSE)
                }

                // Takes the same snapshot as pause(), but forces lastPlayWhenReady false, so
                // resume() does not restart a video the user paused.
                QuartileEvent.PAUSE_CLICKED -> {
                    withApplicableVideo { _, videoPlayback ->
                        lastAdProgress = videoPlayback.getAdProgress()
                        thumbnailDrawable.setDrawable(getUpdatedThumbnailDrawable(videoPlayback))
                        lastMuted = videoPlayback.syncMuted()
                        lastPlayWhenReady = false
                        lastEnded = videoPlayback.isEnded
                    }
                }

                // A user resume lifts the autoplay limit for good: the flag is set, and the
                // recalculation returns playbackRestrictionMillis to Int.MAX_VALUE.
                QuartileEvent.RESUME_CLICKED -> {
                    lastPlayWhenReady = true
                    ignorePlaybackRestriction.set(true)
                    updatePlaybackRestrictionMillis()
                }

                QuartileEvent.REWIND_CLICKED -> {
                    lastPlayWhenReady = true
                }

                QuartileEvent.MUTED -> {
                    videoLifecycleCallbacks?.onMuteChanged(true)
                    omidVisibilityTracker?.trackVideoEvent(OmidEventType.VD_VOLUME_CHANGE, 0f)
                }

                QuartileEvent.UNMUTED -> {
                    videoLifecycleCallbacks?.onMuteChanged(false)
                    omidVisibilityTracker?.trackVideoEvent(OmidEventType.VD_VOLUME_CHANGE, 1f)
                }

                // Rechecks the limit and pauses once when it is passed. With a limit of 10000 and
                // progress at 10250, compareAndSet flips the flag and the player pauses. The next
                // update resets the limit to Int.MAX_VALUE, so it does not pause again. Inside the
                // block, videoAdsManager is the field's value, which shadows the local.
                QuartileEvent.AD_PROGRESS -> {
                    updatePlaybackRestrictionMillis()
                    val adProgress = videoAdsManager.adProgress
                    withApplicableVideo { videoAdsManager, videoAdsPlayback ->
                        val time = adProgress.currentTimeMillis
                        // The non-null assertion depends on outStreamVideoView being set whenever
                        // withApplicableVideo finds both player references.
                        outStreamVideoView!!.setAutoPlayNotice(
                            playbackRestrictionMillis,
                            time,
                            videoAdsPlayback.getPlayWhenReady(),
                        )
                        if (time > playbackRestrictionMillis &&
                            ignorePlaybackRestriction.compareAndSet(false, true)
                        ) {
                            videoAdsManager.pause()
                        }
                    }
                    videoLifecycleCallbacks?.onProgressChanged(adProgress)
                    qoeEventTracker?.updateCurrentAdPosition(adProgress)
                }

                QuartileEvent.AD_CLICKED -> {
                    onAdClicked()
                }

                // When the player reports that a click had no effect, the "main_video" link, if
                // any, is opened through the link click handler.
                QuartileEvent.AD_CLICKED_BUT_NOT_WORK -> {
                    @OptIn(ObsoleteLinkOpenerApi::class)
                    resolvedAd.getLinkableResource("main_video")?.link?.let {
                        LinkClickActions.handleLinkClick(
                            prepareLinkClickHandler(),
                            context,
                            it,
                        )
                    }
                }

                QuartileEvent.FIRST_QUARTILE -> {
                    omidVisibilityTracker?.trackVideoEvent(OmidEventType.VD_1Q)
                }

                QuartileEvent.MID_POINT -> {
                    omidVisibilityTracker?.trackVideoEvent(OmidEventType.VD_MID)
                }

                QuartileEvent.THIRD_QUARTILE -> {
                    omidVisibilityTracker?.trackVideoEvent(OmidEventType.VD_3Q)
                }

                // Progress resets to UNSET so that the next render starts from the beginning. The
                // thumbnail comes from the playback created in this render, not from the current
                // field.
                QuartileEvent.COMPLETED -> {
                    lastPlayWhenReady = false
                    lastAdProgress = VideoProgressUpdate.UNSET
                    thumbnailDrawable.setDrawable(getUpdatedThumbnailDrawable(videoPlayback))
                    videoLifecycleCallbacks?.onCompleted()
                    qoeEventTracker?.trackingCompleteEvent()
                    omidVisibilityTracker?.trackVideoEvent(OmidEventType.VD_COMPLETE)
                }

                else -> {
                    // no-op
                }
            }
        }

        // Defaults to 8000 ms when the request carries no extra bundle.
        val loadVideoTimeoutMillis = videoAdsRequest.extra?.getLong("video_load_timeout") ?: 8000L
        // autoPrepareNextAd is false. Playback starts only when the LOADED handler calls start().
        videoAdsManager.initialize(
            VideoAdsRenderingOptions(
                loadVideoTimeout = loadVideoTimeoutMillis,
                adOverlayViewFactory = adOverlayViewFactory,
                clickHandler = clickHandler,
                autoPrepareNextAd = false,
            ),
        )

        enableAudioFocusManager()
    }

    /**
     * Each friendly obstruction is registered with its position in the set as the index. load()
     * runs only after all obstructions are added, and nothing happens without a tracker.
     */
    internal fun enableOmidVisibilityTracker(friendlyObstructionViews: Set<View>? = null) {
        omidVisibilityTracker?.also { tracker ->
            friendlyObstructionViews?.forEachIndexed { index, view ->
                tracker.addServiceObstruction(
                    view,
                    index,
                )
            }
            tracker.load()
        }
    }

    /**
     * Finishes the tracker and drops the reference, so later OMID calls become no-ops until a new
     * LOADED event attaches another tracker.
     */
    private fun disableOmidVisibilityTracker() {
        omidVisibilityTracker?.finishTracking()
        omidVisibilityTracker = null
    }

    /**
     * Takes the full snapshot used by the next render: position, thumbnail, mute and ended state.
     * When updatePlayWhenReady is false, the stored play flag is left as is.
     */
    override fun pause(updatePlayWhenReady: Boolean) {
        withApplicableVideo { videoAdsManager, videoPlayback ->
            if (updatePlayWhenReady) {
                lastPlayWhenReady = videoPlayback.getPlayWhenReady()
            }
            lastAdProgress = videoPlayback.getAdProgress()
            thumbnailDrawable.setDrawable(getUpdatedThumbnailDrawable(videoPlayback))
            lastMuted = videoPlayback.syncMuted()
            lastEnded = videoPlayback.isEnded
            videoAdsManager.pause()
        }
    }

    /**
     * With useLastFrameAsThumbnail set, it returns the current frame, or null when no frame is
     * available. Otherwise it returns the static thumbnail, which may also be null.
     */
    internal fun getUpdatedThumbnailDrawable(videoPlayback: OutStreamVideoAdPlayback): Drawable? {
        return if (videoOptions.useLastFrameAsThumbnail) {
            videoPlayback.getCurrentFrame()?.let {
                BitmapDrawable(
                    videoPlayback.resources,
                    it,
                )
            }
        } else {
            thumbnailImageResource?.image?.drawable
        }
    }

    /**
     * Resumes only if the last recorded intent was to play; a user-paused or completed video stays
     * paused.
     */
    override fun resume() {
        withApplicableVideo { videoAdsManager, _ ->
            if (lastPlayWhenReady) {
                videoAdsManager.resume()
            }
        }
    }

    /**
     * Acts only for behaviors that are LeftApplicationAware. A non-null forcePlayWhenReady
     * overrides the stored intent.
     */
    override fun restore(forcePlayWhenReady: Boolean?) {
        withAutoPlayBySdk { autoPlayBySdk ->
            val playWhenReady: Boolean = forcePlayWhenReady ?: lastPlayWhenReady
            when (autoPlayBySdk.leftApplicationBehavior) {
                LeftApplicationBehavior.USE_PAUSE_RESUME -> {
                    if (playWhenReady) {
                        autoPaused.set(false)
                        this.resume()
                    }
                }

                LeftApplicationBehavior.USE_SUSPEND_RESTORE -> {
                    withApplicableVideo { videoAdsManager, videoPlayback ->
                        if (!playWhenReady && lastPlayWhenReady) {
                            autoPaused.set(true)
                        }
                        videoPlayback.updatePlayback(
                            videoAdsManager,
                            playWhenReady,
                        )
                    }
                }
            }
        }
    }

    /**
     * PAUSE_RESUME pauses and refreshes the stored play flag from the player. SUSPEND_RESTORE
     * snapshots the same state and suspends the ads; restore later rebuilds them through
     * updatePlayback.
     */
    override fun suspend() {
        withAutoPlayBySdk { autoPlayBySdk ->
            when (autoPlayBySdk.leftApplicationBehavior) {
                LeftApplicationBehavior.USE_PAUSE_RESUME -> {
                    autoPaused.set(true)
                    pause(true)
                }

                LeftApplicationBehavior.USE_SUSPEND_RESTORE -> {
                    withApplicableVideo { videoAdsManager, videoPlayback ->
                        lastAdProgress = videoPlayback.getAdProgress()
                        thumbnailDrawable.setDrawable(getUpdatedThumbnailDrawable(videoPlayback))
                        lastMuted = videoPlayback.syncMuted()
                        lastEnded = videoPlayback.isEnded
                        videoPlayback.suspendAds(videoAdsManager)
                    }
                }
            }
        }
    }

    /**
     * Releases the player, then clears the callbacks, the view reference and the QoE tracker. A
     * later render builds them all again from the snapshot.
     */
    override fun unrender() {
        super.unrender()
        releaseVideo()
        videoLifecycleCallbacks = null
        outStreamVideoView = null
        videoAdPlayback = null
        qoeEventTracker?.destroy()
        qoeEventTracker = null
    }

    /**
     * The order matters: the OMID tracker finishes before the player it observes is destroyed.
     * outStreamVideoView is left for unrender to clear.
     */
    private fun releaseVideo() {
        disableOmidVisibilityTracker()
        videoAdPlayback?.clearLastFrame()
        videoAdPlayback = null
        videoAdsManager?.destroy()
        videoAdsManager = null
    }

    /**
     * Resets to no limit, then limits only when all three conditions hold. For example, with
     * Always on a cellular network and no user resume yet, the limit becomes
     * autoPlayConfig.timeInMillis.
     */
    private fun updatePlaybackRestrictionMillis() {
        playbackRestrictionMillis = Int.MAX_VALUE
        if (resolvedAutoPlayBehavior is ResolvedAutoPlayBehavior.Always &&
            !ignorePlaybackRestriction.get() &&
            NetworkMonitor.getNetworkType() != NetworkType.NETWORK_TYPE_WIFI
        ) {
            playbackRestrictionMillis = autoPlayConfig.timeInMillis
        }
    }

    /**
     * Runs the block only when both the manager and the playback exist; otherwise the call is
     * skipped without notice.
     */
    internal fun withApplicableVideo(
        block: (videoAdsManager: VideoAdPlayer, videoPlayback: OutStreamVideoAdPlayback) -> Unit,
    ) {
        val videoAdsManager = videoAdsManager ?: return
        val videoPlayback = videoAdPlayback ?: return
        block(videoAdsManager, videoPlayback)
    }

    /**
     * Behaviors that are not LeftApplicationAware skip the block, which makes suspend and restore
     * no-ops for them.
     */
    private fun withAutoPlayBySdk(
        block: (ResolvedAutoPlayBehavior.LeftApplicationAware) -> Unit,
    ) {
        val autoPlayBySdk = resolvedAutoPlayBehavior as? ResolvedAutoPlayBehavior.LeftApplicationAware
        if (autoPlayBySdk != null) {
            block(autoPlayBySdk)
        }
    }

    companion object {
        private val LOG_TAG: String = OutStreamVideoRenderer::class.java.simpleName
        private const val DIMMED_COLOR = "#14000000"
    }
}
