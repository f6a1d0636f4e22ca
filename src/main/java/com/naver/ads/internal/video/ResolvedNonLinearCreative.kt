/*
 * Combines a creative with one of its non-linear ads into a ResolvedNonLinear, copying the
 * ad-level fields once at construction. The id and the API framework come from the creative first
 * and fall back to the non-linear ad. Tracking events start from the creative's nonLinearAds list
 * and grow with each attach call from a wrapper. For those wrapper events to be passed to the
 * result, attach has to run before create.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedNonLinear
import com.naver.ads.video.vast.raw.StaticResource
import com.naver.ads.video.vast.raw.Tracking
import app.ads.core.Assertions
import tracking.Creative
import tracking.NonLinearAd

internal class ResolvedNonLinearCreative(
    creative: Creative,
    nonLinearAd: NonLinearAd,
) : BaseCreative<ResolvedNonLinear>(creative) {

    /**
     * toMutableList makes a new list, so attach can append wrapper trackings without altering the
     * creative's own list.
     */
    private val trackingEvents: MutableList<Tracking> =
        Assertions.checkNotNull(creative.nonLinearAds, "nonLinearAds is required.")
            .trackingEvents
            .toMutableList()
    /**
     * The creative-level id wins. For example, a creative id of null and an ad id of n1 gives n1.
     */
    val creativeId: String? = this.id ?: nonLinearAd.id
    val resolvedApiFramework: String? = this.apiFramework ?: nonLinearAd.apiFramework
    val width: Int? = nonLinearAd.width
    val height: Int? = nonLinearAd.height
    val expandedWidth: Int? = nonLinearAd.expandedWidth
    val expandedHeight: Int? = nonLinearAd.expandedHeight
    val scalable: Boolean? = nonLinearAd.scalable
    val maintainAspectRatio: Boolean? = nonLinearAd.maintainAspectRatio
    val minSuggestedDuration: Long = nonLinearAd.minSuggestedDuration
    val staticResources: List<StaticResource> = nonLinearAd.staticResources
    val iFrameResources: List<String> = nonLinearAd.iFrameResources
    val htmlResources: List<String> = nonLinearAd.htmlResources
    val clickThrough: String? = nonLinearAd.nonLinearClickThrough
    val clickTrackings: List<String> = nonLinearAd.nonLinearClickTrackings

    /**
     * Passes the current tracking list, including everything attached so far. Custom clicks are
     * always empty for non-linear results.
     */
    override fun create(): ResolvedNonLinear {
        return ResolvedNonLinearImpl(
            creativeId = creativeId,
            adId = adId,
            sequence = sequence,
            apiFramework = resolvedApiFramework,
            universalAdIds = universalAdIds,
            creativeExtensions = creativeExtensions,
            trackingEvents = trackingEvents,
            clickThrough = clickThrough,
            clickTrackings = clickTrackings,
            customClicks = emptyList(),
            width = width,
            height = height,
            expandedWidth = expandedWidth,
            expandedHeight = expandedHeight,
            scalable = scalable,
            maintainAspectRatio = maintainAspectRatio,
            minSuggestedDuration = minSuggestedDuration,
            staticResources = staticResources,
            iFrameResources = iFrameResources,
            htmlResources = htmlResources
        )
    }

    override fun attach(resolvedWrapper: ResolvedWrapper) {
        // Appended after the creative's own events, so the order is the creative first, then
        // wrappers in the order attach was called.
        trackingEvents.addAll(resolvedWrapper.nonLinearTrackings)
    }
}
