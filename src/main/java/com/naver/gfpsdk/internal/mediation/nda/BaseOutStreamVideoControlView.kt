/*
 * Base playback overlay for out-stream video ads. It inflates a layout that must hold a playback
 * button, rewind button, mute button, time bar and position text, and keeps them in step with the
 * player. Each internalUpdate call switches the playback button's visible state when the playback
 * state changes, mirrors the mute flag, writes the current position and checks whether a shown
 * button has outlived its timeout. initialize wires the buttons so that each click flips its
 * selection and dispatches the matching FullScreenEvent. Subclasses supply onClick for taps on the
 * whole view and may set playbackControlAnimator to fade the button out.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.animation.Animator
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.VideoTimeBar
import com.naver.ads.video.vast.ResolvedAd
import com.naver.gfpsdk.mediation.nda.R
import ads.render.AdView
import ads.render.FullScreenEvent
import ads.video.OffsetParser
import ads.video.PlaybackState
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoProgressUpdate
import ads.video.R as AdsVideoR

abstract class BaseOutStreamVideoControlView(
    context: Context,
    @LayoutRes
    private val layoutResId: Int
) : AdView(context), View.OnClickListener {

    companion object {
        /**
         * How long a Show state started while playing keeps the button up before
         * updatePlaybackButtonState fades it.
         */
        private const val KEEP_PLAYBACK_BUTTON_VISIBLE_TIME_MILLIS = 3000L
    }

    lateinit var playbackButton: ImageButton
        private set

    lateinit var rewindButton: ImageView
        private set

    lateinit var muteButton: ImageButton
        private set

    lateinit var timeBar: VideoTimeBar
        private set

    lateinit var progressText: TextView
        private set

    /**
     * Null here; while it stays null, the playing-state timeout never hides the button.
     */
    var playbackControlAnimator: Animator? = null

    var playbackButtonVisibleState: PlaybackButtonVisibleState =
        PlaybackButtonVisibleState.Hide
        set(value) {
            // Cancelling before the new values are set keeps a running fade's end callback from
            // overriding them, since cancelling an Animator also ends it.
            cancelPlaybackControlAnimator()
            field = when (value) {
                is PlaybackButtonVisibleState.Show -> {
                    playbackButton.visibility = VISIBLE
                    playbackButton.alpha = 1f
                    value
                }

                is PlaybackButtonVisibleState.HideWithAnimation -> {
                    playbackButton.visibility = VISIBLE
                    // The button stays visible while the animator fades its alpha; with no
                    // animator it stays fully shown.
                    playbackControlAnimator?.start()
                    value
                }

                is PlaybackButtonVisibleState.Hide -> {
                    playbackButton.visibility = GONE
                    playbackButton.alpha = 0f
                    value
                }
            }
        }

    fun cancelPlaybackControlAnimator() {
        if (playbackControlAnimator?.isStarted == true)
            playbackControlAnimator?.cancel()
    }

    /**
     * Runs before any subclass init block, so subclasses can already use the lateinit views there.
     */
    init {
        inflateLayout()
    }

    /**
     * Each !! throws if the layout lacks that id, so every layout passed in must contain all five
     * views.
     */
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(layoutResId, this)
        playbackButton = findViewById<ImageButton>(R.id.playback_control_button)!!
        rewindButton = findViewById<ImageView>(R.id.rewind_button)!!
        muteButton = findViewById<ImageButton>(R.id.mute_control_button)!!
        timeBar = findViewById<VideoTimeBar>(R.id.time_bar)!!
        progressText = findViewById<TextView>(R.id.position)!!
    }

    /**
     * Example: a Show stamped at uptime 10000 hides with animation once an update arrives at 13000
     * or later. A paused Show(Long.MAX_VALUE) gives a negative difference and never times out.
     */
    private fun updatePlaybackButtonState() {
        if (playbackControlAnimator != null) {
            (playbackButtonVisibleState as? PlaybackButtonVisibleState.Show)?.let {
                if (SystemClock.uptimeMillis() - it.lastUpdateTimeMillis >= KEEP_PLAYBACK_BUTTON_VISIBLE_TIME_MILLIS) {
                    playbackButtonVisibleState = PlaybackButtonVisibleState.HideWithAnimation
                }
            }
        }
    }

    override fun internalUpdate(
        state: PlaybackState,
        adProgress: VideoProgressUpdate,
        muted: Boolean
    ) {
        // The button state and rewind visibility are recomputed only when the state changes, so
        // progress ticks do not reset a Show timestamp.
        if (lastState != state) {
            rewindButton.visibility = if (state == PlaybackState.STATE_ENDED) {
                VISIBLE
            } else {
                GONE
            }
            // Playing stamps the current time so the timeout starts; paused uses Long.MAX_VALUE so
            // the button stays up until the next state change.
            playbackButtonVisibleState = when (state) {
                PlaybackState.STATE_PLAYING -> {
                    playbackButton.isSelected = true
                    PlaybackButtonVisibleState.Show(SystemClock.uptimeMillis())
                }

                PlaybackState.STATE_PAUSED -> {
                    playbackButton.isSelected = false
                    PlaybackButtonVisibleState.Show(Long.MAX_VALUE)
                }

                PlaybackState.STATE_ENDED -> {
                    cancelPlaybackControlAnimator()
                    PlaybackButtonVisibleState.Hide
                }

                else -> PlaybackButtonVisibleState.Hide
            }
            updatePlaybackControlButtonContentDescription()
        }

        muteButton.isSelected = muted
        updateMuteControlButtonContentDescription()

        progressText.text = OffsetParser.formatOffset(adProgress.currentTimeMillis).replace(":", "\uee01")

        // Runs on every update, so the timeout is checked at the pace of progress updates.
        updatePlaybackButtonState()
    }

    /**
     * Once any playback state other than STATE_NONE has been seen, touches are never intercepted
     * and reach the child buttons.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean = when {
        lastState != PlaybackState.STATE_NONE -> false
        else -> super.onInterceptTouchEvent(event)
    }

    fun updateMuteControlButtonContentDescription() {
        // A selected mute button means muted, so the description names the unmute action.
        muteButton.contentDescription = when (muteButton.isSelected) {
            true -> context.resources.getString(AdsVideoR.string.naver__ads__player_unmute_description)
            else -> context.resources.getString(AdsVideoR.string.naver__ads__player_mute_description)
        }
    }

    fun updatePlaybackControlButtonContentDescription() {
        // A selected playback button means playing, so the description names the pause action.
        playbackButton.contentDescription = when (playbackButton.isSelected) {
            true -> context.resources.getString(AdsVideoR.string.naver__ads__player_pause_description)
            else -> context.resources.getString(AdsVideoR.string.naver__ads__player_play_description)
        }
    }

    override fun initialize(
        trackingProvider: ResolvedAd,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        val (isAutoPlayEnabled, isMuted) = adsRequest.adWillAutoPlay to adsRequest.adWillPlayMuted

        playbackButton.isSelected = isAutoPlayEnabled
        // The event follows the state before the toggle: a selected (playing) button dispatches
        // PauseEvent.
        playbackButton.setOnClickListener {
            val wasSelected = it.isSelected
            it.isSelected = !it.isSelected
            dispatchEvent(if (wasSelected) FullScreenEvent.PauseEvent else FullScreenEvent.PlayEvent)
            updatePlaybackControlButtonContentDescription()
        }
        updatePlaybackControlButtonContentDescription()

        rewindButton.setOnClickListener {
            dispatchEvent(FullScreenEvent.RewindEvent)
        }

        muteButton.isSelected = isMuted
        // Same pattern: a selected (muted) button dispatches UnmuteEvent.
        muteButton.setOnClickListener {
            val wasSelected = it.isSelected
            it.isSelected = !it.isSelected
            dispatchEvent(if (wasSelected) FullScreenEvent.UnmuteEvent else FullScreenEvent.MuteEvent)
            updateMuteControlButtonContentDescription()
        }
        updateMuteControlButtonContentDescription()

        // Routes taps on the whole view to the subclass onClick.
        setOnClickListener(this)
    }

    sealed interface PlaybackButtonVisibleState {
        /**
         * lastUpdateTimeMillis is the SystemClock.uptimeMillis stamp that starts the hide timeout,
         * or Long.MAX_VALUE for no timeout.
         */
        data class Show(val lastUpdateTimeMillis: Long) : PlaybackButtonVisibleState
        object HideWithAnimation : PlaybackButtonVisibleState
        object Hide : PlaybackButtonVisibleState
    }
}
