/*
 * Draws controls over a video ad: a play/pause button, a mute button, a close button, a time bar
 * and a call-to-action button, each shown or hidden at construction from RenderingOptions.
 * initialize must be called before use, because it sets the starting selected states from the ads
 * request and wires each control to dispatch a FullScreenEvent. Playback updates passed to
 * internalUpdate, and taps on the view, drive the play button through controlState, which moves
 * between Hidden, Visible with a start time, and FadingOut.
 */
package ads.render

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import ads.video.R
import ads.video.PlaybackState
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoProgressUpdate
import animation.Interpolators
import com.naver.ads.ui.CtaTextView
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.VideoTimeBar
import com.naver.ads.video.vast.ResolvedAd

@android.annotation.SuppressLint("ViewConstructor")
internal open class DefaultResolvedAdViewGroup(context: Context, private val renderingOptions: RenderingOptions) :
    AdView(context), View.OnClickListener {
    private val playbackButton: ImageButton
    private val muteButton: ImageButton
    private val closeButton: ImageView
    private val timeBar: VideoTimeBar
    private val ctaButton: CtaTextView
    /**
     * Holds the last state applied by updateControlState, and stays Hidden when playback control
     * is disabled.
     */
    private var controlState: AdStat = AdStat.Hidden

    init {
        LayoutInflater.from(context).inflate(R.layout.naver__ads__default_resolved_ad_view, this)

        playbackButton = findViewById<ImageButton>(R.id.playback_control_button)!!
        playbackButton.visibility = GONE
        playbackButton.alpha = 0f

        muteButton = findViewById<ImageButton>(R.id.mute_control_button)!!
        muteButton.visibility = if (renderingOptions.hasMuteControl) VISIBLE else GONE

        closeButton = findViewById<ImageView>(R.id.close_button)!!
        closeButton.visibility = if (renderingOptions.hasCloseButton) VISIBLE else GONE

        timeBar = findViewById<VideoTimeBar>(R.id.time_bar)!!
        timeBar.visibility = if (renderingOptions.hasTimeBar) VISIBLE else GONE

        ctaButton = findViewById<CtaTextView>(R.id.cta_button)!!
        ctaButton.visibility = if (renderingOptions.hasCtaButton) VISIBLE else GONE
    }

    /**
     * This must stay below init, because initializers run in source order and playbackButton has
     * to be assigned before the animator targets it. The animator fades alpha from 1 to 0 over 500
     * ms.
     */
    private val fadeAnimator =
        ObjectAnimator.ofFloat(playbackButton, View.ALPHA, 1f, 0f).apply {
            duration = 500L
            interpolator = Interpolators.FADE
            addListener(object : Animator.AnimatorListener {
                // On Android this also runs after a cancel, which is why updateControlState
                // cancels first and sets visibility afterwards.
                override fun onAnimationEnd(animation: Animator) {
                    playbackButton.visibility = GONE
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

    private fun cancelFade() {
        if (fadeAnimator.isStarted) {
            fadeAnimator.cancel()
        }
    }

    private fun updateControlState(newState: AdStat) {
        // Without playback control the button never changes and controlState is not updated.
        if (!renderingOptions.hasPlaybackControl) {
            return
        }
        // Any running fade is stopped first, so that its end callback cannot hide a button the new
        // state makes visible.
        cancelFade()
        when (newState) {
            AdStat.Hidden -> {
                playbackButton.visibility = GONE
                playbackButton.alpha = 0f
            }
            is AdStat.Visible -> {
                playbackButton.visibility = VISIBLE
                playbackButton.alpha = 1f
            }
            AdStat.FadingOut -> {
                // Visibility is forced on before fading, since the animator always starts from
                // alpha 1.
                playbackButton.visibility = VISIBLE
                fadeAnimator.start()
            }
        }
        controlState = newState
    }

    private fun updateMuteDescription() {
        muteButton.contentDescription = if (muteButton.isSelected) {
            context.resources.getString(R.string.naver__ads__player_unmute_description)
        } else {
            context.resources.getString(R.string.naver__ads__player_mute_description)
        }
    }

    private fun updatePlayDescription() {
        playbackButton.contentDescription = if (playbackButton.isSelected) {
            context.resources.getString(R.string.naver__ads__player_pause_description)
        } else {
            context.resources.getString(R.string.naver__ads__player_play_description)
        }
    }

    override fun internalUpdate(state: PlaybackState, adProgress: VideoProgressUpdate, muted: Boolean) {
        // Reacts only when the new state differs from lastState. PLAYING shows the button stamped
        // with the current uptime so that it fades later, PAUSED stamps NEVER_MS so that it stays,
        // and any other state hides it.
        if (lastState != state) {
            val stat = when (state) {
                PlaybackState.STATE_PLAYING -> {
                    playbackButton.isSelected = true
                    AdStat.Visible(SystemClock.uptimeMillis())
                }
                PlaybackState.STATE_PAUSED -> {
                    playbackButton.isSelected = false
                    AdStat.Visible(NEVER_MS)
                }
                else -> {
                    AdStat.Hidden
                }
            }
            updateControlState(stat)
            updatePlayDescription()
        }
        // The mute button follows the muted flag on every update, not only on state changes.
        muteButton.isSelected = muted

        val stat = controlState
        if (stat is AdStat.Visible) {
            // Example: a button shown at uptime 10,000 ms and an update at 13,000 ms give 3,000,
            // which meets HIDE_DELAY_MS and starts the fade. With NEVER_MS the difference is
            // negative, so a paused button never fades.
            val visiblePast = SystemClock.uptimeMillis() - stat.timeMillis
            if (visiblePast >= HIDE_DELAY_MS) {
                // FadingOut is not Visible, so the fade starts once and later updates skip this
                // check.
                updateControlState(AdStat.FadingOut)
            }
        }
    }

    /**
     * A tap anywhere on the view shows the play button again. While playing it fades after
     * HIDE_DELAY_MS; otherwise it stays.
     */
    override fun onClick(view: View?) {
        val hideScheduledTime = if (lastState == PlaybackState.STATE_PLAYING) {
            SystemClock.uptimeMillis()
        } else {
            NEVER_MS
        }
        updateControlState(AdStat.Visible(hideScheduledTime))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The default interception applies only in STATE_NONE; in every other state touches go to
        // the children.
        if (lastState == PlaybackState.STATE_NONE) {
            return super.onInterceptTouchEvent(ev)
        }
        return false
    }

    override fun initialize(
        trackingProvider: ResolvedAd,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        val (autoPlay, mute) = adsRequest.adWillAutoPlay to adsRequest.adWillPlayMuted

        // Selected means playing for this button, and muted for the mute button.
        playbackButton.isSelected = autoPlay
        playbackButton.setOnClickListener {
            // Read before toggling. Example: a selected button that is tapped gives playing =
            // false, so PauseEvent is dispatched and the button becomes unselected.
            val playing = !it.isSelected
            it.isSelected = it.isSelected.not()
            dispatchEvent(if (playing) FullScreenEvent.PlayEvent else FullScreenEvent.PauseEvent)
            updatePlayDescription()
        }
        updatePlayDescription()
        muteButton.isSelected = mute
        muteButton.setOnClickListener {
            // A selected mute button means audio is muted, so this tap unmutes.
            val unmute = it.isSelected
            it.isSelected = it.isSelected.not()
            dispatchEvent(if (unmute) FullScreenEvent.UnmuteEvent else FullScreenEvent.MuteEvent)
            updateMuteDescription()
        }
        updateMuteDescription()
        closeButton.setOnClickListener {
            dispatchEvent(FullScreenEvent.CloseEvent)
        }
        ctaButton.setOnClickListener {
            dispatchEvent(FullScreenEvent.ClickEvent)
        }
        // Taps on the view group itself go to onClick.
        setOnClickListener(this)
    }

    companion object {
        /**
         * Milliseconds a Visible play button stays on screen during playback before it starts to
         * fade.
         */
        private const val HIDE_DELAY_MS = 3000L
        /**
         * A timestamp that keeps a Visible button from ever reaching the hide delay.
         */
        private const val NEVER_MS = Long.MAX_VALUE
    }

    /**
     * By default every control is shown.
     */
    class Factory(private val renderingOptions: RenderingOptions = RenderingOptions()) : AdViewFactory {
        override fun create(context: Context): AdView {
            return DefaultResolvedAdViewGroup(context, renderingOptions)
        }
    }

    /**
     * Each flag is private, is read through its matching has accessor, and defaults to true.
     */
    data class RenderingOptions(
        private val showPlaybackControlButton: Boolean = true,
        private val showMuteControlButton: Boolean = true,
        private val showCloseButton: Boolean = true,
        private val showTimeBar: Boolean = true,
        private val showCtaButton: Boolean = true,
    ) {
        val hasPlaybackControl: Boolean get() = showPlaybackControlButton
        val hasMuteControl: Boolean get() = showMuteControlButton
        val hasCloseButton: Boolean get() = showCloseButton
        val hasTimeBar: Boolean get() = showTimeBar
        val hasCtaButton: Boolean get() = showCtaButton
    }
}
