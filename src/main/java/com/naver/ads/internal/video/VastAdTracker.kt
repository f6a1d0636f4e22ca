/*
 * Sends VAST tracking requests for a single resolved ad. A CreativeTracker is built for each of
 * the ad's creatives when the tracker is constructed. Each public track call looks up the
 * creative's tracker, builds a fresh macro map and passes it on. Ad-level URLs (error, impression,
 * viewable, verification) go straight to VastCommon.trackUrls. Impression and viewable URLs are
 * sent at most once, and updateProgress stores the playhead that later macro maps use for
 * ADPLAYHEAD.
 */
package com.naver.ads.internal.video

import ads.video.QuartileEvent
import ads.video.VideoProgressUpdate
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.raw.ViewableImpression

internal open class VastAdTracker(private val ad: ResolvedAd, givenMacros: Map<String, String> = emptyMap()) {
    private val macros: Map<String, String> = givenMacros
    /**
     * LinkedHashMap keeps the creatives in the ad's order. Lookups use the creative as the key, so
     * a creative that is not part of this ad finds no tracker, and its events are dropped.
     */
    private val trackers = ad.creatives.associateWithTo(LinkedHashMap()) { CreativeTracker(it) }

    /**
     * Latches to true on the first trackImpression and never resets, so the ad-level impression
     * URLs go out once per tracker instance.
     */
    private var impressionSent = false
    private var started = false
    private var viewableSent = false
    private var listener: TrackingListener? = null
    /**
     * Formatted time of the last positive progress update. It stays null until then, so ADPLAYHEAD
     * is left out of macro maps built before playback moves.
     */
    private var playhead: String? = null

    private val viewableImpression: ViewableImpression? = ad.viewableImpression

    /**
     * Trackers exist from construction on, so the listener is pushed to every one of them. Passing
     * null clears it everywhere.
     */
    fun setListener(listener: TrackingListener?) {
        this.listener = listener
        trackers.forEach { (_, tracker) ->
            tracker.setListener(listener)
        }
    }

    fun trackAcceptInvitation(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireAcceptInvitation(replaceMacros(creative, macros))
    }

    fun trackAdCollapse(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireAdCollapse(replaceMacros(creative, macros))
    }

    fun trackAdExpand(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireAdExpand(replaceMacros(creative, macros))
    }

    fun trackClick(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireClickTracking(replaceMacros(creative, macros))
    }

    fun trackClose(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireClose(replaceMacros(creative, macros))
    }

    fun trackComplete(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireComplete(replaceMacros(creative, macros))
    }

    fun trackError(
        creative: ResolvedCreative?,
        macros: Map<String, String>? = null,
    ) {
        // Error URLs belong to the ad, not to a creative, so no tracker lookup is needed. The
        // creative may be null, in which case only the ad-level and caller macros are filled.
        VastCommon.trackUrls(ad.errorUrlTemplates, replaceMacros(creative, macros))
    }

    fun trackExitFullscreen(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireExitFullscreen(replaceMacros(creative, macros))
    }

    fun trackFullscreen(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireFullscreen(replaceMacros(creative, macros))
    }

    fun trackImpression(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        val replacedMacros = replaceMacros(creative, macros)
        // Only the ad-level impression is guarded. The creativeView below fires on every call,
        // including repeats.
        if (!impressionSent) {
            impressionSent = true
            VastCommon.trackUrls(ad.impressionUrlTemplates, replacedMacros)
        }

        getTracker(creative)?.fireCreativeView(replacedMacros)
    }

    fun trackLoaded(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireLoaded(replaceMacros(creative, macros))
    }

    fun trackMinimize(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireMinimize(replaceMacros(creative, macros))
    }

    fun trackMute(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireMute(replaceMacros(creative, macros))
    }

    fun trackNotUsed(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireNotUsed(replaceMacros(creative, macros))
    }

    fun trackOtherAdInteraction(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireOtherAdInteraction(replaceMacros(creative, macros))
    }

    fun trackPause(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.firePause(replaceMacros(creative, macros))
    }

    fun trackPlayerCollapse(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireCollapse(replaceMacros(creative, macros))
    }

    fun trackPlayerExpand(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireExpand(replaceMacros(creative, macros))
    }

    fun trackResume(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireResume(replaceMacros(creative, macros))
    }

    fun trackRewind(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireRewind(replaceMacros(creative, macros))
    }

    fun trackSkip(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireSkip(replaceMacros(creative, macros))
    }

