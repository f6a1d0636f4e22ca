package com.naver.ads.video.player

import ads.render.PlaybackState
import ads.video.AudioFocusController
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.TextureView
import androidx.annotation.FloatRange
import androidx.media3.exoplayer.ExoPlayer
import com.naver.ads.NasLogger
import video.provider.VideoPlayerProvider

/**
 *
 * @suppress
 */
abstract class VideoPlayer(
    val context: Context,
) {
    /**
     * Checks if this video player is currently playing a video.
     *
     * @return `true` if the video is playing, `false` otherwise.
     */
    abstract val isPlaying: Boolean

    /**
     * Checks if this video player is currently muted.
     *
     * @return `true` if the player is muted, `false` otherwise.
     */
    abstract val isMuted: Boolean

    /**
     * The current volume of the video player.
     *
     * The range of volume is from 0.0 to 1.0, where 0.0 means the player is muted
     * and 1.0 means the player is playing at full volume.
     */
    @get:FloatRange(from = 0.0, to = 1.0)
    abstract val volume: Float

    /**
     * Retrieves whether this video player is currently loading.
     *
     * @return `true` if the video player is loading, `false` otherwise.
     */
    abstract val isLoading: Boolean

    /**
     * Retrieves the current playback state of the video player.
     *
     * @return The playback state of this player.
     */
    abstract val playbackState: PlaybackState

    /**
     * Returns whether this player should play when ready.
     *
     * @return true if player should play when ready.
     */
    abstract var playWhenReady: Boolean

    /**
     * Retrieves the current playback position of the video player.
     *
     * @return The current playback position in milliseconds.
     */
    abstract val currentPosition: Long

    /**
     * Retrieves the total duration of the video player.
     * This value typically represents the total length of the current media in milliseconds.
     *
     * @return The total duration of the media in milliseconds.
     */
    abstract val duration: Long

    /**
     * Retrieves the buffered position of the video player in milliseconds.
     *
     * @return The buffered position in milliseconds.
     */
    abstract val bufferedPosition: Long

    /**
     * Retrieves a boolean value indicating whether the current platform
     * supports the `onRenderedFirstFrame` callback.
     */
    abstract val isOnRenderedFirstFrameSupported: Boolean

    /**
     * Provides the [AudioFocusController] used to manage audio focus transfer.
     * Responsible for requesting and abandoning audio focus
     * in response to changes in the playback state.
     */
    abstract val audioFocusManager: AudioFocusController?

    /**
     * Starts video playback.
     */
    fun play() {
        // Audio focus is requested only when sound will play. A muted start leaves focus with
        // other apps, and unmuting later requests it through mute().
        if (!isMuted) {
            audioFocusManager?.requestAudioFocus()
        }
        // Focus is requested before playback starts, so audio is not heard before focus is held.
        playInternal()
    }

    /**
     * Subclasses do the actual start here. Callers go through play() so that focus handling is not
     * skipped.
     */
    protected abstract fun playInternal()

    /**
     * Mutes or unmutes the video player.
     *
     * @param muted `true` to mute the player, `false` to unmute.
     */
    fun mute(muted: Boolean) {
        // Focus changes only while playing. On a paused or stopped player, the mute state is just
        // passed on, and play() requests focus later if it is unmuted.
        if (isPlaying) {
            if (muted) {
                audioFocusManager?.abandonAudioFocusIfHeld()
            } else {
                audioFocusManager?.requestAudioFocus()
            }
        }
        // This runs after focus handling in both directions, so unmuting a playing player asks for
        // focus before sound resumes.
        muteInternal(muted)
    }

    protected abstract fun muteInternal(muted: Boolean)

    /**
     * Sets the buffer durations to be used within this player.
     *
     * @param bufferDurations The buffer durations.
     */
    abstract fun setBufferDurationsMs(bufferDurations: BufferDurationsMs)

    /**
     * Sets the volume for this video player.
     *
     * @param volume The volume to set.
     */
    @Deprecated("Typically mute is used to control the volume")
    open fun setVolume(
        @FloatRange(from = 0.0, to = 1.0) volume: Float,
    ) {
    }

    /**
     * Sets the video path for this video player.
     *
     * @param path The video path to set.
     */
    abstract fun setVideoPath(path: String)

    /**
     * Sets the video URI for this video player.
     *
     * @param uri The video URI to set.
     */
    abstract fun setVideoPath(uri: Uri)

    /**
     * Sets the [TextureView] for rendering video.
     *
     * @param textureView the TextureView to be set for rendering video.
     */
    abstract fun setVideoTextureView(textureView: TextureView)

    /**
     * Stops video playback.
     */
    fun stop() {
        // Focus is given up before the player is stopped. pause() and release() follow the same
        // order, so each one gives up focus even when the player is not playing.
        audioFocusManager?.abandonAudioFocusIfHeld()
        stopInternal()
    }

    protected abstract fun stopInternal()

    /**
     * Pauses video playback.
     */
    fun pause() {
        audioFocusManager?.abandonAudioFocusIfHeld()
        pauseInternal()
    }

    protected abstract fun pauseInternal()

    /**
     * Releases any resources held by this video player.
     */
    fun release() {
        audioFocusManager?.abandonAudioFocusIfHeld()
        releaseInternal()
    }

    protected abstract fun releaseInternal()

    /**
     * Moves the player to a specific time.
     *
     * @param position The seek position in milliseconds.
     */
    abstract fun seekTo(position: Long)

    /**
     * Sets the maximum bitrate for selecting media tracks, in kilobits per second.
     *
     * @param kbps The maximum allowed bitrate, in kilobits per second.
     *             If set to [VideoPlayer.UNLIMITED_MAX_BITRATE_KBPS], there is no maximum.
     */
    abstract fun setMaxBitrateKbps(kbps: Int)

    /**
     * Adds a listener to receive callbacks for player events.
     *
     * @param listener The listener to be notified of player events.
     */
    abstract fun addPlayerListener(listener: PlayerListener)

    /**
     * Removes a listener previously added through [addPlayerListener].
     *
     * @param listener The listener to be removed.
     */
    abstract fun removePlayerListener(listener: PlayerListener)

    /**
     * Listener interface for listening to player events.
     */
    interface PlayerListener {
        /**
         * Called when the playback state changes.
         *
         * @param playbackState The new playback state.
         */
        fun onPlaybackStateChanged(playbackState: PlaybackState)

        /**
         * Called when the loading state changes.
         *
         * @param isLoading `true` if the media is currently loading, `false` otherwise.
         */
        fun onLoadingChanged(isLoading: Boolean)

        /**
         * Called when the load fails.
         *
         * @param error the error.
         */
        fun onPlayerError(error: Throwable)

        /**
         * Called when the player renders the first frame after initialization.
         */
        fun onRenderedFirstFrame()

        /** Called when the player is muted or unmuted; nothing by default. */
        fun onMutedChanged(muted: Boolean) = Unit
    }

    var cachedVolume: Float = 1.0f

    internal companion object {
        private const val TAG = "VideoPlayer"

        /**
         * A sentinel meaning no limit. kbpsToBps maps it to Int.MAX_VALUE instead of multiplying
         * it.
         */
        const val UNLIMITED_MAX_BITRATE_KBPS: Int = -1

        @JvmStatic
        fun create(context: Context): VideoPlayer {
            // The provider is read on every call, so each player comes from whichever provider is
            // the default at that moment.
            val provider = VideoPlayerProvider.getFirst()
            NasLogger.debug(TAG, "creating player[${provider.name}]")
            return provider.create(context)
        }

        /**
         * Converts kilobits to bits per second. For example, 2500 becomes 2,500,000. Multiplying
         * in Long avoids Int overflow. Results above Int.MAX_VALUE clamp to it, and negative
         * values other than the sentinel clamp to 0.
         */
        fun kbpsToBps(kbps: Int): Int {
            return when (kbps) {
                UNLIMITED_MAX_BITRATE_KBPS -> Int.MAX_VALUE
                else -> (kbps * 1000L).coerceIn(0, Int.MAX_VALUE.toLong()).toInt()
            }
        }

        /**
         * The getter calls VideoCacheConfig.create() on every read, and nothing is stored.
         */
        @JvmStatic
        val cacheManager: VideoCacheConfig?
            get() = VideoCacheConfig.create()

        @JvmStatic
        var cacheEnabled: Boolean = true

        /** A setup applied to the builder of each ExoPlayer that ExoVideoPlayer makes; none by default. */
        @JvmStatic
        var customPlayerSetup: ((ExoPlayer.Builder, Context) -> Unit)? = null

        @JvmStatic
        fun isCustomPlayerSetupEnabled(): Boolean = customPlayerSetup != null

        fun applyCustomPlayerSetup(builder: ExoPlayer.Builder, context: Context) {
            customPlayerSetup?.invoke(builder, context)
        }

        /**
         * Uses the calling thread's Looper, and falls back to the main Looper when that thread has
         * none.
         */
        fun getLooper(): Looper {
            return Looper.myLooper()
                ?: Looper.getMainLooper()
        }
    }

    /**
     * The default does nothing; subclasses may override it.
     */
    @Deprecated(
        "This method is deprecated. Use setBufferDurationsMs() instead.",
        ReplaceWith("setBufferDurationsMs(BufferDurationsMs(backBufferDurationMillis = backBufferDurationMillis))")
    )
    open fun setBackBufferDurationMillis(backBufferDurationMillis: Int) {
    }
}
