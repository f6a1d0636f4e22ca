/*
 * Wraps an in-stream video ad: a VideoAdMediator loads the ad and an InStreamVideoPlayerController
 * plays it, and each VideoAd call is passed to whichever of the two is currently set, returning
 * null or doing nothing when it is absent. Construction creates an AdContainerView and, if a
 * parent layout was given, adds it so it fills that parent. loadAd releases any earlier mediator
 * and controller, then builds a new mediator that requests ads with parameters from the subclass.
 * Once a controller is attached through attachVideoPlayerController, onAdPrepared fires and the
 * notify and error methods send each event to both listener kinds. destroy drops the listeners,
 * disposes the container and releases the mediator and controller.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.SimpleEventReporter
import com.naver.gfpsdk.internal.debugger.AdCallIdProvider
import com.naver.gfpsdk.internal.debugger.OpenActionDetector
import com.naver.gfpsdk.internal.mediation.Providers
import com.naver.gfpsdk.internal.mediation.VideoAdMutableParam
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import com.naver.gfpsdk.mediation.AdVideoPlayer
import com.naver.gfpsdk.mediation.InStreamVideoPlayerController
import java.lang.ref.WeakReference
import app.ads.core.ViewDisposer

public abstract class AbstractInStreamAdView(
    internal val context: Context,
    private val adParamArg: AdParam,
    internal val adVideoPlayer: AdVideoPlayer,
    private var parentLayout: FrameLayout?,
    private val linearAdType: AdBreakType = AdBreakType.PRE_ROLL,
    private val timeOffset: Long = 0L,
) : VideoAd {

    // ad mediator
    private var adProvider: VideoAdMediator? = null

    // VideoAdEventListener
    private var listener: VideoAdEventListener? = null

    // AdEventListener2
    private var adEventListener: AdEventListener2? = null

    // video ad render config
    internal var renderConfig: GfpVideoAdOptions? = null

    // start listener
    private var startListener: StartListener? = null

    // video player controller
    private var videoPlayerController: InStreamVideoPlayerController? = null

    /**
     * Set only by setPlaybackPosition and returned by getTimeOffset, so getTimeOffset stays 0
     * until a position is pushed in; the constructor's timeOffset is reported separately by
     * getTimeOffsetMillis.
     */
    private var playbackPosition: Long = 0

    /**
     * Only stored and returned here; nothing in this class reads it when starting playback.
     */
    internal var startPosition: Long = 0

    // video ad view container
    internal val adViewContainer: FrameLayout = AdContainerView(context, this).also {
        // Runs during construction, so only the constructor's parent is used here; moving the
        // container later needs updateParentLayout, not setParentLayout.
        this.parentLayout?.let { parent ->
            parent.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL))
        }
    }

    // common
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public open fun onAdCallResponse(adCallResponse: AdCallResponse) {
        // The default handling ignores the response contents and just starts a load; subclasses
        // may override.
        loadAd()
    }


    public abstract fun attachAdCallback(adCallback: AdCallback?)

    //adParam
    override fun getAdParam(): AdParam {
        return adParamArg
    }

    internal abstract fun createVideoAdParam(): VideoAdMutableParam

    /**
     * Only swaps the reference and leaves the container attached where it is; a later
     * updateParentLayout with this same layout then finds them identical and adds nothing.
     */
    public fun setParentLayout(parentLayout: FrameLayout?) {
        this.parentLayout = parentLayout
    }

    public fun setListener(listener: VideoAdEventListener?) {
        this.listener = listener
    }

    internal fun setAdListener(listener: VideoAdEventListener?) {
        this.listener = listener
    }

    internal fun getListener(): VideoAdEventListener? {
        return listener
    }

    public fun getAdVideoPlayer(): AdVideoPlayer {
        return adVideoPlayer
    }

    public fun getContext(): Context {
        return context
    }

    public fun getVideoPlayerController(): InStreamVideoPlayerController? {
        return videoPlayerController
    }

    @VisibleForTesting
    public fun getLinearAdType(): AdBreakType {
        return linearAdType
    }

    @VisibleForTesting
    public fun getAdTimeOffset(): Long {
        return timeOffset
    }


    /**
     * Replaces the mediator without releasing the previous one, unlike loadAd, which calls
     * releaseResources first.
     */
    internal fun setAdProvider(adProvider: VideoAdMediator?) {
        this.adProvider = adProvider
    }

    public fun getAdProvider(): VideoAdMediator? {
        return adProvider
    }

    public fun getAdViewContainer(): FrameLayout {
        return adViewContainer
    }

    public fun getStartListener(): StartListener? {
        return startListener
    }


    /**
     * [startListener] Start listener for video playback
     */
    public fun setStartListener(startListener: StartListener) {
        this.startListener = startListener
    }

    /**
     * [listener] Event Listener
     */
    public fun setAdEventListener(listener: AdEventListener2?) {
        this.adEventListener = listener
    }

    internal fun assignAdEventListener(listener: AdEventListener2?) {
        this.adEventListener = listener
    }

    public fun getAdEventListener(): AdEventListener2? {
        return adEventListener
    }

    /**
     * [startPosition] start position
     */
    public fun setStartPosition(startPosition: Long) {
        this.startPosition = startPosition
    }

    public fun getStartPosition(): Long {
        return startPosition
    }

    /**
     * [renderConfig] Video render config
     */
    public fun setRenderConfig(renderConfig: GfpVideoAdOptions?) {
        this.renderConfig = renderConfig
    }

    /**
     * Returns the video render config, creating it if needed, with the linear ad type applied.
     */
    public fun getRenderConfig(): GfpVideoAdOptions {
        // When no config is set, a new one is created and stored, so repeated calls return the
        // same instance; on every call its position is overwritten with linearAdType, so a
        // position set on a config passed to setRenderConfig does not survive (a PRE_ROLL view
        // always yields PRE_ROLL).
        return (renderConfig ?: GfpVideoAdOptions().also { renderConfig = it })
            .also { it.position = linearAdType }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public fun releaseResources() {
        // Both fields are nulled after release, so a second call does nothing and the info getters
        // return null until the next load or attach.
        adProvider?.releaseResources2()
        adProvider = null

        videoPlayerController?.destroy()
        videoPlayerController = null
    }




    /**
     * The start listener is told first; with no controller attached, only the listener runs and no
     * playback starts.
     */
    override fun start(autoStart: Boolean) {
        startListener?.onStart(autoStart)
        videoPlayerController?.start(autoStart)
    }

    /**
     * Set Video player
     * [videoPlayerController] Video Controller
     */
    public fun setVideoPlayerController(videoPlayerController: InStreamVideoPlayerController?) {
        // Unlike attachVideoPlayerController, this does not fire onAdPrepared.
        this.videoPlayerController = videoPlayerController
    }

    public fun setPlaybackPosition(playbackPosition: Long) {
        this.playbackPosition = playbackPosition
    }

    public fun getPeekRenderConfig(): GfpVideoAdOptions? {
        return renderConfig
    }

    public fun attachVideoPlayerController(controller: InStreamVideoPlayerController) {
        this.videoPlayerController = controller
        // getAdInfo reads from the controller assigned just above, so the prepared event carries
        // that controller's QoE info.
        adEventListener?.onAdPrepared(getAdInfo())
    }


    public fun updateParentLayout(parentLayout: FrameLayout?) {
        val currentLayout = this.parentLayout
        // Compared by identity: passing the current parent does nothing. The container is removed
        // from the old parent before being added to the new one, since an Android view cannot be
        // added while it still has a parent; passing null just detaches it.
        if (currentLayout !== parentLayout) {
            currentLayout?.removeView(adViewContainer)
            this.parentLayout = parentLayout
            parentLayout?.addView(adViewContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL))
        }
    }

    @VisibleForTesting
    public fun getParentLayout(): FrameLayout? {
        return parentLayout
    }


    // VideoAd
    override fun getAdInfo(): MediaFileInfo? {
        return videoPlayerController?.gfpVideoAdQoeInfo
    }

    override fun getNonLinearAdInfo(): NonLinearAdInfo? {
        return videoPlayerController?.nonLinearAdInfo
    }

    override fun getLoudnessInfo(): String? {
        return videoPlayerController?.loudnessInfo
    }

    /**
     * Returns the last value from setPlaybackPosition, not the ad break offset given to the
     * constructor.
     */
    override fun getTimeOffset(): Long {
        return playbackPosition
    }

    @Deprecated("May be removed next version", ReplaceWith("", imports = arrayOf()))
    override fun getTimeOffsetMillisDeprecated(): MediaFile2? {
        // Always returns null.
        return null
    }

    public fun destroy() {
        // Listeners are cleared before resources are released, so any notify call made during or
        // after the release reaches no listener.
        adEventListener = null
        startListener = null
        listener = null
        ViewDisposer.dispose(adViewContainer)
        (adViewContainer as? AdContainerView)?.clearReferences()
        releaseResources()
    }

    @CallSuper
    public open fun loadAd() {
        // A second load discards the first mediator; createVideoAdParam is called once per load to
        // build fresh parameters.
        releaseResources()
        adProvider = VideoAdMediator(context, adParamArg, this).also {
            it.requestAds(
                Providers.videoAdapterClasses,
                createVideoAdParam(),
            )
        }
    }

    override fun getResponseInfo(): GfpResponseInfo? {
        return adProvider?.getResponseInfo()
    }

    override fun getAdProviderName(): String? {
        return adProvider?.getAdProviderName()
    }

    override fun getAdCallId(): String? {
        // Taken from the mediator's ad unit id; AdContainerView hands this to the debugger, and it
        // is null before loadAd or after release.
        return adProvider?.getAdUnitId()
    }

    override fun getAdContextInfo(): AdContextInfo? {
        return adProvider?.getAdContextInfo()
    }

    /**
     * This and the other playback controls below do nothing while no controller is set.
     */
    override fun clickVideoAd() {
        videoPlayerController?.clickVideoAd()
    }

    override fun skip() {
        videoPlayerController?.skip()
    }

    override fun forceSkip() {
        videoPlayerController?.forceSkip()
    }

    override fun pause() {
        videoPlayerController?.pause()
    }

    override fun resume() {
        videoPlayerController?.resume()
    }

    /**
     * Returns the constructor's offset for this ad break, which stays fixed, unlike getTimeOffset.
     */
    override fun getTimeOffsetMillis(): Long {
        return timeOffset
    }

    public fun notifyAdStarted() {
        // The VideoAdEventListener is always called before AdEventListener2; either may be null
        // and is then skipped.
        listener?.onVideoAdStarted(this)
        adEventListener?.onAdStarted(getAdInfo())
    }

    public fun notifyAdCompleted() {
        listener?.onVideoAdCompleted(this)
        adEventListener?.onAdCompleted(getAdInfo())
    }

    public fun notifyAdClicked() {
        // Clicks go only to the VideoAdEventListener; AdEventListener2 gets no click event here.
        listener?.onVideoAdClicked(this)
    }

    public fun notifyAdPaused() {
        listener?.onVideoAdPaused(this)
        adEventListener?.onAdPaused(getAdInfo())
    }

    public fun notifyAdResumed() {
        listener?.onVideoAdResumed(this)
        adEventListener?.onAdResumed(getAdInfo())
    }

    public fun notifyAdSkipped() {
        listener?.onVideoAdSkipped(this)
        adEventListener?.onAdSkipped(getAdInfo())
    }

    override fun addListener(placement: AdController2.Placement?) {
        // With non-linear info present, the creative view URL, if any, is reported first and the
        // placement is then handed to its callback; in both null cases only a warning is logged.
        // In the branch where the info is null, the id in the log message is also null.
        val clickHandler = getNonLinearAdInfo()
        if (clickHandler != null) {
            clickHandler.creativeViewUrl?.let { SimpleEventReporter.sendRequest(it) }
            val callback = clickHandler.callback
            if (callback != null) {
                callback.setPlacement(placement)
            } else {
                NasLogger.w(LOG_TAG, "GfpNonLinearAdView is null. (${linearAdType.name} - NonLinearAd ID: ${getNonLinearAdInfo()?.id})")
            }
        } else {
            NasLogger.w(LOG_TAG, "NonLinearAdInfo is null. (${linearAdType.name} - NonLinearAd ID: ${getNonLinearAdInfo()?.id})")
        }
    }

    public fun onAdError(error: GfpError) {
        // Same delivery as onLoadFailed; the two differ only in the log text.
        NasLogger.w(LOG_TAG, "adError: code[${error.errorCode}] subCode[${error.errorSubCode}] message[${error.errorMessage}]")
        listener?.onVideoAdError(this, error)
        adEventListener?.onError(error)
    }

    public fun onLoadFailed(error: GfpError) {
        // Reported to listeners through the same error callbacks as onAdError, so listeners cannot
        // tell a load failure from a playback error.
        NasLogger.w(LOG_TAG, "failedToLoad: code[${error.errorCode}] subCode[${error.errorSubCode}] message[${error.errorMessage}]")
        listener?.onVideoAdError(this, error)
        adEventListener?.onError(error)
    }

    override fun hideOverlayUi() {
        videoPlayerController?.hideOverlayUi()
    }

    override fun showOverlayUi() {
        videoPlayerController?.showOverlayUi()
    }

    internal fun assignStartListener(startListener: StartListener?) {
        this.startListener = startListener
    }

    internal fun assignRenderConfig(renderConfig: GfpVideoAdOptions?) {
        this.renderConfig = renderConfig
    }

    /**
     * Container view that holds a weak reference to its manager and provides the ad call id to the debugger.
     */
   public class AdContainerView(
        context: Context,
        manager: AbstractInStreamAdView,
        attrs: AttributeSet? = null
    ) : FrameLayout(context, attrs),
        AdCallIdProvider {

        /**
         * A weak reference so the view tree does not keep the ad object alive; get() returns null
         * after collection or after clearReferences.
         */
        private val managerRef = WeakReference(manager)

        /**
         * Pauses the ad, if still reachable, before the debugger opens, so playback does not
         * continue behind it.
         */
        private var debugListener: OpenActionDetector? = object : OpenActionDetector(this@AdContainerView) {
            override fun openDebugger() {
                managerRef.get()?.pause()
                super.openDebugger()
            }
        }

        internal fun clearReferences() {
            debugListener = null
            managerRef.clear()
            removeAllViews()
        }

        override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
            // The detector sees every touch first, but its result is ignored, so normal dispatch
            // to children always follows.
            debugListener?.onTouch(this, ev)
            return super.dispatchTouchEvent(ev)
        }

        override fun getAdCallIdForDebugger(): String? {
            // Null once the manager is cleared or collected.
            return managerRef.get()?.getAdCallId()
        }
    }

    /**
     * Listener notified when the ad is started.
     */
    fun interface StartListener {

        /**
         * @param autoStart A boolean indicating auto start
         */
        fun onStart(autoStart: Boolean)

    }

    companion object {
        /**
         * Evaluates to "AbstractInStreamAdView".
         */
        private val LOG_TAG = AbstractInStreamAdView::class.java.simpleName
    }

}
