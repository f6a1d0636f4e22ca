/*
 * Plays a video from a URI onto a TextureView through Android's MediaPlayer, and reports playback
 * state, errors and mute changes to registered listeners. openContent builds a new MediaPlayer
 * only once both a URI and a Surface exist, so setVideoPath and onSurfaceTextureAvailable may
 * arrive in either order. Preparation is asynchronous, and onPrepared then applies any pending
 * seek and the playWhenReady choice. Position, duration and play or pause calls go through
 * getReadyPlayer, which yields the player only outside IDLE and PREPARING and while no error is
 * recorded. Errors are never cleared here, so one error turns those calls off for this instance.
 * When the surface is destroyed the position is saved so the next open resumes there.
 */
package com.naver.ads.internal.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.opengl.GLES20
import android.os.Build
import android.view.Surface
import android.view.TextureView
import ads.render.PlaybackState
import ads.video.AudioFocusController
import com.naver.ads.NasLogger
import com.naver.ads.internal.InspectorManager
import com.naver.ads.video.player.BufferDurationsMs
import com.naver.ads.video.player.VideoPlayer
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

class DefaultVideoPlayer(context: Context) :
    VideoPlayer(context),
    MediaPlayer.OnVideoSizeChangedListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {

    companion object {
        const val LOG_TAG_FALLBACK = "DefaultPlayer"
        const val LOG_TAG = "DefaultPlayer"
    }

    // region: fields
    override var playWhenReady = false
        set(playWhenReady) {
            // Only stores the flag and starts or stops nothing. onPrepared and the surface resize
            // callback read it later.
            if (field != playWhenReady) {
                field = playWhenReady
            }
        }
    private var textureView: TextureView? = null
    private var videoUri: Uri? = null
    private var surface: Surface? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Zero means no session id is known yet. The first id obtained is reused for every later
     * MediaPlayer.
     */
    private var audioSessionId = 0
    override var playbackState: PlaybackState = PlaybackState.IDLE
        private set
    private var videoWidth = 0
    private var videoHeight = 0
    private var bufferedPercent = 0
    /**
     * A seek still waiting to be applied in onPrepared or on surface resize. Zero means none.
     */
    private var seekPositionMs: Long = 0
    private var muted = false
    /**
     * Any entry makes isPlayable false for the rest of this instance's life.
     */
    private val errors: MutableList<Throwable> = mutableListOf()
    private val listeners: MutableList<PlayerListener> = mutableListOf()
    /**
     * -1 means unknown. resetPlayer(true) fills these from the live player so position and
     * duration can still be reported while no player is ready.
     */
    private var lastKnownPosition = -1L
    private var lastKnownDuration = -1L
    // endregion: fields

    override val audioFocusManager: AudioFocusController?
        get() = null

    /**
     * For example, a duration of 60000 ms with bufferedPercent 25 gives 15000. The result is -1
     * when no player is ready.
     */
    override val bufferedPosition: Long
        get() = getReadyPlayer()?.let { mediaPlayer ->
            (mediaPlayer.getDuration() * bufferedPercent / 100.0f).toLong()
        } ?: -1L

    override val currentPosition: Long
        get() = when {
            // After completion this reports the full duration instead of asking the player.
            playbackState === PlaybackState.ENDED -> duration
            else -> getReadyPlayer()?.getCurrentPosition()?.toLong() ?: lastKnownPosition
        }

    override val duration: Long
        get() = (getReadyPlayer()?.getDuration()?.toLong() ?: lastKnownDuration)

    /**
     * Read from InspectorManager's crawler rather than the MediaPlayer. It is 0 when no crawler is
     * set.
     */
    override val volume: Float
        get() = InspectorManager.audioVolumeChangeEventCrawler?.getAudioVolume() ?: 0f

    override val isMuted: Boolean
        get() = muted

    override val isLoading: Boolean
        get() = playbackState === PlaybackState.PREPARING

    override val isOnRenderedFirstFrameSupported: Boolean
        get() = false

    override val isPlaying: Boolean
        get() = getReadyPlayer()?.isPlaying() ?: false

    override fun addPlayerListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    override fun muteInternal(mute: Boolean) {
        mediaPlayer?.run {
            // Unmuting restores cachedVolume, which setVolume sets, rather than full volume.
            val targetVolume = if (mute) 0f else cachedVolume
            setVolume(targetVolume, targetVolume)

            if (isMuted != mute) {
                muted = mute
                for (listener in listeners) {
                    listener.onMutedChanged(mute)
                }
            }
        }
        muted = mute
    }

    // MediaPlayer.OnBufferingUpdateListener
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        bufferedPercent = percent
    }

    // MediaPlayer.OnCompletionListener
    override fun onCompletion(mp: MediaPlayer?) {
        setPlaybackState(PlaybackState.ENDED)
    }

    // MediaPlayer.OnErrorListener
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        recordError(IllegalStateException("framework: $what, extra: $extra"))
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true
    }

    // MediaPlayer.OnPreparedListener
    override fun onPrepared(mp: MediaPlayer) {
        setPlaybackState(PlaybackState.PREPARED)
        videoWidth = mp.getVideoWidth()
        videoHeight = mp.getVideoHeight()
        // A width or height of 0 means the size is not known yet, so the texture buffer is resized
        // only for positive sizes.
        if (videoWidth > 0 && videoHeight > 0) {
            textureView?.getSurfaceTexture()?.also { surfaceTexture ->
                surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight)
            }
        }
        // The state is already PREPARED here, so seekTo finds a ready player and applies the
        // pending seek at once.
        if (seekPositionMs > 0) {
            seekTo(seekPositionMs)
        }
        // Honors a playWhenReady request made while preparation was still running.
        if (playWhenReady) {
            play()
        } else {
            pause()
        }
    }

    // MediaPlayer.OnVideoSizeChangedListener
    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        videoWidth = mp.getVideoWidth()
        videoHeight = mp.getVideoHeight()
        if (videoWidth > 0 && videoHeight > 0) {
            textureView?.getSurfaceTexture()?.also { surfaceTexture ->
                surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight)
            }
        }
    }

    override fun pauseInternal() {
        try {
            val mediaPlayer = getReadyPlayer()
            if (mediaPlayer != null) {
                // A player that is not playing keeps its state. playWhenReady is still cleared, so
                // a later onPrepared or resize will not start playback.
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    setPlaybackState(PlaybackState.PAUSED)
                }
            }
            playWhenReady = false
        } catch (e: Exception) {
            recordError(e)
        }
    }

    override fun playInternal() {
        try {
            val mediaPlayer = getReadyPlayer()
            // With no ready player only playWhenReady is set, and onPrepared starts playback once
            // preparation finishes.
            if (mediaPlayer != null) {
                mediaPlayer.start()
                setPlaybackState(PlaybackState.PLAYING)
            }
            playWhenReady = true
        } catch (e: Exception) {
            recordError(e)
        }
    }

    override fun releaseInternal() {
        try {
            // Clears the cached values so later reads fall back to -1 rather than old numbers.
            lastKnownPosition = -1L
            lastKnownDuration = -1L
            mediaPlayer?.stop()
            mediaPlayer?.release()

            mediaPlayer = null
            setPlaybackState(PlaybackState.IDLE)
            // Runs after the player is dropped so the last frame on the still-held surface is
            // replaced with black. It does nothing when there is no surface.
            clearSurfaceToBlack()
        } catch (e: Exception) {
            recordError(e)
        }
    }

    override fun removePlayerListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    override fun seekTo(milliseconds: Long) {
        // Without a ready player the position is kept and applied once prepared
        var pendingPosition = milliseconds
        getReadyPlayer()?.let { mediaPlayer ->
            if (Build.VERSION.SDK_INT >= 26) {
                mediaPlayer.seekTo(milliseconds, MediaPlayer.SEEK_CLOSEST.toInt())
            } else {
                mediaPlayer.seekTo(milliseconds.toInt())
            }
            // The pending position is cleared only when a seek was actually issued.
            pendingPosition = 0L
        }
        seekPositionMs = pendingPosition
    }

    override fun setBufferDurationsMs(bufferDurationsMs: BufferDurationsMs) = Unit

    override fun setMaxBitrateKbps(maxBitrateKbps: Int) {
        NasLogger.i(LOG_TAG_FALLBACK, "this player do not support setMaxBitrate()")
    }

    override fun setVideoPath(uri: Uri) {
        videoUri = uri
        openContent()
    }

    override fun setVideoPath(uri: String) {
        val uri = Uri.parse(uri)
        setVideoPath(uri)
    }

    override fun setVideoTextureView(textureView: TextureView) {
        // Detaches the previous view so its surface callbacks no longer reach this player.
        this.textureView?.setSurfaceTextureListener(null)

        this.textureView = textureView
        textureView.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {

            // onSurfaceTextureAvailable (TextureView.SurfaceTextureListener)
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                surface?.release()
                // Any earlier Surface is released before wrapping the new texture. openContent
                // then opens the video if a URI is already set.
                surface = Surface(surfaceTexture)
                openContent()
            }

            // onSurfaceTextureDestroyed (TextureView.SurfaceTextureListener)
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                surface?.release()
                surface = null
                // resetPlayer(true) saves the current position into seekPositionMs so reopening
                // resumes there. Returning true lets the TextureView release the SurfaceTexture.
                resetPlayer(true)
                return true
            }

            // onSurfaceTextureSizeChanged (TextureView.SurfaceTextureListener)
            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                // Resumes only when playback was requested, no error is recorded and the surface
                // has a nonzero area.
                val canResume = playWhenReady && errors.isEmpty()
                val isSurfaceReady = width > 0 && height > 0

                if (mediaPlayer != null && canResume && isSurfaceReady) {
                    if (seekPositionMs > 0) {
                        seekTo(seekPositionMs)
                    }
                    play()
                }
            }

            // onSurfaceTextureUpdated (TextureView.SurfaceTextureListener)
            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        })
    }

    @Deprecated("Typically mute is used to control the volume")
    override fun setVolume(volume: Float) {
        // muteInternal also reads cachedVolume when unmuting.
        cachedVolume = volume
        val mediaPlayer = mediaPlayer
        mediaPlayer?.setVolume(volume, volume)
    }

    override fun stopInternal() {
        try {
            lastKnownPosition = -1L
            lastKnownDuration = -1L
            // Unlike releaseInternal, this keeps the MediaPlayer object. The IDLE state makes
            // getReadyPlayer return null until openContent runs again.
            mediaPlayer?.stop()
            setPlaybackState(PlaybackState.IDLE)
        } catch (e: Exception) {
            recordError(e)
        }
    }

    fun obtainAudioSessionId(): Int {
        // When no id is known, a throwaway MediaPlayer is created and released only to obtain one.
        // openContent then reuses it.
        if (audioSessionId == 0) {
            val temp = MediaPlayer()
            audioSessionId = temp.getAudioSessionId()
            temp.release()
        }
        return audioSessionId
    }

    private fun getReadyPlayer(): MediaPlayer? {
        return mediaPlayer?.takeIf { isPlayable() }
    }

    private fun isPlayable(): Boolean {
        return playbackState !== PlaybackState.IDLE &&
            playbackState !== PlaybackState.PREPARING &&
            errors.isEmpty()
    }

    private fun openContent() {
        val videoUri = videoUri
        val surface = surface

        // Whichever of setVideoPath or onSurfaceTextureAvailable arrives second is the call that
        // opens the content.
        if (videoUri != null && surface != null) {
            // false means the position is not saved, so an earlier pending seekPositionMs survives
            // into the new player.
            resetPlayer(false)

            try {
                mediaPlayer = MediaPlayer()

                if (audioSessionId > 0) {
                    mediaPlayer?.setAudioSessionId(audioSessionId)
                } else {
                    audioSessionId = mediaPlayer?.getAudioSessionId() ?: 0
                }

                mediaPlayer?.setOnPreparedListener(this@DefaultVideoPlayer)
                mediaPlayer?.setOnVideoSizeChangedListener(this@DefaultVideoPlayer)
                mediaPlayer?.setOnCompletionListener(this@DefaultVideoPlayer)
                mediaPlayer?.setOnErrorListener(this@DefaultVideoPlayer)
                mediaPlayer?.setOnBufferingUpdateListener(this@DefaultVideoPlayer)

                // A fresh player starts with no buffering progress, so bufferedPosition does not
                // reuse the old percentage.
                bufferedPercent = 0

                mediaPlayer?.setDataSource(context.applicationContext, videoUri)
                mediaPlayer?.setSurface(surface)

                if (Build.VERSION.SDK_INT >= 26) {
                    mediaPlayer?.setAudioAttributes(
                        AudioAttributes.Builder().setContentType(2).build()
                    )
                } else {
                    mediaPlayer?.setAudioStreamType(3)
                }

                mediaPlayer?.setScreenOnWhilePlaying(true)
                // Preparation finishes in the background, and onPrepared is called afterwards.
                mediaPlayer?.prepareAsync()

                mute(isMuted)

                // PREPARING keeps getReadyPlayer returning null until onPrepared moves the state
                // on.
                setPlaybackState(PlaybackState.PREPARING)
            } catch (e: Throwable) {
                // On failure the state stays IDLE as resetPlayer left it, and the error blocks
                // later playback calls.
                NasLogger.i(LOG_TAG, "Unable to open content: $videoUri", e)
                recordError(e)
            }
        }
    }

    private fun setPlaybackState(state: PlaybackState) {
        // Repeated states are ignored, so listeners get each transition once.
        if (playbackState !== state) {
            playbackState = state
            for (listener in listeners) {
                listener.onPlaybackStateChanged(state)
            }
        }
    }

    private fun clearSurfaceToBlack() {
        // Makes a temporary EGL context and window surface on the Surface, clears it to opaque
        // black and swaps to show the result. It then tears everything down in reverse order.
        surface?.let { s ->
            val egl = (EGLContext.getEGL() as EGL10)
            val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)

            egl.eglInitialize(display, null)

            val attrs = intArrayOf(12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344, 0, 12344)
            val config = arrayOfNulls<EGLConfig>(1)
            val numConfigs = IntArray(1)

            egl.eglChooseConfig(display, attrs, config, 1, numConfigs)

            val eglContext = egl.eglCreateContext(
                display,
                config[0]!!,
                EGL10.EGL_NO_CONTEXT,
                intArrayOf(12440, 2, 12344)
            )
            val eglSurface = egl.eglCreateWindowSurface(display, config[0]!!, s, intArrayOf(12344))

            egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext)

            GLES20.glClearColor(0f, 0f, 0f, 1f)
            GLES20.glClear(16384)

            egl.eglSwapBuffers(display, eglSurface)
            egl.eglDestroySurface(display, eglSurface)
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
            egl.eglDestroyContext(display, eglContext)
            egl.eglTerminate(display)
        }
    }

    private fun resetPlayer(hasSurface: Boolean) {
        try {
            if (hasSurface) {
                // Read before reset while the player may still be ready. If it is not ready, these
                // fall back to the previous lastKnown values.
                lastKnownPosition = currentPosition
                lastKnownDuration = duration
                seekPositionMs = lastKnownPosition
            }

            mediaPlayer?.reset()
            mediaPlayer?.release()

            mediaPlayer = null
            setPlaybackState(PlaybackState.IDLE)
        } catch (e: Exception) {
            recordError(e)
        }
    }

    private fun recordError(e: Throwable) {
        // Each listener is told of every error, and the error stays in the list.
        errors.add(e)
        for (listener in listeners) {
            listener.onPlayerError(e)
        }
    }
}