    fun trackUnmute(
        creative: ResolvedCreative,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireUnmute(replaceMacros(creative, macros))
    }

    fun trackVerificationNotExecuted(
        creative: ResolvedCreative,
        vendor: String,
        macros: Map<String, String>? = null,
    ) {
        // Both sources are checked independently, and the first entry matching the vendor in each
        // one fires. A vendor listed both in adVerifications and in an extension therefore
        // triggers two sets of requests.
        ad.adVerifications.firstOrNull { it.vendor == vendor }?.verificationNotExecutedUrl?.run {
            VastCommon.trackUrls(this, replaceMacros(creative, macros))
        }
        ad.extensions.flatMap { it.toVerifications() }.firstOrNull { it.vendor == vendor }?.verificationNotExecutedUrl?.run {
            VastCommon.trackUrls(this, replaceMacros(creative, macros))
        }
    }

    fun getTracker(creative: ResolvedCreative): CreativeTracker? {
        return trackers[creative]
    }

    fun trackOverlayViewDuration(
        creative: ResolvedCreative,
        formattedDuration: String,
        macros: Map<String, String>? = null,
    ) {
        getTracker(creative)?.fireOverlayViewDuration(formattedDuration, replaceMacros(creative, macros))
    }

    fun updateProgress(
        creative: ResolvedCreative,
        progressUpdate: VideoProgressUpdate,
        macros: Map<String, String>? = null,
    ) {
        val currentTime = progressUpdate.currentTimeMillis
        // A zero progress update keeps the previous playhead rather than resetting it.
        if (currentTime > 0) {
            this.playhead = TimeUtils.formatDurationWithMillis(currentTime)

            // The viewable impression is sent once, after two seconds of playback
            viewableImpression?.let {
                // viewableSent makes this a one-shot event. For example, updates at 1500 and 1999
                // ms send nothing, 2000 ms sends, and 2500 ms is skipped.
                if (!viewableSent && currentTime >= 2000) {
                    viewableSent = true
                    VastCommon.trackUrls(it.viewable, replaceMacros(creative, macros))
                }
            }
        }

        // The macros are rebuilt after the playhead update, so ADPLAYHEAD here reflects this
        // update's time. Progress is forwarded on every call, even when the time is zero.
        getTracker(creative)?.trackProgress(progressUpdate, replaceMacros(creative, macros))
    }

    private fun replaceMacros(
        creative: ResolvedCreative?,
        macros: Map<String, String>? = null,
    ): Map<String, String> {
        // Layering order decides precedence: constructor macros come first, then per-call macros
        // override them. Every computed key below overrides both whenever it is set.
        val replacements = mutableMapOf<String, String>()
        replacements.putAll(this.macros)
        macros?.let {
            replacements.putAll(it)
        }

        when (creative) {
            is ResolvedLinear -> {
                // Only the first media file is used for ASSETURI. A linear creative with no media
                // files gets no ASSETURI.
                creative.mediaFiles.firstOrNull()?.let {
                    replacements["ASSETURI"] = it.uri
                }
                playhead?.let {
                    replacements["ADPLAYHEAD"] = it
                }
            }
        }

        // Each id is written as registry and value separated by a space, and ids are joined with
        // commas. For example, ids (a, 1) and (b, 2) give "a 1,b 2".
        creative?.universalAdIds?.takeIf { it.isNotEmpty() }?.let { universalAdIds ->
            replacements["UNIVERSALADID"] = universalAdIds.joinToString(",") { "${it.idRegistry} ${it.value}" }
        }

        ad.sequence?.toString()?.let {
            replacements["PODSEQUENCE"] = it
        }

        // ADTYPE is the only computed macro that is always present.
        replacements["ADTYPE"] = ad.adType.name

        ad.categories.takeIf { it.isNotEmpty() }?.let {
            // A category without a code still takes a slot as an empty string. For example, codes
            // "x" and null give "x,".
            replacements["ADCATEGORIES"] = it.joinToString(",") { it.categoryCode.orEmpty() }
        }

        ad.blockedAdCategories.takeIf { it.isNotEmpty() }?.let {
            replacements["BLOCKEDADCATEGORIES"] = it.joinToString(",")
        }

        // A new map is returned on each call, so callers never share or mutate the tracker's own
        // macros.
        return replacements
    }

    /**
     * Single-method interface, so a lambda can be passed to setListener. It is handed to every
     * CreativeTracker, which receives QuartileEvent values through onEvent.
     */
    fun interface TrackingListener {
        fun onEvent(event: QuartileEvent)
    }
}
