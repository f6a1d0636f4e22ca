/*
 * Wraps a Media3 ExoPlayer behind the VideoPlayer API and turns ExoPlayer's state and error
 * callbacks into PlaybackState changes for the registered PlayerListeners. Settings such as the
 * texture view, mute, play-when-ready, max bitrate, buffer durations and a seek position are kept
 * in fields even while no player exists. createPlayer applies them whenever it builds a player.
 * Each setVideoPath call goes through prepareMediaItem and createPlayer, which releases any
 * current player, builds a fresh one, sets the media item and prepares it. releaseInternal
 * discards the player, while stopInternal stops it but keeps the instance until the next build or
 * release.
 */
package com.naver.ads.internal.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.TextureView
import com.naver.ads.NasLogger
import ads.render.PlaybackState
import ads.video.AudioFocusController
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.naver.ads.video.player.BufferDurationsMs
import com.naver.ads.video.player.VideoPlayer

internal class ExoVideoPlayer(context: Context) : VideoPlayer(context) {

    private var textureView: TextureView? = null
    private var player: ExoPlayer? = null
    /**
     * Mirrors playWhenReady so the value survives player recreation; createPlayer writes it back
     * onto each new player.
     */
    private var shouldPlayWhenReady: Boolean = false
    private var muted: Boolean = false
    /**
     * Zero means nothing is pending, so prepareMediaItem never replays a stored seek to position
     * 0.
     */
    private var pendingSeekPosition: Long = 0

    /**
     * Stored so createPlayer can pass it to setMaxBitrateKbps on every new player, including the
     * initial -1.
     */
    private var maxBitrateKbps: Int = -1

    private var currentPlaybackState = PlaybackState.IDLE
    private val playerListener = object : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Assigning the property also writes back to the player. Only PLAYING and PAUSED are
            // swapped here; other states wait for onPlaybackStateChanged.
            this@ExoVideoPlayer.playWhenReady = playWhenReady
            if (currentPlaybackState == PlaybackState.PLAYING && !playWhenReady) {
                setPlaybackState(PlaybackState.PAUSED)
            } else if (currentPlaybackState == PlaybackState.PAUSED && playWhenReady) {
                setPlaybackState(PlaybackState.PLAYING)
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            player?.also { player ->
                NasLogger.verbose(
                    LOG_TAG,
                    "Player state changed to state $playbackState and will play when ready: ${player.playWhenReady}",
                )

                val state = when (playbackState) {
                    Player.STATE_IDLE -> PlaybackState.IDLE
                    Player.STATE_BUFFERING -> PlaybackState.PREPARING
                    Player.STATE_READY -> {
                        // PREPARED is emitted first, so listeners see it before PLAYING or PAUSED.
                        // For example, BUFFERING then READY with playWhenReady true yields
                        // PREPARING, PREPARED, PLAYING. This also happens after each rebuffer.
                        setPlaybackState(PlaybackState.PREPARED)
                        if (!player.playWhenReady) PlaybackState.PAUSED else PlaybackState.PLAYING
                    }
                    Player.STATE_ENDED -> {
                        // Playback has finished, so audio focus is given up if this player holds
                        // it.
                        audioFocusManager.abandonAudioFocusIfHeld()
                        PlaybackState.ENDED
                    }
                    else -> PlaybackState.IDLE
                }
                setPlaybackState(state)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Over a copy: a listener may release the player (and drop its listeners) on the error.
            listeners.toList().forEach {
                it.onPlayerError(error)
            }
        }

        override fun onRenderedFirstFrame() {
            listeners.toList().forEach {
                it.onRenderedFirstFrame()
            }
        }
    }
    /**
     * Kept in registration order; callbacks that iterate a copy let a listener add or remove
     * listeners mid-dispatch.
     */
    private val listeners: MutableList<PlayerListener> = mutableListOf()

    private var bufferDurationsMs: BufferDurationsMs? = null

    override val bufferedPosition: Long
        get() = player?.bufferedPosition ?: -1

    override val currentPosition: Long
        get() = if (currentPlaybackState == PlaybackState.ENDED) duration else player?.currentPosition ?: -1

    override val duration: Long
        get() = player?.duration ?: -1

    override var playWhenReady: Boolean
        get() = shouldPlayWhenReady
        set(playWhenReady) {
            this.shouldPlayWhenReady = playWhenReady
            player?.playWhenReady = playWhenReady
        }

    override val playbackState: PlaybackState
        get() = currentPlaybackState

    override val volume: Float
        get() = player?.volume ?: 0f

    override val isLoading: Boolean
        get() = player?.isLoading ?: false

    override val isMuted: Boolean
        get() = muted

    override val isOnRenderedFirstFrameSupported: Boolean
        get() = true

    override val isPlaying: Boolean
        get() = player?.isPlaying ?: false

    override val audioFocusManager: AudioFocusController

    companion object {
        const val playerName = "ExoPlayer"
        private val LOG_TAG = ExoVideoPlayer::class.java.simpleName
    }

    init {
        // The focus controller posts its work on VideoPlayer's shared looper.
        val handler = Handler(VideoPlayer.getLooper())
        audioFocusManager = AudioFocusController.create(context, handler)
    }

