/*
 * Flattens one VastWrapper into the values an ad builder merges in, and a fresh instance is
 * created for each update call. Attributes and elements are read straight from the wrapper. The
 * init block walks the wrapper's creatives to gather tracking events, click data and the resolved
 * creatives that are CompanionResolver instances.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.raw.Tracking

class ResolvedWrapper(wrapper: VastWrapper) {

    // Attributes.
    val followAdditionalWrappers = wrapper.followAdditionalWrappers
    val allowMultipleAds = wrapper.allowMultipleAds
    val fallbackOnNoAd = wrapper.fallbackOnNoAd

    // Ad Info.
    val impressions = wrapper.impressions
    val vastAdTagUri = wrapper.vastAdTagUri
    val adSystem = wrapper.adSystem

    // Elements.
    val errors = wrapper.errors
    val viewableImpression = wrapper.viewableImpression
    val adVerifications = wrapper.adVerifications
    val extensions = wrapper.extensions
    val blockedAdCategories = wrapper.blockedAdCategories

    /**
     * Tracking and Clicks.
     */
    val trackingEvents = mutableListOf<Tracking>()
    val nonLinearTrackings = mutableListOf<Tracking>()
    val clickTrackings = mutableListOf<String>()
    val customClicks = mutableListOf<String>()
    /**
     * A set, so a companion click tracking URL repeated across companions is kept once.
     */
    val companionClickTrackings = mutableSetOf<String>()
    var clickThrough: String? = null

    /**
     * Ads.
     */
    val creativeExtensions: List<CompanionResolver>

    init {
        // Typed Any so every resolved creative can be collected before filtering.
        val creativeList = mutableListOf<Any>()

        for (creative in wrapper.creatives) {
            creativeList.addAll(creative.resolveCreatives())

            creative.linear?.let {
                trackingEvents.addAll(it.trackingEvents)
                it.videoClicks?.let { clicks ->
                    clickTrackings.addAll(clicks.clickTrackings)
                    // Overwritten by each linear creative that has video clicks, so the last one
                    // wins even if its value is null.
                    clickThrough = clicks.clickThrough
                    customClicks.addAll(clicks.customClicks)
                }
            }

            creative.nonLinearAds?.let {
                nonLinearTrackings.addAll(it.trackingEvents)
            }

            creative.companionAds?.companions?.forEach {
                companionClickTrackings.addAll(it.companionClickTrackings)
            }
        }

        // Only CompanionResolver results survive, and other resolved creatives are dropped here.
        creativeExtensions = creativeList.filterIsInstance<CompanionResolver>().toList()
    }
}
