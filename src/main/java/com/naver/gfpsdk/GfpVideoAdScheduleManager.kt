/*
 * Drives a video ad schedule: it obtains a schedule response, hands it to a VideoAdBreakManager
 * that plays the ad breaks, and relays break and schedule events to the registered listeners. A
 * schedule arrives in one of three ways: load asks a VideoScheduleLoader for it by adScheduleId,
 * loadWithAdSchedule takes a ready-made one, and loadWithAdCallResponse wraps a single ad call
 * response into a one-break schedule. All three call resetState first, and the last two go through
 * startAdSchedule. Listener, overlay and container settings are kept in fields, and some setters
 * also forward them to the current break manager. applyJsonParams can replace adScheduleParam and
 * adParam from JSON before the next load.
 */
package com.naver.gfpsdk

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import com.naver.gfpsdk.mediation.AdVideoPlayer
import org.json.JSONException
import org.json.JSONObject
import app.ads.core.Assertions

internal class GfpVideoAdScheduleManager(
    private val context: Context,
    @get:VisibleForTesting
    var adScheduleParam: AdSchedule,
    @get:VisibleForTesting
    var adParam: AdParam,
    private val adVideoPlayer: AdVideoPlayer,
    private var adContainer: FrameLayout,
) {

    private var videoAdOptionsHolder: GfpVideoAdOptions? = null

    private var adParamHolder: AdEventListener2? = null

    private var adEventListener: VideoAdEventListener? = null

    private var adViewContainer: FrameLayout? = null

    private var attributesHolder: IconStyle? = null

    private var scheduleListener: VideoScheduleCallback? = null

    /**
     * These are the loader and break manager for the current load. resetState cancels or destroys
     * each one and then nulls both fields.
     */
    private var scheduleLoader: VideoScheduleLoader? = null
    private var adBreakManager: VideoAdBreakManager? = null

    /**
     * Set by pause(), resume() and setPaused(). resetState leaves it alone, so a schedule loaded
     * while paused still sees it.
     */
    private var paused = false

    private var adSchedulerListener: AdStateHolder? = null

    /**
     * Set only by loadWithAdCallResponse and setAdCallResponse, and cleared by resetState.
     * startAdSchedule passes it to the break manager's initialize.
     */
    private var adCallResponse: AdCallResponse? = null

    @VisibleForTesting
    val adListener: AdEventListener2?
        get() = adParamHolder

    @VisibleForTesting
    val container: FrameLayout?
        get() = adViewContainer

    @VisibleForTesting
    val attributes: IconStyle?
        get() = attributesHolder

    @VisibleForTesting
    val scheduleLoaderOrNull: VideoScheduleLoader?
        get() = scheduleLoader

    @VisibleForTesting
    val videoAdOptions: GfpVideoAdOptions?
        get() = videoAdOptionsHolder

    @VisibleForTesting
    val adBreakManagerOrNull: VideoAdBreakManager?
        get() = adBreakManager

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val adScheduleListener: VideoScheduleCallback?
        get() = scheduleListener

    /**
     * Clears any previous loader, break manager and ad call response before validating. A missing
     * or blank adScheduleId therefore leaves nothing running, and the error only reaches the
     * schedule listener.
     */
    fun load() {
        NasLogger.info(TAG, "load")
        resetState()
        if (adScheduleParam.adScheduleId.isNullOrBlank()) {
            onAdScheduleError(
                GfpError.create(
                    GfpErrorType.VIDEO_SCHEDULE_MISSING_AD_SCHEDULE_ID_ERROR,
                    "GFP_MISSING_PARAM",
                    "adScheduleId param is null."
                )
            )
            return
        }

        // resetState has just nulled scheduleLoader, so the elvis branch runs here. It builds a
        // new VideoScheduleLoader with this manager, asks it for the schedule and stores it so a
        // later resetState can cancel it.
        scheduleLoader?.let {
            it.requestSchedule()
        }?: VideoScheduleLoader(adScheduleParam, this).also {
            it.requestSchedule()
            scheduleLoader = it
        }
    }

    /**
     * Plays an already-fetched ad without a schedule request. It wraps the ad in a synthetic
     * schedule of one break at position 0 and start time 0, using the response's request id and ad
     * unit.
     */
    fun loadWithAdCallResponse(adCallResponse: AdCallResponse) {
        NasLogger.info(TAG, "loadWithAdCallResponse")
        resetState()
        // Stored after resetState, which would otherwise clear it, and before startAdSchedule,
        // which hands it to the break manager.
        this.adCallResponse = adCallResponse
        val videoScheduleResponse = VideoScheduleResponse(
            null,
            adCallResponse.requestIdValue,
            "",
            listOf(
                VideoScheduleResponse.AdBreak(
                    type = "injected",
                    adBreakPosition = 0,
                    startTime = 0,
                    adUnit = adCallResponse.adUnitValue,
                    adSources = listOf(
                        VideoScheduleResponse.AdSource(
                            type = "1",
                            priority = 0
                        )
                    )
                )
            ),
            null,
            0
        )
        startAdSchedule(videoScheduleResponse)
    }

    /**
     * Works like loadWithAdCallResponse but with a caller-built schedule. Because resetState
     * clears adCallResponse, initialize receives null for it.
     */
    fun loadWithAdSchedule(adScheduleResponse: VideoScheduleResponse) {
        NasLogger.info(TAG, "loadWithAdSchedule")
        resetState()
        startAdSchedule(adScheduleResponse)
    }

    fun pause() {
        NasLogger.info(TAG, "pause")
        paused = true
        adBreakManager?.pause()
    }

    fun resume() {
        NasLogger.info(TAG, "resume")
        paused = false
        adBreakManager?.resume()
    }

    /**
     * These controls forward to the current break manager and do nothing when none exists.
     */
    fun clickVideoAd() {
        NasLogger.info(TAG, "clickVideoAd")
        adBreakManager?.clickAd()
    }

    fun forceSkip() {
        NasLogger.info(TAG, "forceSkip")
        adBreakManager?.forceSkip()
    }

    fun skip() {
        NasLogger.info(TAG, "skip")
        adBreakManager?.skip()
    }

    fun setAdBreakManager(manager: VideoAdBreakManager?) {
        adBreakManager = manager
    }

    /**
     * Replaces the constructor-supplied container for later startAdSchedule calls and also moves
     * the current break manager to it.
     */
    fun setAdContainer(adContainer: FrameLayout) {
        this.adContainer = adContainer
        adBreakManager?.setAdContainer(adContainer)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdBreakStart(ad: VideoAd) {
        adEventListener?.onVideoAdStarted(ad)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdBreakEnd(ad: VideoAd) {
        adEventListener?.onVideoAdBreakEnded(ad)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdError(ad: VideoAd, error: GfpError) {
        adEventListener?.onVideoAdError(ad, error)
    }

    /**
     * setAdListenerHolder and setAdParamListener both assign the same field, which the adListener
     * getter reads.
     */
    fun setAdListenerHolder(adListener: AdEventListener2?) {
        adParamHolder = adListener
    }

    fun setAdParamListener(adListener: AdEventListener2?) {
        adParamHolder = adListener
    }

    /**
     * Both setters replace the listener that receives every onAd* event relayed from the break
     * manager. With null, those events are dropped.
     */
    fun setAdListener(listener: VideoAdEventListener?) {
        this.adEventListener = listener
    }

    fun setAdEventListener(listener: VideoAdEventListener?) {
        this.adEventListener = listener
    }

    @VisibleForTesting
    val adListenerHolder: VideoAdEventListener?
        get() {
            return adEventListener
        }

    /**
     * Only stores the overlay container. setVideoContainer stores it and also passes a non-null
     * one to the current manager.
     */
    fun setContainerHolder(container: FrameLayout?) {
        adViewContainer = container
    }

    /**
     * setAttributes also pushes the style to the current manager, while setAttributesHolder only
     * stores it.
     */
    fun setAttributes(attributes: IconStyle) {
        attributesHolder = attributes
        adBreakManager?.setOverlay(attributes)
    }

    fun setAttributesHolder(attributes: IconStyle?) {
        attributesHolder = attributes
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdPaused(ad: VideoAd) {
        adEventListener?.onVideoAdPaused(ad)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdResumed(ad: VideoAd) {
        adEventListener?.onVideoAdResumed(ad)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdCompleted(ad: VideoAd) {
        adEventListener?.onVideoAdCompleted(ad)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdSkipped(ad: VideoAd) {
        adEventListener?.onVideoAdSkipped(ad)
    }

    /**
     * Both setters assign the callback that receives onLoaded, onError, onStart, onSkip and
     * onComplete.
     */
    fun setScheduleListener(listener: VideoScheduleCallback?) {
        this.scheduleListener = listener
    }

    fun setScheduleListenerHolder(listener: VideoScheduleCallback?) {
        this.scheduleListener = listener
    }

    fun setScheduleLoader(loader: VideoScheduleLoader?) {
        scheduleLoader = loader
    }

    fun setVideoContainer(container: FrameLayout?) {
        adViewContainer = container
        container?.let {
            adBreakManager?.setOverlayLayout(it)
        }
    }

    fun setVideoAdOptionsHolder(holder: GfpVideoAdOptions?) {
        videoAdOptionsHolder = holder
    }

    /**
     * Stores the options and, if a break manager exists, passes them to its setAdBreakListener.
     */
    fun setVideoAdOptions(videoAdOptions: GfpVideoAdOptions) {
        videoAdOptionsHolder = videoAdOptions
        adBreakManager?.setAdBreakListener(videoAdOptions)
    }

    /**
     * Builds a fresh VideoAdBreakManager for the response, configures and initializes it, then
     * starts its pre-roll. It does not call resetState itself, so the load methods call it first.
     */
    fun startAdSchedule(videoScheduleResponse: VideoScheduleResponse) {
        NasLogger.info(TAG, "Video schedule loaded")

        // Inside apply the new manager is the receiver, so unqualified calls such as pause()
        // resolve to it. Pausing before startPreRoll makes a schedule loaded while paused begin
        // paused.
        val adBreakManager = VideoAdBreakManager(this, adVideoPlayer).apply {
            videoAdOptions?.let {
                setAdBreakListener(it)
            }
            initialize(
                context = context,
                adScheduleResponse = videoScheduleResponse,
                adParam = adParam,
                adContainer = adContainer,
                adScheduleParam = adScheduleParam,
                adCallResponse = adCallResponse
            )
            adListener?.let {
                setAdOptions(it)
            }
            container?.let {
                setOverlayLayout(it)
            }
            attributes?.let {
                setOverlay(it)
            }
            if (paused) {
                NasLogger.info(TAG, "adBreakManager.pause()")
                pause()
            }
            startPreRoll()
        }
        // Assigned only after startPreRoll returns, so during setup adBreakManager still holds its
        // previous value. onLoaded is raised last, after playback has been set up.
        this.adBreakManager = adBreakManager
        scheduleListener?.onLoaded(videoScheduleResponse)
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun setAdStateHolder(adSchedulerListener: AdStateHolder?) {
        this.adSchedulerListener = adSchedulerListener
    }

    val adStateHolder: AdStateHolder?
        get() = adSchedulerListener

    @VisibleForTesting
    val currentAdCallResponse: AdCallResponse?
        get() = adCallResponse

    fun setAdCallResponse(adCallResponse: AdCallResponse?) {
        this.adCallResponse = adCallResponse
    }

    @VisibleForTesting
    fun isPaused(): Boolean {
        return paused
    }

    /**
     * Only logs and notifies the listener; no loader or break manager is released here.
     */
    fun onAdScheduleError(error: GfpError) {
        NasLogger.warn(TAG, "adScheduleError: code[${error.getErrorType()}] subCode[${error.getErrorCode()}] message[${error.getErrorMsg()}]")
        scheduleListener?.onError(error)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onScheduleEnd() {
        // resetState runs before onComplete, so the listener sees the loader and break manager
        // already released.
        resetState()
        scheduleListener?.onComplete()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onScheduleSkipped() {
        scheduleListener?.onSkip()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onScheduleStarted() {
        scheduleListener?.onStart()
    }

    /**
     * Cancels the loader and destroys the break manager before nulling their fields. paused, the
     * listeners and the stored settings are not touched, so they carry over to the next load.
     */
    fun resetState() {
        adCallResponse = null
        scheduleLoader?.cancel()
        scheduleLoader = null
        adBreakManager?.destroy()
        adBreakManager = null
    }

    /**
     * Each of these four methods forwards one toggle to the current break manager. resumeVideo
     * shows the overlay, stopVideo shows the ad view, resumeAdBreak hides the ad view and
     * skipAdBreak hides the overlay.
     */
    fun resumeVideo() {
        adBreakManager?.showOverlay()
    }

    fun stopVideo() {
        adBreakManager?.showAdView()
    }

    fun resumeAdBreak() {
        adBreakManager?.hideAdView()
    }

    fun skipAdBreak() {
        adBreakManager?.hideOverlay()
    }

    /**
     * Expects {"scheduleParam": {...}, "adRequestParam": {...}}. The schedule part is applied
     * first, so a missing adRequestParam keeps a new adScheduleParam while adParam stays
     * unchanged. A missing scheduleParam aborts before either value changes.
     */
    fun applyJsonParams(appliedData: String?) {
        try {
            val jsonParams = JSONObject(Assertions.notNull(appliedData))
            val jsonSchedule = jsonParams.getJSONObject("scheduleParam")
            // A null result from buildScheduleParam keeps the current adScheduleParam, while
            // adParam is still rebuilt below.
            buildScheduleParam(jsonSchedule)?.also {
                adScheduleParam = it
            }
            val jsonRequestAdParam = jsonParams.getJSONObject("adRequestParam")
            adParam = buildAdParam(jsonRequestAdParam, adParam)
        } catch (e: JSONException) {
            NasLogger.warn(TAG, e.message)
        }
    }

    @VisibleForTesting
    fun buildAdParam(adRequestParam: JSONObject, baseAdParam: AdParam?): AdParam {
        val customParam = hashMapOf<String?, String?>()
        try {
            val keys = adRequestParam.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = adRequestParam.getString(key)
                customParam[key] = value
            }
        } catch (e: JSONException) {
            NasLogger.warn(TAG, e.message)
        }
        val builder = baseAdParam?.buildUpon() ?: AdParam.Builder()
        return builder.setCustomParam(customParam).build()
    }

    @VisibleForTesting
    fun buildScheduleParam(scheduleParam: JSONObject): AdSchedule? {
        return try {
            val adScheduleId = scheduleParam.getString("adScheduleId")
            val contentsDuration = scheduleParam.getLong("contentsDuration")
            val jsonSchedulePolicy = scheduleParam.getJSONObject("adSchedulePolicy")
            val builder = AdSchedule.AdScheduleBuilder(adScheduleId)
                .setDuration(contentsDuration)
            builder.setPolicies(
                resolveSchedulePolicy(adScheduleParam.param?.pre, jsonSchedulePolicy.getBoolean("pre")),
                resolveSchedulePolicy(adScheduleParam.param?.mid, jsonSchedulePolicy.getBoolean("mid")),
                resolveSchedulePolicy(adScheduleParam.param?.post, jsonSchedulePolicy.getBoolean("post")),
            ).build()
        } catch (e: JSONException) {
            NasLogger.warn(TAG, e.message)
            null
        }
    }

    // An existing immutable policy is kept; otherwise a new one is built from the flag.
    @VisibleForTesting
    fun resolveSchedulePolicy(policy: AdSchedule.SchedulePolicy?, enabled: Boolean): AdSchedule.SchedulePolicy {
        return if (policy != null && !policy.isMutable) {
            policy
        } else {
            AdSchedule.SchedulePolicy.valueOf(enabled, true)
        }
    }


    companion object {
        /**
         * Tag used by every log call in this class.
         */
        private val TAG: String = GfpVideoAdScheduleManager::class.java.simpleName
    }
}
