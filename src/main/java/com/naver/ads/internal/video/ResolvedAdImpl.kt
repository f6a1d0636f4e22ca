/*
 * Defines what building one VAST ad yields: a ResolvedAdWrapper for a rejected wrapper chain, or a
 * ResolvedVideoAdImpl for an InLine ad. Each one copies its data out of the builder. Collections
 * are snapshotted with toList, so changes the builder makes afterwards do not reach the result.
 * adChoices and adPodInfo are vars. The parser fills them in after construction, once it knows all
 * the ads.
 */
package com.naver.ads.internal.video

import ads.video.LoadException
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedAdChoices
import com.naver.ads.video.vast.ResolvedAdPodInfo
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.raw.AdSystem
import com.naver.ads.video.vast.raw.Advertiser
import com.naver.ads.video.vast.raw.Category
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Pricing
import com.naver.ads.video.vast.raw.Verification
import com.naver.ads.video.vast.raw.ViewableImpression
import kotlinx.parcelize.Parcelize
import tracking.MediaKind

/**
 * What one VAST ad builds to (ResolvedOrRejectedAdBuilder.build; written from its callers, the
 * builder and VastParserImpl): a resolved ad, or the wrapper chain that was rejected.
 */
internal sealed interface AdBuildResult

/** A wrapper chain that did not resolve: its error and the error URLs and extensions collected on the way. */
internal class ResolvedAdWrapper(builder: ResolvedOrRejectedAdBuilder.Rejected) : AdBuildResult {
    /**
     * These values are taken once, at construction. The builder's lists are copied, so changes
     * made to them afterwards do not show up in this result.
     */
    val loadException: LoadException = builder.error
    val errorUrlTemplates: List<String> = builder.errors.toList()
    val extensions: List<Extension> = builder.extensions.toList()
}

/**
 * The class is both a ResolvedAd and an AdBuildResult, so a resolved ad can be returned wherever a
 * build result is expected.
 */
internal sealed class ResolvedAdImpl : ResolvedAd, AdBuildResult {

    /** An InLine ad with its wrappers merged in. The parser sets its pod position and AdChoices once all ads are known. */
    @Parcelize
    data class ResolvedVideoAdImpl(
        override val id: String?,
        override val sequence: Int?,
        override val adType: MediaKind,
        override val expires: Int?,
        override val fallbackOnNoAd: Boolean?,
        override val blockedAdCategories: List<String>,
        override val survey: String?,
        override val allowMultipleAds: Boolean,
        override val followAdditionalWrappers: Boolean,
        override var adChoices: ResolvedAdChoices?,
        override val categories: List<Category>,
        override val advertiser: Advertiser?,
        override val pricing: Pricing?,
        override val extensions: List<Extension>,
        override val adServingId: String?,
        override val adVerifications: List<Verification>,
        override val viewableImpression: ViewableImpression?,
        override val adTitle: String?,
        override val description: String?,
        override val adSystem: AdSystem?,
        override val errorUrlTemplates: List<String>,
        override var adPodInfo: ResolvedAdPodInfo,
        override val creatives: List<ResolvedCreative>,
        override val impressionUrlTemplates: List<String>,
    ) : ResolvedAdImpl() {

        /**
         * Copies a finished builder into the data class. The builder's adId becomes id, errors
         * becomes errorUrlTemplates and impressions becomes impressionUrlTemplates. Each builder
         * creative is turned into its final object with create(), and creative order is kept.
         * adChoices starts as null and adPodInfo starts as a default ResolvedAdPodInfoImpl until
         * the parser assigns them. Both are constructor vars of a data class, so they take part in
         * equals and hashCode, and assigning them changes the ad's hash.
         */
        constructor(builder: ResolvedOrRejectedAdBuilder.Resolved) : this(
            id = builder.adId,
            sequence = builder.sequence,
            adType = builder.adType,
            expires = builder.expires,
            fallbackOnNoAd = builder.fallbackOnNoAd,
            blockedAdCategories = builder.blockedAdCategories.toList(),
            survey = builder.survey,
            allowMultipleAds = builder.allowMultipleAds,
            followAdditionalWrappers = builder.followAdditionalWrappers,
            adChoices = null,
            categories = builder.categories.toList(),
            advertiser = builder.advertiser,
            pricing = builder.pricing,
            extensions = builder.extensions.toList(),
            adServingId = builder.adServingId,
            adVerifications = builder.adVerifications.toList(),
            viewableImpression = builder.viewableImpression,
            adTitle = builder.adTitle,
            description = builder.description,
            adSystem = builder.adSystem,
            errorUrlTemplates = builder.errors.toList(),
            adPodInfo = ResolvedAdPodInfoImpl(),
            creatives = builder.creatives.map { it.create() },
            impressionUrlTemplates = builder.impressions.toList(),
        )
    }
}
