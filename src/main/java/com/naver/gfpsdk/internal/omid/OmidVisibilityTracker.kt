/*
 * Wraps one OMID ad session for an HTML display, native display or native video ad, and reports
 * impressions, media events and friendly obstructions to it. A companion factory checks that OMID
 * is activated and builds the session context and configuration. It returns null instead of a
 * tracker when activation is off or OMID rejects an argument. The constructor creates the session
 * and its AdEvents handle. Callers then call load to start the session, report impressions and
 * video events while `started` is true, and call finishTracking once to end it. After
 * finishTracking, no call on the same instance reaches OMID.
 */
package com.naver.gfpsdk.internal.omid

import android.view.View
import android.webkit.WebView
import androidx.annotation.VisibleForTesting
import com.iab.omid.library.navercorp.adsession.AdEvents
import com.iab.omid.library.navercorp.adsession.AdSession
import com.iab.omid.library.navercorp.adsession.AdSessionConfiguration
import com.iab.omid.library.navercorp.adsession.AdSessionContext
import com.iab.omid.library.navercorp.adsession.CreativeType
import com.iab.omid.library.navercorp.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.navercorp.adsession.ImpressionType
import com.iab.omid.library.navercorp.adsession.Owner
import com.iab.omid.library.navercorp.adsession.VerificationScriptResource
import com.iab.omid.library.navercorp.adsession.media.InteractionType
import com.iab.omid.library.navercorp.adsession.media.MediaEvents
import com.iab.omid.library.navercorp.adsession.media.PlayerState
import com.iab.omid.library.navercorp.adsession.media.Position
import com.iab.omid.library.navercorp.adsession.media.VastProperties
import com.naver.ads.NasLogger

/**
 * Tracker for visibility and viewability of display ads including OMID Media tracking.
 */
