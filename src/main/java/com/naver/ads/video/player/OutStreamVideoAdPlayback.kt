/*
 * Hosts an out-stream video ad in a FrameLayout: it inflates a texture view, a thumbnail, a
 * buffering spinner, a dim layer and an overlay, and drives a VideoPlayer bound to that texture.
 * The ad SDK reaches it through the AdVideoPlayer2 object built in init (prepare, resume, pause,
 * release). The private playerListener turns player state changes into cover updates and listener
 * callbacks. The fields adMediaInfo, playWhenReady, muted, adProgress, playerState and coverOption
 * are shared by all of these, which lets suspendAds and releaseAds save playback and lets
 * updatePlayback restore it. initialize attaches the listener and sets the first cover, and
 * clearLastFrame resets every one of these fields and detaches the listener.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.annotation.VisibleForTesting

import ads.render.AdSlot
import ads.render.PlaybackState as PlayerState
import ads.render.TransformOption
import ads.render.VideoAdDisplayContainer
import ads.vast.model.ResolvedAdMediaInfo
import ads.video.AdErrorType
import ads.video.AudioFocusController
import ads.video.PlayException
import ads.video.PlaybackState
import video.R
import ads.video.VideoAdPlayer
import ads.video.VideoProgressUpdate

import app.ads.core.ViewMeasure

import com.naver.ads.NasLogger
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAdPodInfo

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmOverloads

class OutStreamVideoAdPlayback @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Copy-on-write, because a listener may remove itself while being told of an event (the play
     * manager stops listening when the ad ends).
     */
    private val listeners = CopyOnWriteArrayList<AdVideoPlayer2.AdPlayerListener>()
    /**
     * The surface the player renders into; its measured size sets the size of the whole view in
     * onMeasure.
     */
    @VisibleForTesting
    internal val textureView: ResizableTextureView
    @VisibleForTesting
    internal val bufferingView: ProgressBar
    /**
     * The cover image; setTransformOptions gives it the same transform as the texture, so it lines
     * up with the video.
     */
    @VisibleForTesting
    internal val thumbnailView: TransformImageView
    private val player: VideoPlayer
    private val dimmedView: View
    private val overlayView: ViewGroup
    /**
     * The bridge handed to the ad SDK through the display containers; its methods act on this
     * view's player and saved state.
     */
    private val adPlayer: AdVideoPlayer2

    /**
     * Set only by adPlayer.prepare and cleared by clearLastFrame. While it is null, player events
     * reach no listener, seekTo returns false, getAdProgress returns the stored value and
     * updatePlayback reloads nothing.
     */
    private var adMediaInfo: ResolvedAdMediaInfo? = null

    /**
     * The saved autoplay intent: it comes from adWillAutoPlay in initialize and is snapshotted by
     * suspendAds and getPlayWhenReady. It is used by prepare, and by updatePlayback when no
     * override is given.
     */
    private var playWhenReady: Boolean = false
    private var muted: Boolean = false
    @VisibleForTesting
    var firstFrameRendered: Boolean = false
        internal set
    /**
     * The last known progress; getAdProgress refreshes it from the player whenever media is
     * prepared. Saved copies carry bufferedTimeMillis -1.
     */
    private var adProgress: VideoProgressUpdate = VideoProgressUpdate.UNSET
    /**
     * This view's own record of playback, kept apart from the player's state so a PLAYING event
     * can be told apart as a first play or a resume.
     */
    private var playerState = PlaybackState.STATE_NONE
    private var coverOption: CoverOption = CoverOption.NoCover

    val isPlaying: Boolean get() = player.isPlaying

    val isEnded: Boolean get() = playerState == PlaybackState.STATE_ENDED

    sealed interface CoverOption {
        object NoCover : CoverOption
        class ThumbnailCover @JvmOverloads constructor(
            val drawable: Drawable?,
            val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
        ) : CoverOption
    }

    /**
     * The cover being asked for; decideType combines it with the current coverOption to pick what
     * is actually shown, where null means no cover.
     */
    enum class CoverState {
        /**
         * A ThumbnailCover with a drawable shows the thumbnail, and one without a drawable falls
         * back to the spinner. NoCover shows nothing.
         */
        THUMBNAIL_OR_BUFFERING {
            override fun decideType(option: CoverOption): CoverType? {
                return when (option) {
                    is CoverOption.NoCover -> null
                    is CoverOption.ThumbnailCover -> option.drawable?.let { CoverType.THUMBNAIL } ?: CoverType.BUFFERING
                }
            }
        },
        /**
         * Never picks the spinner: a ThumbnailCover with no drawable yields null, so nothing is
         * shown.
         */
        THUMBNAIL_ONLY {
            override fun decideType(option: CoverOption): CoverType? {
                return when (option) {
                    is CoverOption.NoCover -> null
                    is CoverOption.ThumbnailCover -> option.drawable?.let { CoverType.THUMBNAIL }
                }
            }
        },
        NONE {
            override fun decideType(option: CoverOption): CoverType? = null
        };

        abstract fun decideType(option: CoverOption): CoverType?
    }

    enum class CoverType {
        THUMBNAIL,
        BUFFERING,
    }

    /**
     * True only in STATE_PLAYING and, for players that report the first frame, only after
     * onRenderedFirstFrame; both paths use it to decide when the cover can be dropped.
     */
    @VisibleForTesting
    val isVideoRendering: Boolean
        get() = playerState == PlaybackState.STATE_PLAYING &&
            (!player.isOnRenderedFirstFrameSupported || firstFrameRendered)

    /**
     * Reads the player's actual mute state into the field, so a later prepare or updatePlayback
     * reapplies it.
     */
    fun syncMuted(): Boolean {
        muted = player.isMuted
        return muted
    }

    fun setMuted(muted: Boolean) {
        this.muted = muted
        player.mute(muted)
    }

    /**
     * Passes no override, so the saved playWhenReady decides whether the ads manager resumes or
     * pauses.
     */
    fun start(adsManager: VideoAdPlayer) {
        updatePlayback(adsManager, null)
    }

    /**
     * When media is prepared, the player is reloaded at the saved position, which is needed after
     * suspendAds has released it. Example: suspended at 12,000 ms with playWhenReady true,
     * updatePlayback(manager, null) seeks to 12,000, sets the path and calls resume.
     */
    fun updatePlayback(adsManager: VideoAdPlayer, playWhenReady: Boolean?) {
        adMediaInfo?.let { mediaInfo ->
            player.mute(muted)
            player.seekTo(adProgress.currentTimeMillis)
            player.setVideoPath(mediaInfo.mediaUrl)
            player.setMaxBitrateKbps(mediaInfo.maxBitrateKbps)
        }
        val playWhenReadyValue = playWhenReady ?: this.playWhenReady

        player.playWhenReady = playWhenReadyValue
        // An ended ad only shows its thumbnail again; the ads manager is neither resumed nor
        // paused.
        if (playerState == PlaybackState.STATE_ENDED) {
            setCoverState(CoverState.THUMBNAIL_ONLY)
        } else {
            if (playWhenReadyValue) {
                adsManager.resume()
            } else {
                adsManager.pause()
            }
        }
    }

    /**
     * The cast throws if the texture's layout params are not RelativeLayout.LayoutParams; that
     * failure is logged and swallowed.
     */
    fun setMarginsInternally(left: Int, top: Int, right: Int, bottom: Int) {
        runCatching {
            val params = textureView.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(left, top, right, bottom)
            textureView.layoutParams = params
        }.onFailure {
            NasLogger.info(LOG_TAG, "setMarginsInternally is failed. error: ${it.message}")
        }
    }

    /**
     * Returns false and does nothing until prepare has supplied media.
     */
    fun seekTo(position: Long): Boolean {
        adMediaInfo?.let {
            player.seekTo(position)
            return true
        }
        return false
    }

    fun showOverlay() {
        overlayView.alpha = 1f
    }

    /**
     * Drops the position and the autoplay intent but keeps the mute state, so the next
     * updatePlayback starts from UNSET's position.
     */
    fun releaseAds(adsManager: VideoAdPlayer) {
        playWhenReady = false
        muted = player.isMuted
        adProgress = VideoProgressUpdate.UNSET
        player.release()
        adsManager.pause()
    }

    /**
     * Keeps position, autoplay and mute so updatePlayback can resume where playback stopped.
     * Progress must be read before the player is released, because getAdProgress reads the live
     * player.
     */
    fun suspendAds(adsManager: VideoAdPlayer) {
        playWhenReady = player.playWhenReady
        muted = player.isMuted
        // The buffer is gone once the player is released, so the buffered time is marked -1.
        this.adProgress = getAdProgress().copy(bufferedTimeMillis = -1L)
        adsManager.pause()
        player.release()
    }

    /**
     * Same as createAdDisplayContainer with no ad slot.
     */
    fun getAdDisplayContainer(): VideoAdDisplayContainer {
        return VideoAdDisplayContainer(overlayView, adPlayer, null)
    }

    /**
     * Reads position, buffered position and duration from the player only while media is prepared;
     * otherwise returns the last saved value.
     */
    fun getAdProgress(): VideoProgressUpdate {
        adMediaInfo?.let {
            adProgress = VideoProgressUpdate(player.currentPosition, player.bufferedPosition, player.duration)
        }
        return adProgress
    }

    fun getAudioFocusManager(): AudioFocusController? {
        return player.audioFocusManager
    }

    fun getCurrentFrame(): Bitmap? {
        return textureView.getCurrentFrame()
    }

    /**
     * Also refreshes the saved intent from the player.
     */
    fun getPlayWhenReady(): Boolean {
        playWhenReady = player.playWhenReady
        return playWhenReady
    }

    fun hideOverlay() {
        overlayView.alpha = 0f
    }

    /**
     * The cover is hidden while the old coverOption is still set, and only then reset. Removing
     * the listener makes later player events go unreported until initialize adds it again.
     */
    fun clearLastFrame() {
        textureView.clearLastFrame()
        setCoverState(CoverState.NONE)
        coverOption = CoverOption.NoCover
        thumbnailView.setImageDrawable(null)
        hideOverlay()
        playWhenReady = false
        muted = false
        adProgress = VideoProgressUpdate.UNSET
        adMediaInfo = null
        playerState = PlaybackState.STATE_NONE
        player.removePlayerListener(playerListener)
    }

    fun createAdDisplayContainer(adSlot: AdSlot? = null): VideoAdDisplayContainer {
        return VideoAdDisplayContainer(overlayView, adPlayer, adSlot)
    }

    /**
     * The texture is measured first and its size drives the rest. Width is at least the suggested
     * minimum, and the thumbnail, dim layer and overlay are forced to exactly that size. Example:
     * a texture of 1080x608 under a width of exactly 1080 and a height of at most 2000 gives
     * 1080x608 for all three.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(textureView, widthMeasureSpec, heightMeasureSpec)

        val textureViewWidth = textureView.measuredWidth
        val textureViewHeight = textureView.measuredHeight
        val decidedWidth = resolveSize(suggestedMinimumWidth.coerceAtLeast(textureViewWidth), widthMeasureSpec)
        val decidedHeight = resolveSize(textureViewHeight, heightMeasureSpec)
        ViewMeasure.measureExactly(thumbnailView, decidedWidth, decidedHeight)
        ViewMeasure.measureExactly(dimmedView, decidedWidth, decidedHeight)
        ViewMeasure.measureExactly(overlayView, decidedWidth, decidedHeight)
        // The spinner keeps its own size, measured against the parent's specs.
        measureChild(bufferingView, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(decidedWidth, decidedHeight)
    }

    @Deprecated(
        message = "이 메서드는 더 이상 사용되지 않습니다. BufferDurationsMs를 사용하는 새로운 initialize 메서드를 사용하세요.",
        replaceWith = ReplaceWith(
            "initialize(adsRequest, adProgress, BufferDurationsMs(backBufferDurationMillis = backBufferDurationMillis), bufferingOrThumbnailVisibleOption, dimmedColor, ended)"
        )
    )
    /**
     * Wraps the single back-buffer value in a BufferDurationsMs, leaving its other fields at their
     * defaults, and delegates.
     */
    fun initialize(
        adsRequest: VideoAdsRequest,
        adProgress: VideoProgressUpdate = VideoProgressUpdate.UNSET,
        backBufferDurationMillis: Int,
        coverOption: CoverOption = CoverOption.NoCover,
        dimmedColor: Int? = null,
        ended: Boolean = false
    ) {
        initialize(
            adsRequest,
            adProgress,
            BufferDurationsMs(backBufferDurationMillis = backBufferDurationMillis),
            coverOption,
            dimmedColor,
            ended
        )
    }

    /**
     * 플레이어 초기 상태를 설정합니다.
     *
     * @param adsRequest 광고 요청 정보
     * @param adProgress 초기 광고 재생 진행 상황
     * @param bufferDurationsMs 버퍼 유지 설정. [BufferDurationsMs] 객체에서 버퍼 타입별로 설정 가능합니다.
     * @param coverOption 플레이어 초기 커버 옵션
     * @param dimmedColor 플레이어 초기 Dimmed 색상
     */
    @JvmOverloads
    fun initialize(
        adsRequest: VideoAdsRequest,
        adProgress: VideoProgressUpdate = VideoProgressUpdate.UNSET,
        bufferDurationsMs: BufferDurationsMs = BufferDurationsMs(),
        coverOption: CoverOption = CoverOption.NoCover,
        dimmedColor: Int? = null,
        ended: Boolean = false
    ) {
        this.coverOption = coverOption
        thumbnailView.setImageDrawable(null)
        // The scale type is applied even when the drawable is null.
        if (coverOption is CoverOption.ThumbnailCover) {
            coverOption.drawable?.let { thumbnailView.setImageDrawable(it) }
            thumbnailView.scaleType = coverOption.scaleType
        }
        // The first cover is the thumbnail when a drawable exists, the spinner for a
        // ThumbnailCover without one, and nothing for NoCover.
        setCoverState(CoverState.THUMBNAIL_OR_BUFFERING)

        // The dim layer stays hidden unless a color is given.
        dimmedView.visibility = View.GONE
        if (dimmedColor != null) {
            dimmedView.visibility = View.VISIBLE
            dimmedView.setBackgroundColor(dimmedColor)
        }
        showOverlay()

        playWhenReady = adsRequest.adWillAutoPlay
        // Starts muted if either request flag asks for it.
        muted = adsRequest.adWillPlayMuted || adsRequest.startMuted

        this.adProgress = adProgress.copy(bufferedTimeMillis = -1L)
        // Example: adProgress at 5,000 ms and not ended gives STATE_PAUSED, so the first PLAYING
        // event is reported as onResume; at 0 ms it gives STATE_NONE, and onPlay is reported
        // instead.
        playerState = if (ended) {
            PlaybackState.STATE_ENDED
        } else if (adProgress.currentTimeMillis > 0L) {
            PlaybackState.STATE_PAUSED
        } else {
            PlaybackState.STATE_NONE
        }
        // Removing before adding keeps a repeated initialize from stacking this listener on an
        // earlier registration.
        player.removePlayerListener(playerListener)
        player.mute(muted)
        player.setBufferDurationsMs(bufferDurationsMs)
        player.playWhenReady = playWhenReady
        player.addPlayerListener(playerListener)
    }

    fun setAspectRatio(aspectRatio: Float) {
        textureView.aspectRatio = aspectRatio
    }

    @VisibleForTesting
    internal fun setCoverState(state: CoverState) {
        val coverType = state.decideType(coverOption)
        when (coverType) {
            CoverType.THUMBNAIL -> {
                thumbnailView.visibility = View.VISIBLE
                bufferingView.visibility = View.GONE
            }
            CoverType.BUFFERING -> {
                bufferingView.visibility = View.VISIBLE
                thumbnailView.visibility = View.GONE
            }
            null -> {
                thumbnailView.visibility = View.GONE
                bufferingView.visibility = View.GONE
            }
        }
        // A player that cannot report its first rendered frame (the MediaPlayer one,
        // DefaultVideoPlayer) leaves the texture alpha unchanged. Other players hide the texture only while
        // the thumbnail is the cover.
        if (!player.isOnRenderedFirstFrameSupported) {
            return
        }
        // The texture is hidden only while the thumbnail covers it; with the spinner or no cover
        // it is fully visible.
        textureView.alpha = if (coverType == CoverType.THUMBNAIL) 0f else 1f
    }

    fun setResizeType(resizeType: Int) {
        textureView.resizeType = resizeType
    }

    fun setSaveLastFrameOnSuspend(saveLastFrameOnSuspend: Boolean) {
        textureView.saveLastFrameOnSuspend = saveLastFrameOnSuspend
    }

    fun applyTransform(
        direction: Int = Gravity.TOP,
        toX: Float = 0f,
        toY: Float = 0f,
        pivotX: Float = 0f,
        pivotY: Float = 0f,
    ) {
        // Bundles the target point, the pivot and the direction into one option, and hands it to
        // setTransformOptions.
        val options = TransformOption(PointF(toX, toY), PointF(pivotX, pivotY), direction)
        setTransformOptions(options)
    }

    fun setTransformOptions(transformOption: TransformOption) {
        // Both views get the same option so the thumbnail stays aligned with the video.
        textureView.transformOption = transformOption
        thumbnailView.transform = transformOption
    }

    private companion object {
        private const val LOG_TAG = "OutStreamVideoAdPlayback"
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.naver__ads__outstream_video_ad_playback, this)
        setBackgroundColor(Color.BLACK)
        contentDescription = resources.getString(R.string.naver__ads__player_video_ad_description)

        textureView = findViewById<ResizableTextureView>(R.id.texture_view)!!
        bufferingView = findViewById<ProgressBar>(R.id.buffering_view)!!
        thumbnailView = findViewById<TransformImageView>(R.id.thumbnail_view)!!
        // The player is created and bound to the texture right after the texture is found, before
        // the remaining views are looked up.
        this.player = VideoPlayer.create(context)
        player.setVideoTextureView(textureView)
        dimmedView = findViewById<View>(R.id.dimmed_view)!!
        overlayView = findViewById<ViewGroup>(R.id.ad_overlay_view)!!
        this.adPlayer = object : AdVideoPlayer2 {
            // Does not start playback: it resets the state and saved progress and stops the
            // player, leaving loading to prepare and starting to resume.
            override fun play(adMediaInfo: ResolvedAdMediaInfo) {
                playerState = PlaybackState.STATE_NONE
                this@OutStreamVideoAdPlayback.adProgress = VideoProgressUpdate.UNSET
                player.stop()
            }

            override fun addListener(listener: AdVideoPlayer2.AdPlayerListener) {
                this@OutStreamVideoAdPlayback.listeners.add(listener)
            }

            override fun removeListener(listener: AdVideoPlayer2.AdPlayerListener) {
                this@OutStreamVideoAdPlayback.listeners.remove(listener)
            }

            override fun isPlaying(): Boolean {
                return this@OutStreamVideoAdPlayback.isPlaying
            }

            override fun seekTo(adMediaInfo: ResolvedAdMediaInfo, position: Long) {
                this@OutStreamVideoAdPlayback.player.seekTo(position)
            }

            // adMediaInfo is stored first so the listener reports the events this load triggers.
            // The saved mute, autoplay and position are then reapplied.
            override fun prepare(adMediaInfo: ResolvedAdMediaInfo, adPodInfo: ResolvedAdPodInfo) {
                this@OutStreamVideoAdPlayback.adMediaInfo = adMediaInfo
                player.mute(muted)
                player.setVideoPath(adMediaInfo.mediaUrl)
                player.setMaxBitrateKbps(adMediaInfo.maxBitrateKbps)
                player.playWhenReady = playWhenReady
                player.seekTo(this@OutStreamVideoAdPlayback.adProgress.currentTimeMillis)
            }

            override fun pause(adMediaInfo: ResolvedAdMediaInfo) {
                this@OutStreamVideoAdPlayback.player.pause()
            }

            override fun resume(adMediaInfo: ResolvedAdMediaInfo) {
                this@OutStreamVideoAdPlayback.player.play()
            }

            override fun isMuted(): Boolean = player.isMuted

            override fun mute(mute: Boolean) {
                player.mute(mute)
            }

            // Also clears the saved progress, so a later prepare starts from UNSET's position.
            override fun release() {
                playerState = PlaybackState.STATE_NONE
                this@OutStreamVideoAdPlayback.adProgress = VideoProgressUpdate.UNSET
                player.release()
            }

            override fun getVolume(): Int {
                // Scales the player volume by 100 and truncates it, so 0.755 becomes 75.
                return (player.volume * 100).toInt()
            }

            override fun getAdProgress(): VideoProgressUpdate {
                return this@OutStreamVideoAdPlayback.getAdProgress()
            }
        }
    }

    /**
     * Turns player events into cover changes and AdPlayerListener callbacks, using this view's
     * playerState to choose the callback.
     */
    private val playerListener = object : VideoPlayer.PlayerListener {
        override fun onPlaybackStateChanged(playbackState: PlayerState) {
            // Events that arrive before prepare, or after clearLastFrame, are ignored.
            val mediaInfo = adMediaInfo ?: return
            when (playbackState) {
                // A new load may render a new first frame, so the flag is reset and the cover
                // comes back.
                PlayerState.PREPARING -> {
                    firstFrameRendered = false
                    setCoverState(CoverState.THUMBNAIL_OR_BUFFERING)
                    for (callback in listeners) {
                        callback.onBuffering(mediaInfo)
                    }
                }
                PlayerState.PREPARED -> {
                    val progressUpdate = getAdProgress()

                    // Leave the ended state when more than a second of the media is still ahead.
                    if (isEnded && progressUpdate.currentTimeMillis <= (progressUpdate.durationTimeMillis - 1000)) {
                        playerState = PlaybackState.STATE_NONE
                    }
                    // The spinner goes away here; the thumbnail stays if there is one.
                    if (!isEnded) {
                        setCoverState(CoverState.THUMBNAIL_ONLY)
                    }
                    for (callback in listeners) {
                        callback.onPrepared(mediaInfo)
                    }
                }
                PlayerState.PLAYING -> {
                    // The previous state is kept to choose between onResume and onPlay.
                    val before = playerState
                    playerState = PlaybackState.STATE_PLAYING
                    // If the player reports first frames and none has arrived yet, the cover stays
                    // until onRenderedFirstFrame.
                    if (isVideoRendering) {
                        setCoverState(CoverState.NONE)
                    }
                    when (before) {
                        PlaybackState.STATE_PAUSED -> {
                            for (callback in listeners) {
                                callback.onResume(mediaInfo)
                            }
                        }
                        // A replay after the end, or a repeated PLAYING event, is reported as
                        // onPlay.
                        PlaybackState.STATE_NONE, PlaybackState.STATE_PLAYING, PlaybackState.STATE_ENDED -> {
                            for (callback in listeners) {
                                callback.onPlay(mediaInfo)
                            }
                        }
                        else -> {}
                    }
                }
                PlayerState.PAUSED -> {
                    // A pause counts only when coming from playing, so repeated PAUSED events are
                    // reported once.
                    if (playerState == PlaybackState.STATE_PLAYING) {
                        playerState = PlaybackState.STATE_PAUSED
                        for (callback in listeners) {
                            callback.onPause(mediaInfo)
                        }
                    }
                }
                PlayerState.ENDED -> {
                    playerState = PlaybackState.STATE_ENDED
                    setCoverState(CoverState.THUMBNAIL_ONLY)
                    for (callback in listeners) {
                        callback.onEnded(mediaInfo)
                    }
                    // Progress is cleared after the callbacks have run, so a later prepare starts
                    // from UNSET's position.
                    adProgress = VideoProgressUpdate.UNSET
                }
                else -> {}
            }
        }

        override fun onLoadingChanged(isLoading: Boolean) = Unit

        override fun onMutedChanged(isMuted: Boolean) {
            // The field is updated even when no media is prepared; listeners are told only when
            // there is.
            muted = isMuted
            adMediaInfo?.let { mediaInfo ->
                listeners.forEach { callback ->
                    callback.onMuteChanged(mediaInfo, isMuted)
                }
            }
        }

        override fun onPlayerError(error: Throwable) {
            adMediaInfo?.let { mediaInfo ->
                listeners.forEach { callback ->
                    callback.onError(mediaInfo, PlayException(AdErrorType.VIDEO_PLAY_ERROR, error))
                }
            }
        }

        override fun onRenderedFirstFrame() {
            // This is the second half of the condition checked on PLAYING; whichever arrives last
            // removes the cover.
            firstFrameRendered = true
            if (isVideoRendering) {
                setCoverState(CoverState.NONE)
            }
        }
    }
}
