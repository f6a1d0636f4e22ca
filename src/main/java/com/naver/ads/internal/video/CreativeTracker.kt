/*
 * Sends VAST tracking for one resolved creative. Most fire methods pick a VastEvent and pass the
 * matching tracking URLs, with the caller's macros, to VastCommon.trackUrls; click and icon
 * methods ping their URL lists directly. trackProgress turns playhead updates into quartile
 * callbacks on the listener and into offset-based URL pings. Both URL lists are copied from the
 * creative at construction and shrink as entries fire, so firing state lives in this object.
 * Parceling keeps only the creative, so a restored tracker rebuilds its lists and starts with
 * cleared flags and no listener.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import ads.video.QuartileEvent
import ads.video.VideoProgressUpdate
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedIcon
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedNonLinear
import com.naver.ads.video.vast.raw.Tracking
import tracking.VastEvent

internal class CreativeTracker(
    val creative: ResolvedCreative,
) : Parcelable {

    /**
     * These are mutable copies of the creative's lists: fireEvent removes one-time entries and
     * trackProgress removes progress entries once they fire, while the creative itself is left
     * unchanged.
     */
    val clickTrackingUrls: MutableList<String> = mutableListOf()
    val trackingEvents: MutableList<Tracking> = mutableListOf()

    /**
     * Long.MIN_VALUE means the first update can never look like a backward jump, so the first
     * update never resets the flags.
     */
    private var lastPlayheadMs = Long.MIN_VALUE
    private var started: Boolean = false
    private var firstQuartileReached: Boolean = false
    private var midPointReached: Boolean = false
    private var thirdQuartileReached: Boolean = false

    /**
     * While this is null, quartile transitions still update the flags but notify no one.
     */
    private var listener: VastAdTracker.TrackingListener? = null

    init {
        clickTrackingUrls.addAll(creative.clickTrackingUrlTemplates)
        trackingEvents.addAll(creative.trackingEvents)
    }

    internal fun setListener(listener: VastAdTracker.TrackingListener?) {
        this.listener = listener
    }

    /**
     * Only a ResolvedNonLinear creative sends AD_COLLAPSE; any other creative type makes this call
     * do nothing.
     */
    internal fun fireAdCollapse(macros: Map<String, String>) {
        if (creative is ResolvedNonLinear) {
            fireEvent(VastEvent.AD_COLLAPSE, macros)
        }
    }

    internal fun fireAdExpand(macros: Map<String, String>) {
        if (creative is ResolvedNonLinear) {
            fireEvent(VastEvent.AD_EXPAND, macros)
        }
    }

    internal fun fireClickTracking(macros: Map<String, String>) {
        fireUrls(clickTrackingUrls, macros)
    }

    /**
     * A linear creative sends CLOSE_LINEAR and a nonlinear one sends CLOSE; any other creative
     * type sends nothing.
     */
    internal fun fireClose(macros: Map<String, String>) {
        if (creative is ResolvedLinear) {
            fireEvent(VastEvent.CLOSE_LINEAR, macros)
        } else if (creative is ResolvedNonLinear) {
            fireEvent(VastEvent.CLOSE, macros)
        }
    }

    internal fun fireComplete(macros: Map<String, String>) {
        fireEvent(VastEvent.COMPLETE, macros)
    }

    internal fun fireCollapse(macros: Map<String, String>) {
        fireExpandOrCollapse(false, macros)
    }

    internal fun fireCreativeView(macros: Map<String, String>) {
        fireEvent(VastEvent.CREATIVE_VIEW, macros)
    }

    internal fun fireExitFullscreen(macros: Map<String, String>) {
        fireFullscreenChange(false, macros)
    }

    internal fun fireExpand(macros: Map<String, String>) {
        fireExpandOrCollapse(true, macros)
    }

    internal fun fireFullscreen(macros: Map<String, String>) {
        fireFullscreenChange(true, macros)
    }

    internal fun fireLoaded(macros: Map<String, String>) {
        fireEvent(VastEvent.LOADED, macros)
    }

    internal fun fireMinimize(macros: Map<String, String>) {
        fireEvent(VastEvent.MINIMIZE, macros)
    }

    internal fun fireMute(macros: Map<String, String>) {
        fireEvent(VastEvent.MUTE, macros)
    }

    internal fun fireNotUsed(macros: Map<String, String>) {
        fireEvent(VastEvent.NOT_USED, macros)
    }

    internal fun fireOtherAdInteraction(macros: Map<String, String>) {
        fireEvent(VastEvent.OTHER_AD_INTERACTION, macros)
    }

    internal fun firePause(macros: Map<String, String>) {
        fireEvent(VastEvent.PAUSE, macros)
    }

    internal fun fireAcceptInvitation(macros: Map<String, String>) {
        fireEvent(VastEvent.ACCEPT_INVITATION, macros)
    }

    internal fun fireIconImpressions(resolvedIcon: ResolvedIcon, macros: Map<String, String> = emptyMap()) {
        fireUrls(resolvedIcon.impressionUrlTemplates, macros)
    }

    internal fun fireOverlayViewDuration(formattedDuration: String, macros: Map<String, String>) {
        // Map plus keeps the right-hand value, so the formatted duration replaces any ADPLAYHEAD
        // the caller passed.
        fireEvent(VastEvent.OVERLAY_VIEW_DURATION, macros + mapOf("ADPLAYHEAD" to formattedDuration))
    }

    internal fun fireResume(macros: Map<String, String>) {
        fireEvent(VastEvent.RESUME, macros)
    }

    internal fun fireRewind(macros: Map<String, String>) {
        fireEvent(VastEvent.REWIND, macros)
    }

    internal fun fireSkip(macros: Map<String, String>) {
        fireEvent(VastEvent.SKIP, macros)
    }

    internal fun fireUnmute(macros: Map<String, String>) {
        fireEvent(VastEvent.UNMUTE, macros)
    }

    /**
     * Each direction sends two events, the PLAYER_ variant first, and every matching URL of each
     * is pinged.
     */
    private fun fireExpandOrCollapse(expand: Boolean, macros: Map<String, String>) {
        if (expand) {
            fireEvent(VastEvent.PLAYER_EXPAND, macros)
            fireEvent(VastEvent.EXPAND, macros)
        } else {
            fireEvent(VastEvent.PLAYER_COLLAPSE, macros)
            fireEvent(VastEvent.COLLAPSE, macros)
        }
    }

    internal fun fireIconClickTracking(resolvedIcon: ResolvedIcon, macros: Map<String, String> = emptyMap()) {
        fireUrls(resolvedIcon.clickTrackingUrlTemplates, macros)
    }

    internal fun trackProgress(progressUpdate: VideoProgressUpdate, macros: Map<String, String>) {
        val (currentPlayheadMs, currentDurationMs) = progressUpdate.currentTimeMillis to progressUpdate.durationTimeMillis
        // A playhead of 0 is ignored, so STARTED is first reported on an update with a positive
        // playhead. A zero duration is also rejected here, which keeps the division below from
        // dividing by zero.
        if (currentPlayheadMs <= 0 || currentDurationMs <= 0) {
            return
        }

        val progress = currentPlayheadMs.toFloat() / currentDurationMs
        // reset flags when playback jumped back to the start
        if (currentPlayheadMs < lastPlayheadMs && currentPlayheadMs < 200L) {
            started = false
            if (progress < 0.25f) {
                firstQuartileReached = false
            }
            if (progress < 0.5f) {
                midPointReached = false
            }
            if (progress < 0.75f) {
                thirdQuartileReached = false
            }
        }

        // Because this is an else-if chain, at most one quartile callback is sent per update. A
        // jump from 0.1 to 0.8 sends FIRST_QUARTILE now, then MID_POINT and THIRD_QUARTILE on the
        // next two updates.
        if (progress > 0f && !started) {
            started = true
            listener?.onEvent(QuartileEvent.STARTED)
        } else if (progress >= 0.25f && !firstQuartileReached) {
            firstQuartileReached = true
            listener?.onEvent(QuartileEvent.FIRST_QUARTILE)
        } else if (progress >= 0.5f && !midPointReached) {
            midPointReached = true
            listener?.onEvent(QuartileEvent.MID_POINT)
        } else if (progress >= 0.75f && !thirdQuartileReached) {
            thirdQuartileReached = true
            listener?.onEvent(QuartileEvent.THIRD_QUARTILE)
        }

        // When one second or less remains, offsets are moved one second earlier. With a duration
        // of 10000 and a playhead of 9500, delta is 1000, so an offset of 10000 becomes 9000 and
        // fires now rather than waiting for a playhead that may never reach 10000.
        val delta = if (currentDurationMs > currentPlayheadMs + 1000L) 0L else 1000L

        trackingEvents.iterator().apply {
            while (hasNext()) {
                val trackingEvent = next()
                // An offset moved below 0 (START in a clip's final second) fires at 0; an unknown one
                // (-1) stays unknown.
                val parsedOffset = TimeUtils.parseOffsetOrPercent(trackingEvent.offset, currentDurationMs)
                val offset = if (parsedOffset < 0) parsedOffset else (parsedOffset - delta).coerceAtLeast(0L)
                when (trackingEvent.event) {
                    VastEvent.START,
                    VastEvent.FIRST_QUARTILE,
                    VastEvent.MID_POINT,
                    VastEvent.THIRD_QUARTILE,
                    VastEvent.PROGRESS -> {
                        // Any offset at or before the playhead fires, so a seek past several
                        // offsets fires all of them in one update. Each entry is then removed, so
                        // it fires at most once per tracker.
                        if (offset in 0..currentPlayheadMs) {
                            VastCommon.trackUrls(trackingEvent.url, macros)
                            remove()
                        }
                    }
                    else -> { /* noop */ }
                }
            }
        }

        // This is stored only after a valid update, so rejected updates do not affect the
        // jump-back check.
        lastPlayheadMs = currentPlayheadMs
    }

    private fun fireFullscreenChange(fullscreen: Boolean, macros: Map<String, String>) {
        fireEvent(if (fullscreen) VastEvent.FULLSCREEN else VastEvent.EXIT_FULLSCREEN, macros)
    }

    private fun fireUrls(urls: List<String>, macros: Map<String, String>) {
        VastCommon.trackUrls(urls, macros)
    }

    /**
     * Every entry matching the event is pinged. One-time events are removed afterwards, so
     * repeated calls ping them once, while other events ping on every call.
     */
    private fun fireEvent(event: VastEvent, macros: Map<String, String>) {
        val urls = mutableListOf<String>()
        trackingEvents.iterator().apply {
            while (hasNext()) {
                val entry = next()
                if (entry.event == event) {
                    VastCommon.trackUrls(entry.url, macros)
                    urls.add(entry.url)
                    if (event.oneTime) {
                        remove()
                    }
                }
            }
        }
    }

    // region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the creative is written. createFromParcel builds a new tracker whose init copies
        // the full lists again, so URLs already removed come back, and the flags, last playhead
        // and listener start from their defaults.
        out.writeParcelable(creative, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreativeTracker> = object : Parcelable.Creator<CreativeTracker> {
            override fun createFromParcel(parcel: Parcel): CreativeTracker {
                return CreativeTracker(
                    parcel.readParcelable<ResolvedCreative>(CreativeTracker::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<CreativeTracker?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion
}
