/*
 * Gathers one companion ad's fields from a creative into a resolver that builds a
 * ResolvedCompanion. The init block copies the companion's values, plus the required flag of the
 * enclosing CompanionAds. attach merges click trackings from wrapper ads, and create then
 * snapshots everything into a ResolvedCompanionImpl. Trackings attached after create are absent
 * from the object it already returned.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.raw.StaticResource
import com.naver.ads.video.vast.raw.Tracking
import app.ads.core.Assertions
import tracking.CompanionAd
import tracking.Creative

class CompanionResolver(
    creative: Creative,
    companion: CompanionAd
) : BaseCreative<ResolvedCompanion>(creative) {

    val required: ResolvedCompanion.Required?
    val width: Int
    val height: Int
    val assetWidth: Int?
    val assetHeight: Int?
    val expandedWidth: Int?
    val expandedHeight: Int?
    val adSlotId: String?
    val renderingMode: ResolvedCompanion.RenderingMode
    val staticResources: List<StaticResource>
    val iFrameResources: List<String>
    val htmlResources: List<String>
    val xmlEncoded: Boolean?
    val altText: String?
    val companionClickThrough: String?
    val companionClickTrackings: MutableSet<String>
    val trackingEvents: List<Tracking>

    init {
        // The creative must carry CompanionAds; required comes from that container, not from the
        // companion itself.
        val companionAds = Assertions.checkNotNull(creative.companionAds, "CompanionAds is required.")
        required = companionAds.required
        width = companion.width
        height = companion.height
        assetWidth = companion.assetWidth
        assetHeight = companion.assetHeight
        expandedWidth = companion.expandedWidth
        expandedHeight = companion.expandedHeight
        adSlotId = companion.adSlotId
        renderingMode = companion.renderingMode
        staticResources = companion.staticResources
        iFrameResources = companion.iFrameResources
        htmlResources = companion.htmlResources
        // Stays null when the companion has no adParameters.
        xmlEncoded = companion.adParameters?.xmlEncoded
        altText = companion.altText
        companionClickThrough = companion.companionClickThrough
        // Kept as an insertion-ordered set so URLs repeated across wrappers collapse. For example,
        // if the companion has A and B and a wrapper adds B and C, the result is A, B, C.
        companionClickTrackings = companion.companionClickTrackings.toMutableSet()
        trackingEvents = companion.trackingEvents
    }

    override fun create(): ResolvedCompanion {
        return ResolvedCompanionImpl(
            id,
            adId,
            sequence,
            apiFramework,
            universalAdIds,
            creativeExtensions,
            trackingEvents,
            companionClickThrough,
            companionClickTrackings.toMutableList(),
            emptyList(),
            required,
            width, height,
            assetWidth, assetHeight,
            expandedWidth, expandedHeight,
            adSlotId, renderingMode,
            staticResources, iFrameResources, htmlResources,
            xmlEncoded, altText
        )
    }

    override fun attach(resolvedWrapper: ResolvedWrapper) {
        // Can be called once per wrapper; each call only adds URLs, never removes them.
        companionClickTrackings.addAll(resolvedWrapper.companionClickTrackings)
    }
}
