/*
 * Renders the media part of a native ad and pauses, resumes, suspends or restores playback as the
 * media view moves on and off screen. render sets the background, starts a ViewObserver on the
 * media view and listens to the ad-mute view. Each observer entry goes through
 * invokeOnIntersecting, which reduces it to one visibility flag using the resolved observation
 * condition, and onIntersecting then picks a playback action. The flags autoPaused, autoSuspended
 * and pausedByAudioFocusLoss are shared by the observer, the audio-focus listener and the
 * mute-view callback, and they record why playback stopped so the matching action can undo it.
 * unrender reverses what render set up, and subclasses supply the playback hooks, which are empty
 * here.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import ads.video.AudioFocusController
import com.naver.gfpsdk.MediaType
import com.naver.gfpsdk.internal.GfpNativeVideoOptions
import com.naver.gfpsdk.internal.GfpNativeVideoOptions.ResolvedAutoPlayBehavior
import com.naver.gfpsdk.internal.VideoPlayer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions.MediaBackgroundType
import com.naver.gfpsdk.internal.mediation.nda.admute.AdMuteStatus
import com.naver.gfpsdk.internal.mediation.nda.admute.NdaAdMuteView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.services.adcall.AutoPlayConfig
import com.naver.gfpsdk.internal.services.adcall.AutoPlayConfig.ControlType
import com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponse
import app.ads.core.Assertions
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import androidx.annotation.CallSuper
import visibility.DefaultViewObserverEntry
import visibility.ViewObserver

/**
 * A [BaseAdRenderer] for rendering media.
 *
 * @param resolvedAd Builds the renderer for the [resolvedAd].
 * @param observationConditionProvider Determines conditions for observing whether the view exposed or in the foreground.
 *
 */
