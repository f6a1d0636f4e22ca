/*
 * Gathers a linear creative's data from a parsed Creative and Linear into mutable state, then
 * builds a ResolvedLinearImpl from that state. The constructor copies the duration, skip offset,
 * tracking events, media files and clicks, and turns each icon into a ResolvedIconImpl. attach
 * merges in a ResolvedWrapper by appending its tracking events and click lists. create reads the
 * fields as they stand when it is called, so wrappers attached before it are included.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedIcon
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.raw.ClosedCaptionFile
import com.naver.ads.video.vast.raw.InteractiveCreativeFile
import com.naver.ads.video.vast.raw.MediaFile
import com.naver.ads.video.vast.raw.Mezzanine
import com.naver.ads.video.vast.raw.Tracking
import tracking.Creative
import tracking.Linear

internal class ResolvedLinearBuilder(creative: Creative, linear: Linear) : BaseCreative<ResolvedLinear>(creative) {

    private val duration = linear.duration
    private val skipOffset = linear.skipOffset
    /**
     * Copied into a new mutable list so attach can append wrapper events without altering the
     * Linear's own list.
     */
    private val trackingEvents: MutableList<Tracking> = linear.trackingEvents.toMutableList()
    private val mediaFiles: MutableList<MediaFile> = mutableListOf()
    private val closedCaptionFiles: MutableList<ClosedCaptionFile> = mutableListOf()
    private val clickTrackings: MutableList<String> = mutableListOf()
    private val customClicks: MutableList<String> = mutableListOf()

    /**
     * These stay null when the Linear has no media files or no video clicks.
     */
    private var mezzanine: Mezzanine? = null
    private var interactiveCreativeFile: InteractiveCreativeFile? = null
    private var clickThrough: String? = null
    /**
     * Icons are fixed at construction, and attach never changes them.
     */
    private val icons: List<ResolvedIcon>

    init {
        // When mediaFiles is null, the media and caption lists stay empty.
        linear.mediaFiles?.let {
            mediaFiles.addAll(it.mediaFile)
            mezzanine = it.mezzanine
            interactiveCreativeFile = it.interactiveCreativeFile
            closedCaptionFiles.addAll(it.closedCaptionFiles)
        }

        linear.videoClicks?.let {
            clickThrough = it.clickThrough
            clickTrackings.addAll(it.clickTrackings)
            customClicks.addAll(it.customClicks)
        }

        // Custom click templates are always empty. The impression list holds one entry when
        // iconViewTracking is present and is empty otherwise.
        icons = linear.icons.map { icon ->
            ResolvedIconImpl(
                clickThroughUrlTemplate = icon.iconClicks?.iconClickThrough,
                clickTrackingUrlTemplates = icon.iconClicks?.iconClickTrackings.orEmpty(),
                customClickUrlTemplates = emptyList(),
                impressionUrlTemplates = icon.iconViewTracking?.let { listOf(it) }.orEmpty(),
                program = icon.program,
                width = icon.width,
                height = icon.height,
                xPosition = icon.xPosition,
                yPosition = icon.yPosition,
                duration = icon.duration,
                offset = icon.offset,
                apiFramework = icon.apiFramework,
                staticResources = icon.staticResources,
                iFrameResources = icon.iFrameResources,
                htmlResources = icon.htmlResources,
            )
        }.toList()
    }

    override fun create(): ResolvedLinear {
        return ResolvedLinearImpl(
            id,
            adId,
            sequence,
            apiFramework,
            universalAdIds = universalAdIds,
            creativeExtensions = creativeExtensions,
            trackingEvents = trackingEvents,
            clickThrough = clickThrough,
            clickTrackings = clickTrackings,
            customClicks = customClicks,
            duration = duration,
            skipOffset = skipOffset,
            mediaFiles = mediaFiles,
            mezzanine = mezzanine,
            interactiveCreativeFile = interactiveCreativeFile,
            closedCaptionFiles = closedCaptionFiles,
            icons = icons,
        )
    }

    /**
     * Wrapper entries are appended after the linear's own, and duplicates are kept. Each attach
     * with a non-blank click-through overwrites the value set earlier.
     */
    override fun attach(resolvedWrapper: ResolvedWrapper) {
        trackingEvents.addAll(resolvedWrapper.trackingEvents)
        // A blank click-through from the wrapper does not replace the current one.
        resolvedWrapper.clickThrough?.takeUnless { it.isBlank() }?.let {
            clickThrough = it
        }
        clickTrackings.addAll(resolvedWrapper.clickTrackings)
        customClicks.addAll(resolvedWrapper.customClicks)
    }
}
