/*
 * Renders the shared chrome of a full-screen video ad (mute toggle, time bar, ad-choices icon,
 * call-to-action button and an optional dimmed layer) and fades it out near the end of playback.
 * The host calls initialize once with the resolved ad, the request and the rendering options. It
 * then calls internalUpdate on each progress tick, which syncs the mute state and close button and
 * starts the disappear animation. Subclasses inflate the views and own the close button through
 * the abstract hooks.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import app.ads.core.ClickHandler
import app.ads.core.DeviceUtils
import app.ads.core.ViewMeasure
import ads.render.AdView
import ads.render.FullScreenEvent
import ads.video.PlaybackState
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoProgressUpdate
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedAdChoices
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.internal.SimpleEventReporter
import com.naver.gfpsdk.mediation.nda.R
import annotations.ExperimentalMarker

/**
 * Base class for full screen video ad views.
 */
internal abstract class BaseVideoFullScreenAdViewGroup(
    context: Context
) : AdView(context) {
    @ExperimentalMarker
    internal val easeInInterpolator: AccelerateInterpolator = AccelerateInterpolator(1.3f)
    @ExperimentalMarker
    internal val disappearAnimationDuration = 500L
    /**
     * Stays null until the first disappear animation starts, so internalUpdate uses it as a
     * run-once flag.
     */
    var disappearAnimator: AnimatorSet? = null

    val ctaMaxWidth: Int
    val ctaSmallestScreenWidth: Int

    @ExperimentalMarker
    internal var hasCompanionAd: Boolean = false
    var companionAdWillDisplayWithOutSkip: Boolean = true
    var skipTimeInMillis: Long = 0
    var dimmedLayer: ImageView? = null

    lateinit var ctaButton: FrameLayout
    lateinit var muteControlButton: ImageButton
    lateinit var timeBar: FullScreenVideoTimeBar
    lateinit var adChoice: GfpAdChoicesView

    /**
     * inflateLayout must assign the lateinit views here, because setupCommonListeners reads
     * ctaButton right after it.
     */
    init {
        ctaMaxWidth = context.resources.getDimensionPixelSize(
            R.dimen.gfp__ad__fullscreen_video_cta_button_max_width
        )
        ctaSmallestScreenWidth = context.resources.getDimensionPixelSize(
            R.dimen.gfp__ad__fullscreen_video_cta_button_smallest_screen_width
        )
        inflateLayout()
        setupCommonListeners()
        isFocusable = true
    }

    @ExperimentalMarker
    internal abstract fun inflateLayout()

    abstract fun initializeCloseButton(vastAd: ResolvedAd, adsRequest: VideoAdsRequest)

    abstract fun onCloseButtonDisappear()

    abstract fun updateCloseButton(
        position: Long,
        duration: Long
    )

    /**
     * Takes the duration of the last linear creative, or null when the ad has no linear creative.
     */
    fun getContentDurationFromVast(resolvedAd: ResolvedAd): Long? =
        resolvedAd.creatives.filterIsInstance<ResolvedLinear>()
            .map { linear -> linear.duration }.lastOrNull()

    @ExperimentalMarker
    internal fun hasCompanionAd(resolvedAd: ResolvedAd): Boolean =
        resolvedAd.creatives.filterIsInstance<ResolvedCompanion>().isNotEmpty()

    @ExperimentalMarker
    internal fun initAdChoice(adChoices: ResolvedAdChoices?, clickHandler: ClickHandler) {
        adChoices?.takeIf {
            !it.clickThrough.isBlank()
        }?.let { adChoices ->
            adChoice.setOnClickListener { _ ->
                if (clickHandler.handle(context, adChoices.clickThrough)) {
                    adChoices.clickTrackings.forEach { url ->
                        SimpleEventReporter.sendRequest(url)
                    }
                }
            }
            adChoice.visibility = View.VISIBLE
        } ?: run {
            adChoice.visibility = View.GONE
        }
    }

    override fun internalUpdate(
        state: PlaybackState,
        adProgress: VideoProgressUpdate,
        isMuted: Boolean
    ) {
        // A zero or negative duration means there is no usable progress yet, so the whole update
        // is skipped.
        if (adProgress.durationTimeMillis > 0) {
            muteControlButton.isSelected = isMuted
            updateMuteControlButtonContentDescription()
            updateCloseButton(
                adProgress.currentTimeMillis,
                adProgress.durationTimeMillis
            )
            val durationBeforeEnd = disappearAnimationDuration
            // The fade starts once less than the animation length remains. With a 15000 ms
            // duration, it starts at 14500 ms or later, so it ends roughly as playback ends.
            if (disappearAnimator == null &&
                adProgress.currentTimeMillis + durationBeforeEnd
                >= adProgress.durationTimeMillis
            ) {
                runDisappearComponentsAnimation()
            }
        }
    }

    fun isCompanionAdReady(): Boolean {
        // Needs both a companion creative in this ad and the shared loaded flag read from
        // FullScreenAd.
        return hasCompanionAd && FullScreenAd.isCompanionAdLoaded.get()
    }

    /**
     * UI 컴포넌트가 사라지는 애니메이션을 실행합니다.
     * 애니메이션이 끝나면 [eventToDispatch] 가 null 이 아닐 때 해당 이벤트를 전달합니다.
     */
    open fun runDisappearComponentsAnimation(eventToDispatch: FullScreenEvent? = null) {
        // Returns while a run is in progress, so overlapping calls do not restart the fade or
        // dispatch twice.
        if (disappearAnimator?.isStarted == true) {
            return
        }

        val animators = mutableListOf<ValueAnimator>(
            ValueAnimator.ofFloat(1f, 0f).apply {
                addUpdateListener {
                    val aValue = animatedValue as Float
                    muteControlButton.alpha = aValue
                    timeBar.alpha = aValue
                    // The call-to-action button fades only when a companion ad will replace it;
                    // otherwise it stays visible.
                    if (isCompanionAdReady()) {
                        ctaButton.alpha = aValue
                    }
                    adChoice.alpha = aValue
                }
                duration = disappearAnimationDuration
                interpolator = easeInInterpolator
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // The event is dispatched after the fade finishes, before the views are
                        // set to GONE.
                        eventToDispatch?.let(::dispatchEvent)
                        muteControlButton.visibility = View.GONE
                        timeBar.visibility = View.GONE
                        adChoice.visibility = View.GONE
                        // With a companion ready, the close button hook and the CTA removal also
                        // run, clearing the screen for the companion.
                        if (isCompanionAdReady()) {
                            onCloseButtonDisappear()
                            ctaButton.visibility = View.GONE
                        }
                    }

                    override fun onAnimationCancel(animation: Animator): Unit = Unit
                    override fun onAnimationRepeat(animation: Animator): Unit = Unit
                })
            }
        )
        // Without a ready companion, a dimmed layer fades in over the last frame instead.
        if (!isCompanionAdReady() && dimmedLayer != null) {
            animators.add(
                ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener {
                        val aValue = animatedValue as Float
                        // Halving the animated value caps the dim at 50% opacity. For example, a
                        // value of 0.6 gives an alpha of 0.3.
                        dimmedLayer?.alpha = aValue / 2
                    }
                    duration = 300
                    interpolator = easeInInterpolator
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            // Pins the final alpha at exactly 0.5 in case the last animated frame
                            // fell short.
                            dimmedLayer?.alpha = 0.5f
                        }

                        override fun onAnimationCancel(animation: Animator): Unit = Unit
                        override fun onAnimationRepeat(animation: Animator): Unit = Unit
                    })
                }
            )
        }

        disappearAnimator = AnimatorSet().apply {
            // The dim runs for 300 ms while the fade runs for 500 ms, so the dim finishes first.
            playTogether(*animators.toTypedArray())
        }
        disappearAnimator?.start()
    }

    open fun setupCommonListeners() {
        ctaButton.setOnClickListener {
            dispatchEvent(FullScreenEvent.ClickEvent)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While the player is in any state other than STATE_NONE, touches always pass through to
        // the child controls.
        if (lastState != PlaybackState.STATE_NONE) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun setupMuteControlButton(adsRequest: VideoAdsRequest) {
        // The button's selected state means muted, starting muted if either request flag asks for
        // it.
        muteControlButton.isSelected = adsRequest.adWillPlayMuted || adsRequest.startMuted
        muteControlButton.setOnClickListener { view ->
            val muted = view.isSelected
            view.isSelected = !view.isSelected
            // The state before toggling decides the event: a button that was muted sends
            // UnmuteEvent.
            dispatchEvent(if (muted) FullScreenEvent.UnmuteEvent else FullScreenEvent.MuteEvent)
            updateMuteControlButtonContentDescription()
        }
        updateMuteControlButtonContentDescription()
    }

    public open override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // On screens at least the threshold width, the CTA is re-measured to exactly its maximum
        // width while keeping its measured height. It is left alone when the screen width is
        // unknown.
        DeviceUtils.getScreenWidthPx(context)?.takeIf {
            it >= ctaSmallestScreenWidth
        }?.let {
            ViewMeasure.measureExactly(ctaButton, ctaMaxWidth, ctaButton.measuredHeight)
        }
    }

    override fun initialize(
        trackingProvider: ResolvedAd,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        setupMuteControlButton(adsRequest)
        // Must run before any progress update, because isCompanionAdReady and the disappear
        // animation depend on it.
        hasCompanionAd = hasCompanionAd(trackingProvider)
        initializeCloseButton(trackingProvider, adsRequest)
        val duration: Long = getContentDurationFromVast(trackingProvider) ?: 0
        // The reward marker is set only for a positive skip time that falls inside the content.
        // For example, 5000 ms within 30000 ms is marked, and it is also marked when no duration
        // is known (0).
        if (skipTimeInMillis > 0 && (duration == 0L || skipTimeInMillis < duration)) {
            timeBar.setRewardGrant(skipTimeInMillis)
        }
        initAdChoice(trackingProvider.adChoices, adsRenderingOptions.clickHandler)
        companionAdWillDisplayWithOutSkip = adsRequest.companionAdWillDisplayWithOutSkip
    }

    @ExperimentalMarker
    internal fun updateMuteControlButtonContentDescription() {
        // A selected (muted) button offers the unmute action, so the description names the action
        // a tap would perform.
        val description: String = if (muteControlButton.isSelected) {
            context.resources.getString(R.string.naver__ads__player_unmute_description)
        } else {
            context.resources.getString(R.string.naver__ads__player_mute_description)
        }
        muteControlButton.contentDescription = description
    }
}