internal open class MediaRenderer constructor(
    resolvedAd: ResolvedAd,
    private val observationConditionProvider: ObservationConditionProvider = ResolvedObservationCondition.None
) : BaseAdRenderer<MediaRenderingOptions>(resolvedAd)
    , GfpNativeVideoOptions.DynamicAutoPlayBehavior.Callback {

    /**
     * Picks the provider from the behavior provider. A DynamicAutoPlayBehavior gets a provider
     * that resolves the condition again on every read; any other provider is resolved once here
     * into a fixed condition.
     */
    constructor(
        resolvedAd: ResolvedAd,
        autoPlayBehaviorProvider: GfpNativeVideoOptions.AutoPlayBehaviorProvider,
        autoPlayConfig: AutoPlayConfig
    ) : this(
        resolvedAd = resolvedAd,
        observationConditionProvider = getObservableConditionProvider(autoPlayBehaviorProvider, autoPlayConfig)
    )

    /**
     * These are defaults for subclasses. With a null blurThumbnailImage, the BLUR background type
     * falls back to black.
     */
    internal open val blurThumbnailImage: Drawable?
        get() = null
    internal open val videoController: VideoPlayer?
        get() = null
    internal open val mediaType: MediaType
        get() = MediaType.UNKNOWN
    internal open val aspectRatio: Float
        get() = -1f

    /**
     * Whether the media was paused automatically because the media view is no longer visible.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val autoPaused = AtomicBoolean(false)

    /**
     * Set when onIntersecting suspends playback because the app went to the background while the
     * view was not visible. The restore branches clear it, and unrender turns it into autoPaused.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val autoSuspended = AtomicBoolean(false)

    /**
     * Held weakly so the renderer does not keep the mute view reachable. It is used only to remove
     * the status callback in unrender.
     */
    private var weakAdMuteView: WeakReference<NdaAdMuteView>? = null

    /**
     * Marks a pause caused by audio focus loss. While it is set, onIntersecting skips its
     * auto-pause branch, so the focus-return handler can hand the pause over to autoPaused
     * instead.
     */
    internal val pausedByAudioFocusLoss = AtomicBoolean(false)

    /**
     * Does nothing while audioFocusManager is null, which is the base default. When focus comes
     * back, only a pause that focus loss caused becomes an auto-pause, and the last entry is
     * replayed, so playback resumes only if the view still meets the condition and no mute
     * obstacle is shown.
     */
    fun enableAudioFocusManager() {
        audioFocusManager?.enable(object : AudioFocusController.AudioFocusListener {
            override fun onAudioFocusLoss() {
                pausedByAudioFocusLoss.set(true)
                pause(false)
            }

            override fun onAudioFocusNone() {
                if (pausedByAudioFocusLoss.compareAndSet(true, false)) {
                    autoPaused.set(true)
                    if (!isVisibleObstacle) {
                        invokeOnIntersecting(lastViewObserverEntry)
                    }
                }
            }
        })
    }

    fun disableAudioFocusManager() {
        audioFocusManager?.disable()
    }

    /**
     * onIntersecting passes isLoopPlay = true when it auto-pauses an off-screen view and false in
     * its other pause calls.
     */
    open fun pause(isLoopPlay: Boolean) {
    }

    open fun resume() {
    }

    open fun suspend() {
    }

    /**
     * onIntersecting passes null when the view becomes visible again and false when the app
     * returns to the foreground while the view is still hidden.
     */
    open fun restore(isLoopPlay: Boolean? = null) {
    }

    private var viewObserver: ViewObserver? = null
    /**
     * True while the ad-mute view status is anything but IDLE. During that time, observer entries
     * are stored but not acted on.
     */
    var isVisibleObstacle: Boolean = false
        private set

    private var mediaView: ViewGroup? = null

    private val adMuteStatusChangeCallback = object : NdaAdMuteView.StatusChangeCallback {
        override fun onStatusChanged(status: AdMuteStatus) {
            onAdMuteStatusChanged(status)
        }
    }

    /**
     * The all-false, zero-ratio entry serves as the blank state. The stored entry is replayed when
     * an obstacle clears, focus returns or the auto-play behavior changes.
     */
    var lastViewObserverEntry: DefaultViewObserverEntry =
        DefaultViewObserverEntry(null, 0.0, 0, false, false, false, false)
        private set

    open val audioFocusManager: AudioFocusController?
        get() = null

    open val adExtraData: Map<String, String>
        get() = emptyMap()

    /**
     * Returns the condition under which the media view is observed.
     */
    private val resolvedObservationCondition: ResolvedObservationCondition
        get() = observationConditionProvider.resolvedObservationCondition

    @CallSuper
    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderer.Callback
    ) {
        super.render(context, renderingOptions, callback)


        // Registers for behavior changes so that onChangeAutoPlayBehavior can re-check visibility.
        // unrender removes this callback.
        if (observationConditionProvider is DynamicObservationConditionProvider) {
            observationConditionProvider.dynamicAutoPlayBehavior.addCallback(this)
        }

        mediaView = renderingOptions.mediaView
        // Blur is cleared first, and only the BLUR branch below turns it back on.
        if (mediaView is NdaMedia) {
            (mediaView as NdaMedia).disableBackgroundBlur()
        }

        when (renderingOptions.mediaBackgroundType) {
            MediaBackgroundType.BLACK ->
                mediaView?.setBackgroundColor(Color.BLACK)

            // If a thumbnail exists but the view is not an NdaMedia, no background is set at all.
            MediaBackgroundType.BLUR -> {
                val thumbnail = blurThumbnailImage
                if (thumbnail != null) {
                    (mediaView as? NdaMedia)?.enableBackgroundBlur(thumbnail)
                } else {
                    mediaView?.setBackgroundColor(Color.BLACK)
                }
            }

            MediaBackgroundType.NONE ->
                mediaView?.setBackgroundColor(Color.TRANSPARENT)
        }

        // For a dynamic provider the condition is read at this moment. If it is None at render
        // time, no observer or mute callback is installed, even if the behavior changes later.
        if (resolvedObservationCondition != ResolvedObservationCondition.None) {
            mediaView?.let { mediaView ->
                observe(mediaView)
                // The current status is applied before the callback is added, so a mute view that
                // is already showing pauses playback at once.
                renderingOptions.adMuteView?.let { adMuteView ->
                    onAdMuteStatusChanged(adMuteView.status)
                    adMuteView.addStatusChangeCallback(adMuteStatusChangeCallback)
                    weakAdMuteView = WeakReference(adMuteView)
                }
            }
        }
    }

    @CallSuper
    override fun unrender() {
        super.unrender()
        unobserve()
        // The entry is reset before the replay below. Under any condition except None, a blank
        // entry gives domVisible false and intersecting false, so playback ends up paused: either
        // pause(true) when it first becomes auto-paused, or pause(false).
        lastViewObserverEntry =
            DefaultViewObserverEntry(null, 0.0, 0, false, false, false, false)
        isVisibleObstacle = false
        weakAdMuteView?.get()?.removeStatusChangeCallback(adMuteStatusChangeCallback)
        weakAdMuteView = null
        mediaView?.removeAllViews()
        mediaView = null
        // A suspended media is treated as auto-paused once it is unrendered.
        if (autoSuspended.compareAndSet(true, false)) {
            autoPaused.set(true)
        }
        invokeOnIntersecting(lastViewObserverEntry)
        disableAudioFocusManager()
        if (observationConditionProvider is DynamicObservationConditionProvider) {
            observationConditionProvider.dynamicAutoPlayBehavior.removeCallback(this)
        }
    }

    /**
     * domVisible is the flag computed from the observation condition, and intersecting is the
     * entry's hasVisual. This method must not be called when the condition is None.
     */
    open fun onIntersecting(
        domVisible: Boolean,
        inBackground: Boolean,
        intersecting: Boolean
    ) {
        Assertions.checkState(resolvedObservationCondition != ResolvedObservationCondition.None)

        // Under this condition media is only ever paused here, never resumed or restored.
        if (resolvedObservationCondition == ResolvedObservationCondition.OnlyWhenObstacleIsVisible) {
            if (!intersecting) {
                pause(false)
            }
            return
        }

        when {
            domVisible -> {
                when {
                    // A suspension is undone before a plain pause. Either way the focus-loss flag
                    // is cleared, so a later focus return does not act on an old pause.
                    autoSuspended.compareAndSet(true, false) -> {
                        pausedByAudioFocusLoss.set(false)
                        restore()
                    }

                    autoPaused.compareAndSet(true, false) -> {
                        pausedByAudioFocusLoss.set(false)
                        resume()
                    }

                    else -> {}
                }
            }

            !domVisible -> {
                when {
                    inBackground -> {
                        // The compareAndSet means repeated background entries suspend only once.
                        if (autoSuspended.compareAndSet(false, true)) {
                            suspend()
                        }
                    }

                    // Foreground again but still hidden: playback is restored without looping.
                    // autoPaused is not set in this call, so the next hidden entry takes the
                    // auto-pause branch.
                    !inBackground && autoSuspended.compareAndSet(true, false) -> {
                        pausedByAudioFocusLoss.set(false)
                        restore(isLoopPlay = false)
                    }

                    // This is the first hidden entry after playback: it pauses with loop play and
                    // marks autoPaused, so later hidden entries skip this branch.
                    !pausedByAudioFocusLoss.get() && autoPaused.compareAndSet(
                        false,
                        true
                    ) -> {
                        pause(isLoopPlay = true)
                    }

                    // Reached when already auto-paused or paused by focus loss; it pauses again
                    // only if the view has no visual at all.
                    !intersecting -> {
                        pause(false)
                    }
                }
            }
        }
    }

    /**
     * Example: with intersectingRatio 0.6, percentVisible is 60, which passes Percentage(50).
     * Center needs both center flags to be true. OnlyWhenObstacleIsVisible and None always yield
     * false.
     */
    fun invokeOnIntersecting(viewObserverEntry: DefaultViewObserverEntry) {
        val percentVisible = viewObserverEntry.intersectingRatio * 100
        var horizontalVisibility = viewObserverEntry.isFullyIntersectingCenterHorizontal
        val verticalVisibility = viewObserverEntry.isFullyIntersectingCenterVertical

        // This when is exhaustive over the sealed interface, so any new condition type needs a
        // branch here.
        horizontalVisibility = when (val condition = resolvedObservationCondition) {
            is ResolvedObservationCondition.Center ->
                horizontalVisibility && verticalVisibility

            is ResolvedObservationCondition.CenterHorizontal -> horizontalVisibility

            is ResolvedObservationCondition.CenterVertical -> verticalVisibility

            is ResolvedObservationCondition.OnlyWhenObstacleIsVisible -> false

            is ResolvedObservationCondition.None -> false

            is ResolvedObservationCondition.Percentage ->
                percentVisible >= condition.threshold
        }

        val inBackground = viewObserverEntry.inBackground
        val fullyIntersecting = viewObserverEntry.hasVisual

        // This guard keeps the checkState in onIntersecting from failing under None.
        if (resolvedObservationCondition != ResolvedObservationCondition.None
        ) {
            onIntersecting(
                horizontalVisibility,
                inBackground,
                fullyIntersecting
            )
        }
    }


    /**
     * This is final so that subclasses react through onChangeAutoPlayBehaviorInternal. The replay
     * runs after that hook and reads the newly resolved condition.
     */
    final override fun onChangeAutoPlayBehavior(
        old: ResolvedAutoPlayBehavior,
        new: ResolvedAutoPlayBehavior
    ) {
        onChangeAutoPlayBehaviorInternal(old, new)
        if (!isVisibleObstacle) {
            invokeOnIntersecting(lastViewObserverEntry)
        }
    }

    /**
     * The base implementation does nothing. It runs before the visibility replay in
     * onChangeAutoPlayBehavior.
     */
    open fun onChangeAutoPlayBehaviorInternal(
        old: ResolvedAutoPlayBehavior,
        new: ResolvedAutoPlayBehavior
    ) {
        // no-op
    }

    @VisibleForTesting
    fun setLastViewObserverEntryForTest(entry: DefaultViewObserverEntry) {
        lastViewObserverEntry = entry
    }

    /**
     * Stops the observer. It can be called again afterward without effect because the field is
     * nulled.
     */
    fun unobserve() {
        viewObserver?.onStop()
        viewObserver = null
    }

    open fun createMediaView(context: Context): ViewGroup = NdaMediaView(context)

    /**
     * The new entry is stored after it is handled, and it is stored even while an obstacle is
     * shown, so later replays use the view's latest position. apply { observe() } starts the
     * observation.
     */
    private fun observe(view: View) {
        viewObserver = with(ViewObserver) { view.observeShown { _, newEntry ->
            if (!isVisibleObstacle) {
                invokeOnIntersecting(newEntry)
            }
            lastViewObserverEntry = newEntry
        } }.apply { observe() }
    }

    /**
     * A non-IDLE status calls onIntersecting with all flags false, which pauses playback. When the
     * status returns to IDLE under OnlyWhenObstacleIsVisible or None, nothing would ever
     * auto-resume, so autoPaused is reset. Otherwise the last entry is replayed.
     */
    private fun onAdMuteStatusChanged(status: AdMuteStatus) {
        isVisibleObstacle = status != AdMuteStatus.IDLE
        if (isVisibleObstacle) {
            onIntersecting(false, inBackground = false, intersecting = false)
        } else if (resolvedObservationCondition == ResolvedObservationCondition.OnlyWhenObstacleIsVisible ||
            resolvedObservationCondition == ResolvedObservationCondition.None
        ) {
            autoPaused.set(false)
        } else {
            invokeOnIntersecting(lastViewObserverEntry)
        }
    }

    /**
     * Provides the [ResolvedObservationCondition] that decides whether view exposure is observed.
     *
     */
    internal interface ObservationConditionProvider {
        val resolvedObservationCondition: ResolvedObservationCondition
    }

    /**
     * Determines conditions for observing whether the view exposed or in the foreground.
     *
     */
    sealed interface ResolvedObservationCondition : ObservationConditionProvider {

        /**
         * Each condition is its own provider, so a fixed condition can be passed where a provider
         * is expected, as the None default is.
         */
        override val resolvedObservationCondition: ResolvedObservationCondition
            get() = this

        /**
         * Exposed when the percentage of video exposed is [threshold] or more.
         *
         */
        class Percentage(val threshold: Int) : ResolvedObservationCondition

        /**
         * Exposed when the center of the video is vertically exposed.
         *
         */
        object CenterVertical : ResolvedObservationCondition

        /**
         * Exposed when the center of the video is horizontally exposed.
         *
         */
        object CenterHorizontal : ResolvedObservationCondition

        /**
         * Exposed when the center of the video is vertically and horizontally exposed.
         *
         */
        object Center : ResolvedObservationCondition

        /**
         * Only pauses the media when it no longer intersects the screen; playback is never started automatically.
         */
        object OnlyWhenObstacleIsVisible : ResolvedObservationCondition

        /**
         * No observable conditions for exposure
         */
        object None : ResolvedObservationCondition
    }

    /**
     * The condition is resolved again on every read, so it follows changes in
     * dynamicAutoPlayBehavior.
     */
    internal class DynamicObservationConditionProvider(
        val dynamicAutoPlayBehavior: GfpNativeVideoOptions.DynamicAutoPlayBehavior,
        private val autoPlayConfig: AutoPlayConfig
    ) : ObservationConditionProvider {
        override val resolvedObservationCondition: ResolvedObservationCondition
            get() {
                return getResolvedObservationCondition(dynamicAutoPlayBehavior.resolve(), autoPlayConfig)
            }
    }

    companion object {

        /**
         * Returns the [ObservationConditionProvider] for the given [GfpNativeVideoOptions.AutoPlayBehaviorProvider].
         */

        private fun getObservableConditionProvider(
            autoPlayBehaviorProvider: GfpNativeVideoOptions.AutoPlayBehaviorProvider,
            autoPlayConfig: AutoPlayConfig
        ): ObservationConditionProvider {
            return if (autoPlayBehaviorProvider is GfpNativeVideoOptions.DynamicAutoPlayBehavior) {
                DynamicObservationConditionProvider(autoPlayBehaviorProvider, autoPlayConfig)
            } else {
                getResolvedObservationCondition(
                    autoPlayBehaviorProvider.resolve(),
                    autoPlayConfig
                )
            }
        }

        /**
         * Default behavior maps to OnlyWhenObstacleIsVisible. Otherwise the control type decides:
         * DEFAULT gives Percentage(50) and CENTER_VERTICAL_LINE_MET gives CenterVertical. This
         * function never produces Center or CenterHorizontal.
         */
        private fun getResolvedObservationCondition(
            resolvedAutoPlayBehavior: ResolvedAutoPlayBehavior,
            autoPlayConfig: AutoPlayConfig
        ): ResolvedObservationCondition {
            if (resolvedAutoPlayBehavior == ResolvedAutoPlayBehavior.Default) {
                return ResolvedObservationCondition.OnlyWhenObstacleIsVisible
            }
            return when (autoPlayConfig.controlType) {
                ControlType.DEFAULT -> {
                    ResolvedObservationCondition.Percentage(50)
                }

                ControlType.CENTER_VERTICAL_LINE_MET -> {
                    ResolvedObservationCondition.CenterVertical
                }
            }
        }
    }

    /**
     * The base implementation does nothing; subclasses can override it to use the response.
     */
    internal open fun onPersonalizedShoppingResponse(response: PersonalizedShoppingResponse) {
        // no-op
    }
}