    override fun addPlayerListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    override fun muteInternal(muted: Boolean) {
        // Without a player, only the flag is stored and no listener is told. createPlayer's later
        // mute(muted) then finds the flag unchanged, so that value is never announced.
        player?.let {
            it.volume = if (muted) 0F else cachedVolume
            if (this.muted != muted) {
                this.muted = muted
                // Unlike the other dispatches, this iterates the live list, not a copy.
                listeners.forEach { listener -> listener.onMutedChanged(muted) }
            }
        }
        this.muted = muted
    }

    override fun playInternal() {
        player?.play()
    }

    override fun pauseInternal() {
        player?.pause()
    }

    override fun releaseInternal() {
        // Flags are reset, but pendingSeekPosition, textureView, bitrate and buffer settings stay
        // for the next player.
        shouldPlayWhenReady = false
        muted = false
        // IDLE is announced before the listener is detached and the player is released, so
        // listeners get it exactly once.
        setPlaybackState(PlaybackState.IDLE)
        player?.removeListener(playerListener)
        player?.release()
        player = null
    }

    override fun removePlayerListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    override fun seekTo(position: Long) {
        val player = this.player
        // With a player, the seek happens now and clears any pending position; otherwise it is
        // stored for prepareMediaItem to replay after the next prepare.
        if (player != null) {
            player.seekTo(position)
            pendingSeekPosition = 0
        } else {
            // If the player is null, save the position and perform seek it when player ready
            pendingSeekPosition = position
        }
    }

    override fun setBufferDurationsMs(bufferDurationsMs: BufferDurationsMs) {
        // Only players built afterwards by createPlayer use these durations.
        this.bufferDurationsMs = bufferDurationsMs
    }

    override fun setMaxBitrateKbps(maxBitrateKbps: Int) {
        // Applied to the current player at once and also stored, so createPlayer reapplies it.
        player?.let {
            val maxVideoBitrate = VideoPlayer.kbpsToBps(maxBitrateKbps)
            val trackSelectionParameters = it.trackSelectionParameters
                .buildUpon()
                .setMaxVideoBitrate(maxVideoBitrate)
                .build()
            it.trackSelectionParameters = trackSelectionParameters
        }
        this.maxBitrateKbps = maxBitrateKbps
    }

    override fun setVideoPath(uri: String) {
        val mediaItem: MediaItem = MediaItem.fromUri(uri)
        prepareMediaItem(mediaItem)
    }

    override fun setVideoPath(uri: Uri) {
        val mediaItem: MediaItem = MediaItem.fromUri(uri)
        prepareMediaItem(mediaItem)
    }

    override fun setVideoTextureView(textureView: TextureView) {
        this.textureView = textureView
        player?.setVideoTextureView(textureView)
    }

    @Deprecated("Typically mute is used to control the volume")
    override fun setVolume(volume: Float) {
        player?.volume = volume
        cachedVolume = volume
    }

    override fun stopInternal() {
        // After the listener is removed, ExoPlayer's own IDLE or error callbacks for this player
        // are no longer forwarded.
        setPlaybackState(PlaybackState.IDLE)
        player?.removeListener(playerListener)
        player?.stop()
    }

    private fun setPlaybackState(state: PlaybackState) {
        // Repeated states are dropped, so listeners only see transitions.
        if (currentPlaybackState != state) {
            currentPlaybackState = state
            listeners.toList().forEach { it.onPlaybackStateChanged(state) }
        }
    }

    private fun prepareMediaItem(mediaItem: MediaItem) {
        createPlayer { player ->
            player.setMediaItem(mediaItem)
            player.prepare()
            // The player is set by now, so seekTo seeks and clears the pending value.
            if (pendingSeekPosition > 0L) {
                seekTo(pendingSeekPosition)
            }
        }
    }

    /**
     * Creates a new ExoPlayer, replacing the current one, and passes it to the specified callback.
     * @param action A callback that receives the created ExoPlayer
     */
    private fun createPlayer(action: (ExoPlayer) -> Unit = {}) {
        // The old player is detached before release, so its final callbacks don't reach listeners.
        player?.removeListener(playerListener)
        player?.release()

        val loadControlBuilder = DefaultLoadControl.Builder()
        bufferDurationsMs?.let {
            // The second argument keeps the back buffer from a keyframe.
            loadControlBuilder.setBackBuffer(it.backBufferDurationMillis, true)
            loadControlBuilder.setBufferDurationsMs(
                it.minBufferMs,
                it.maxBufferMs,
                it.bufferForPlaybackMs,
                it.bufferForPlaybackAfterRebufferMs,
            )
        }
        val trackSelector = DefaultTrackSelector(context)
        val builder = ExoPlayer.Builder(context)
            .setLoadControl(loadControlBuilder.build())
            .setTrackSelector(trackSelector)
            .setRenderersFactory(DefaultRenderersFactory(context).setEnableDecoderFallback(true))
        if (VideoPlayer.isCustomPlayerSetupEnabled()) {
            applyCustomPlayerSetup(builder, context)
        }
        val exoPlayer = builder.build()
        exoPlayer.addListener(playerListener)
        exoPlayer.setVideoTextureView(textureView)
        // The player must be assigned before the next three calls, since each writes through the
        // player field.
        player = exoPlayer
        playWhenReady = shouldPlayWhenReady
        mute(muted)
        setMaxBitrateKbps(maxBitrateKbps)

        // Runs last, so the media item is set and prepared only after all stored settings are
        // applied.
        action(exoPlayer)
    }
}
