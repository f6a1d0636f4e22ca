/*
 * Accumulates one VAST ad while its chain of wrappers is unwound, ending in an AdBuildResult.
 * Resolved starts from an ad that has an InLine, and Rejected starts from a wrapper plus the load
 * error. Callers create one builder, call update with each wrapper ad to fold that wrapper's data
 * in, and finally call build. Both builders copy list data into mutable lists they own, so
 * appending never alters the source ad.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.raw.ViewableImpression
import app.ads.core.Assertions
import ads.video.LoadException

internal sealed class ResolvedOrRejectedAdBuilder {

    /**
     * A builder to collect FINAL InLine elements.
     */
    class Resolved(ad: AdImpl) : ResolvedOrRejectedAdBuilder() {

        /**
         * Meta data.
         */
        private val inLine = Assertions.checkNotNull(ad.inLine, "InLine is required parameter.")
        val adId = ad.id
        var sequence = ad.sequence
        val adType = ad.adType
        val adServingId = inLine.adServingId
        val categories = inLine.categories.toMutableList()
        val expires = inLine.expires
        var viewableImpression = inLine.viewableImpression
        val adSystem = inLine.adSystem
        val adTitle = inLine.adTitle
        val description = inLine.description
        val advertiser = inLine.advertiser
        val pricing = inLine.pricing
        val survey = inLine.survey
        val errors = inLine.errors.toMutableList()
        val impressions = inLine.impressions.toMutableList()
        /**
         * Each InLine creative may expand into several resolved creatives, and all of them are
         * flattened into one list that later wrappers extend.
         */
        val creatives = mutableListOf<BaseCreative<out ResolvedCreative>>().apply {
            for (creative in inLine.creatives) {
                addAll(creative.resolveCreatives())
            }
        }
        val extensions = inLine.extensions.toMutableList()
        val adVerifications = inLine.adVerifications.toMutableList()
        /**
         * Starts empty because an InLine contributes none; only update fills it, and the set drops
         * duplicate categories.
         */
        val blockedAdCategories = mutableSetOf<String>()

        var followAdditionalWrappers = true
        var allowMultipleAds = false
        var fallbackOnNoAd: Boolean? = null

        /**
         * Combines the two impressions field by field with plus, with the first argument on the
         * left of each plus.
         */
        private fun mergeImpressions(impression1: ViewableImpression, impression2: ViewableImpression): ViewableImpressionImpl {
            return ViewableImpressionImpl(
                viewable = impression1.viewable + impression2.viewable,
                notViewable = impression1.notViewable + impression2.notViewable,
                viewUndetermined = impression1.viewUndetermined + impression2.viewUndetermined
            )
        }

        override fun build(): AdBuildResult {
            return ResolvedAdImpl.ResolvedVideoAdImpl(this)
        }

        override fun update(ad: AdImpl) {
            val wrapper = Assertions.checkNotNull(ad.wrapper, "Wrapper is required parameter.")
            val resolvedWrapper = ResolvedWrapper(wrapper)

            sequence = ad.sequence

            errors.addAll(resolvedWrapper.errors)
            impressions.addAll(resolvedWrapper.impressions)
            extensions.addAll(resolvedWrapper.extensions)

            // There are three cases. If the wrapper has no viewable impression, the current value
            // is kept. If the wrapper has one and the current value is null, the wrapper's is
            // taken. If both are present, they are merged with the current value first.
            viewableImpression = resolvedWrapper.viewableImpression?.let {
                viewableImpression?.let { inLineViewableImpression ->
                    mergeImpressions(inLineViewableImpression, it)
                } ?: it
            } ?: viewableImpression

            // These attributes and the sequence are overwritten on each update, so the last
            // wrapper passed in wins over earlier ones.
            followAdditionalWrappers = resolvedWrapper.followAdditionalWrappers
            allowMultipleAds = resolvedWrapper.allowMultipleAds
            fallbackOnNoAd = resolvedWrapper.fallbackOnNoAd

            // Process creativeExtensions
            creatives.addAll(resolvedWrapper.creativeExtensions)
            // Every creative, including ones added by earlier updates, is attached to this
            // wrapper, so a creative receives one attach call per later wrapper.
            creatives.forEach {
                it.attach(resolvedWrapper)
            }

            adVerifications.addAll(resolvedWrapper.adVerifications)
            blockedAdCategories.addAll(resolvedWrapper.blockedAdCategories)
        }
    }

    /**
     * A builder to reject without InLine element.
     */
    class Rejected(
        wrapper: VastWrapper,
        val error: LoadException,
    ) : ResolvedOrRejectedAdBuilder() {

        /**
         * Meta data.
         */
        val errors = wrapper.errors.toMutableList()
        val extensions = wrapper.extensions.toMutableList()

        override fun build(): AdBuildResult {
            return ResolvedAdWrapper(this)
        }

        /**
         * A rejected ad keeps only errors and extensions from each wrapper, and the rest of the
         * wrapper is ignored.
         */
        override fun update(ad: AdImpl) {
            val wrapper = Assertions.checkNotNull(ad.wrapper, "Wrapper is required parameter.")
            val resolvedWrapper = ResolvedWrapper(wrapper)

            errors.addAll(resolvedWrapper.errors)
            extensions.addAll(resolvedWrapper.extensions)
        }
    }

    abstract fun build(): AdBuildResult

    abstract fun update(ad: AdImpl)
}