internal class OmidVisibilityTracker private constructor(
    adParameters: AdSessionConfiguration,
    adSystem: AdSessionContext,
    view: View?
) {
    companion object {
        const val TAG = "OmidVisibilityTracker"

        const val EMPTY = ""

        /* OM Session State */
        const val STATE_STARTED = 2
        const val STATE_ENDED = 3

        const val NOT_ACTIVATED_MESSAGE = "[OMID] OMID is not activated"


        /**
         * Create visibility tracker for HTML ads.
         *
         * @param[webView] WebView for showing the ad.
         * @return OMID visibility tracker.
         */
        @JvmStatic
        fun createHtmlDisplayTracker(
            webView: WebView
        ): OmidVisibilityTracker? {
            // Every factory checks activation first, so callers get null rather than a session
            // built on an inactive SDK.
            if (OmidManager.isActivated().not()) {
                NasLogger.warn(TAG, NOT_ACTIVATED_MESSAGE)
                return null
            }

            // Only IllegalArgumentException is caught and turned into null; any other exception
            // thrown by OMID reaches the caller.
            return try {
                val adSystem = AdSessionContext.createHtmlAdSessionContext(
                    OmidManager.partner, webView, EMPTY, EMPTY
                )

                // Impression owner NATIVE means OMID records an impression only when
                // trackImpression calls impressionOccurred. Media owner NONE means this tracker
                // sends no media events.
                val adParameters = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.HTML_DISPLAY, ImpressionType.VIEWABLE,
                    Owner.NATIVE, Owner.NONE, false
                )

                NasLogger.info(TAG, "[OMID] getHtmlDisplayTracker")
                OmidVisibilityTracker(adParameters, adSystem, webView)
            } catch (e: IllegalArgumentException) {
                NasLogger.warn(TAG, "[OMID] Fail to create HtmlDisplayTracker - ${e.message}")
                null
            }
        }

        /**
         * Create visibility tracker for native ads.
         *
         * @param[omidVendor] vendor with Verification Scripts.
         * @return OMID visibility tracker.
         */
        @JvmStatic
        fun createNativeDisplayTracker(
            omidVendor: OmidVendor
        ): OmidVisibilityTracker? {
            if (OmidManager.isActivated().not()) {
                NasLogger.warn(TAG, NOT_ACTIVATED_MESSAGE)
                return null
            }

            return try {
                val adSystem = AdSessionContext.createNativeAdSessionContext(
                    OmidManager.partner,
                    OmidManager.mOmidJavaScript,
                    toVerificationScripts(setOf(omidVendor)),
                    EMPTY,
                    EMPTY
                )

                val adParameters = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.NATIVE_DISPLAY, ImpressionType.VIEWABLE,
                    Owner.NATIVE, Owner.NONE, false
                )

                NasLogger.info(TAG, "[OMID] createNativeDisplayTracker")
                // No view is registered here, so the caller must pass the ad view to load or
                // updateAdView before tracking.
                OmidVisibilityTracker(adParameters, adSystem, null)
            } catch (e: IllegalArgumentException) {
                NasLogger.warn(TAG, "[OMID] Fail to create NativeDisplayTracker - ${e.message}")
                null
            }
        }

        /**
         * Create visibility tracker for native video ads.
         *
         * @param[videoView] AdView to be tracked.
         * @param[verificationScripts] List of VerificationScript created by external vendors.
         * @return OMID visibility tracker.
         */
        @JvmStatic
        fun createNativeVideoTracker(
            videoView: View,
            verificationScripts: List<VerificationScriptResource>
        ): OmidVisibilityTracker? {
            if (OmidManager.isActivated().not()) {
                NasLogger.warn(TAG, NOT_ACTIVATED_MESSAGE)
                return null
            }

            return try {
                val adSystem = AdSessionContext.createNativeAdSessionContext(
                    OmidManager.partner,
                    OmidManager.mOmidJavaScript,
                    verificationScripts,
                    EMPTY,
                    EMPTY
                )

                // Unlike the display trackers, media events are also owned natively, which is why
                // this tracker needs a MediaEvents handle.
                val adParameters = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.VIDEO, ImpressionType.VIEWABLE,
                    Owner.NATIVE, Owner.NATIVE, false
                )

                OmidVisibilityTracker(
                    adParameters, adSystem,
                    videoView
                ).apply {
                    // Runs after init because it needs the session that init creates, and before
                    // load, which looks at mediaEvents to decide how to report the loaded event.
                    initMediaEvents()
                }.also {
                    NasLogger.info(TAG, "[OMID] createNativeVideoTracker")
                }
            } catch (e: IllegalArgumentException) {
                NasLogger.warn(TAG, "[OMID] Fail to create NativeVideoTracker - ${e.message}")
                null
            }
        }

        @JvmStatic
        fun toVerificationScripts(omidVendors: Set<OmidVendor>): List<VerificationScriptResource> {
            return omidVendors.mapNotNull {
                val parameters = it.verificationParameters
                // Parameters are attached only when both the vendor key and the parameters are
                // non-empty. For example, a vendor with key "v" but null parameters gets a script
                // resource built from its URL alone.
                val script =
                    if (it.vendorKey.isEmpty() || parameters.isNullOrEmpty()) {
                        VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                            it.javaScriptUrl
                        )
                    } else {
                        VerificationScriptResource.createVerificationScriptResourceWithParameters(
                            it.vendorKey,
                            it.javaScriptUrl,
                            parameters
                        )
                    }
                script
            }
        }
    }

    /**
     * Set by the first successful trackImpression and cleared by finishTracking, so each session
     * reports at most one impression.
     */
    @VisibleForTesting
    var impressionOccurred: Boolean = false
    /**
     * True only between load and finishTracking, and only if load found a session; the tracking
     * methods check it before doing anything.
     */
    var started = false
    @VisibleForTesting
    var videoPrepared = false
    @VisibleForTesting
    var volume: Float = 0F

    @VisibleForTesting
    var adSession: AdSession? = null
    @VisibleForTesting
    var mediaEvents: MediaEvents? = null
    @VisibleForTesting
    var adEvents: AdEvents? = null

    /**
     * The session and AdEvents are created at construction but not started; a view passed here is
     * registered right away.
     */
    init {
        // AdEvents
        adSession = AdSession.createAdSession(adParameters, adSystem)
        adEvents = AdEvents.createAdEvents(adSession)

        // Add self-view
        view?.let { adSession?.registerAdView(it) }
    }

    /**
     * Start visibility tracking.
     *
     * @param[view] If there is no [view] in the constructor, please add this ad view argument.
     */
    internal fun load(
        view: View? = null
    ) {

        // Lets trackers built without a view, such as the native display one, register their ad
        // view just before the session starts.
        view?.let { adSession?.registerAdView(it) }

        // Start ad session
        adSession?.apply {
            start()
            started = true

            NasLogger.info(TAG, "[OMID] Start to track - session hash: ${adSession?.hashCode()}")
        }

        // MediaEvents
        mediaEvents?.let {
            // The VAST properties describe the ad as non-skippable, auto-playing and standalone;
            // only video trackers, which have mediaEvents, send them with the loaded event.
            val videoProperties =
                VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE)
            adEvents?.loaded(videoProperties)
        } ?: run {
            adEvents?.loaded()
        }

        NasLogger.info(TAG, "[OMID] Load - session hash: ${adSession?.hashCode()}")
    }

    internal fun updateAdView(
        view: View?,
        obstructions: Set<View>
    ) {
        NasLogger.info(TAG, "[OMID] Update the AdView to track - session hash: ${adSession?.hashCode()}")
        view?.let { adSession?.registerAdView(it) }
        // Each obstruction is registered with its position as the reason suffix. Two views give
        // the reasons "AddedFromService0" and "AddedFromService1".
        obstructions.forEachIndexed { index, view ->
            addServiceObstruction(view, index)
        }
    }

    /**
     * Track a preset video event.
     *
     * @param[eventType] Event type defined at [OmidEventType].
     * @param[volumeValue] Volume value to be set if [eventType] is [OmidEventType.VD_VOLUME_CHANGE].
     */
    internal fun trackVideoEvent(
        eventType: OmidEventType,
        volumeValue: Float? = null
    ) {
        // Returns silently before load and after finishTracking; before updateVideoGeometry it
        // logs a warning and returns.
        if (started.not()) return
        if (videoPrepared.not()) {
            NasLogger.warn(
                TAG,
                "[OMID] Video session is not prepared session hash: ${adSession?.hashCode()}"
            )
            return
        }

        NasLogger.info(TAG, "[OMID] Video Event - type: ${eventType.name} | session hash: ${adSession?.hashCode()}")

        when (eventType) {
            // An ERROR event is reported to OMID as a skip, the same call that VD_SKIP makes.
            OmidEventType.ERROR -> mediaEvents?.skipped()
            OmidEventType.CLICK -> mediaEvents?.adUserInteraction(InteractionType.CLICK)
            OmidEventType.VD_COMPLETE -> mediaEvents?.complete()
            OmidEventType.VD_SKIP -> mediaEvents?.skipped()
            OmidEventType.VD_PAUSE -> mediaEvents?.pause()
            OmidEventType.VD_RESUME -> mediaEvents?.resume()
            // Impressions go through trackImpression, so its duplicate and started checks apply.
            // Here they are reached only once the video is prepared.
            OmidEventType.IMPRESSION -> trackImpression()
            OmidEventType.VD_BUFFER_START -> mediaEvents?.bufferStart()
            OmidEventType.VD_BUFFER_END -> mediaEvents?.bufferFinish()
            OmidEventType.VD_FULLSCREEN -> mediaEvents?.playerStateChange(PlayerState.FULLSCREEN)
            OmidEventType.VD_NORMAL -> mediaEvents?.playerStateChange(PlayerState.NORMAL)
            OmidEventType.VD_1Q -> mediaEvents?.firstQuartile()
            OmidEventType.VD_MID -> mediaEvents?.midpoint()
            OmidEventType.VD_3Q -> mediaEvents?.thirdQuartile()
            OmidEventType.VD_VOLUME_CHANGE -> {
                // A null value or an unchanged value sends nothing. If volume is 0.5 and 0.5
                // arrives, no event is sent; if 1.0 arrives, it is reported and stored.
                if (volumeValue != null && volume != volumeValue) {
                    mediaEvents?.volumeChange(volumeValue)
                    volume = volumeValue
                }
            }
            else -> NasLogger.warn(TAG, "Empty VideoEvent - ${eventType.name}")
        }
    }

    /**
     * Start the media events with the video duration and the player volume.
     *
     * @param[duration] Duration of the video.
     * @param[volumeValue] Volume of the video player.
     */
    internal fun updateVideoGeometry(
        duration: Float,
        volumeValue: Float
    ) {
        // MediaEvents Start Event should be within the loaded state.
        if (started) {
            // Media start is sent only after load has started the session; before that the call
            // just records the volume.
            videoPrepared = true
            mediaEvents?.start(duration, volumeValue)
        }
        // The volume is stored even when start is skipped, so a later VD_VOLUME_CHANGE with the
        // same value sends nothing.
        volume = volumeValue
    }

    internal fun finishTracking() {
        NasLogger.info(TAG, "[OMID] Finish tracking - session hash: ${adSession?.hashCode()}")

        // finish is called only on a started session; a tracker that never loaded just drops its
        // references.
        if (started) {
            adSession?.finish()
        }

        // Init All Value
        adSession = null
        adEvents = null
        started = false
        impressionOccurred = false
        videoPrepared = false
    }

    internal fun trackImpression() {
        // The duplicate check runs before the started check, so a repeat after a successful
        // impression logs at info level rather than warning.
        if (impressionOccurred) {
            NasLogger.info(TAG, "[OMID] Duplication Impression")
            return
        }

        if (started.not()) {
            NasLogger.warn(TAG, "[OMID] Not Started, But Impression Occurred")
            return
        }

        adEvents?.impressionOccurred()
        impressionOccurred = true

        NasLogger.info(TAG, "[OMID] Impression - session hash: ${adSession?.hashCode()}")
    }

    @VisibleForTesting
    internal fun initMediaEvents() {
        // Needs a non-null adSession, so it must run before finishTracking clears the session.
        mediaEvents = MediaEvents.createMediaEvents(adSession)
    }

    /**
     * The default index 0 gives the reason "AddedFromService0"; every obstruction added this way
     * uses purpose OTHER.
     */
    internal fun addServiceObstruction(view: View, index: Int = 0) {
        registerObstruction(
            view,
            FriendlyObstructionPurpose.OTHER,
            "AddedFromService$index"
        )
    }

    internal fun registerObstruction(
        view: View,
        purpose: FriendlyObstructionPurpose,
        reason: String? = null
    ) {
        NasLogger.debug(
            TAG,
            "[OMID] Register Friendly Obstruction - session hash: ${adSession?.hashCode()}, view: $view, reason: $reason"
        )
        // Does nothing when there is no session, for example after finishTracking.
        adSession?.addFriendlyObstruction(view, purpose, reason)
    }
}
