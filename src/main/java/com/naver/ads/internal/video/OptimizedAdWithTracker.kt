/*
 * Builds selected-ad wrappers from a resolved VAST ad and its macros. It produces either a
 * parcelable wrapper around the ad's first linear or non-linear creative, or a typed wrapper whose
 * linear media files have been filtered and reordered by rendering options. The base class copies
 * each ad attribute once, at construction, and extends VastAdTracker for tracking. createOptimized
 * runs optimizeLinear over each linear creative and keeps companion and non-linear creatives as
 * they are. ParcelableOptimizedAd writes and reads its fields in one fixed order, so both sides
 * must change together.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import app.ads.core.Assertions
import ads.video.BitrateComparators
import ads.video.MimeType
import ads.video.RenderingOptions
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedAdChoices
import com.naver.ads.video.vast.ResolvedAdPodInfo
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedNonLinear
import com.naver.ads.video.vast.SelectedAd
import com.naver.ads.video.vast.raw.AdSystem
import com.naver.ads.video.vast.raw.Advertiser
import com.naver.ads.video.vast.raw.Category
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.MediaFile
import com.naver.ads.video.vast.raw.Pricing
import com.naver.ads.video.vast.raw.Verification
import com.naver.ads.video.vast.raw.ViewableImpression
import tracking.DeliveryType
import tracking.MediaKind
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

internal sealed class OptimizedAdWithTracker(
    ad: ResolvedAd,
    givenMacros: Map<String, String>
) : VastAdTracker(ad, givenMacros), SelectedAd {

    companion object {
        @JvmStatic
        fun create(ad: ResolvedAd, givenMacros: Map<String, String>): ParcelableOptimizedAd {
            // A linear creative is preferred over a non-linear one whatever their order in the ad;
            // both may be null, leaving creative and tracker null.
            val linear = ad.creatives.filterIsInstance<ResolvedLinear>().getOrNull(0)
            val nonLinear = ad.creatives.filterIsInstance<ResolvedNonLinear>().getOrNull(0)

            val selected = linear ?: nonLinear
            val adTracker = VastAdTracker(ad, givenMacros)
            // The tracker is looked up on a VastAdTracker built from the same ad and macros, so it
            // shares their macro values.
            val creativeTracker = selected?.let(adTracker::getTracker)

            return ParcelableOptimizedAd(ad, givenMacros, selected, creativeTracker)
        }

        @JvmStatic
        fun createOptimized(
            ad: ResolvedAd,
            givenMacros: Map<String, String>,
            optimizationOptions: RenderingOptions
        ): TypedOptimizedAd<*> {
            // Companions are collected before the loop, so in the rebuilt ad they come ahead of
            // the linear and non-linear creatives, whatever their original positions.
            val optimizedCreatives = ad.creatives
                .filterIsInstance<ResolvedCompanion>()
                .toMutableList<ResolvedCreative>()

            var initialLinear: ResolvedLinear? = null
            var initialNonLinear: ResolvedNonLinear? = null
            ad.creatives.forEach { creative ->
                when (creative) {
                    is ResolvedLinear -> {
                        val optimizedLinear = optimizeLinear(creative, optimizationOptions)
                        optimizedCreatives.add(optimizedLinear)
                        // The first playable creative in ad order wins, and neither variable is
                        // replaced once either is set. For creatives [NonLinear A, Linear B], A is
                        // chosen and no LinearResolvedAd is built, although B is still optimized
                        // and kept.
                        if (initialLinear == null && initialNonLinear == null) {
                            initialLinear = optimizedLinear
                        }
                    }

                    is ResolvedNonLinear -> {
                        optimizedCreatives.add(creative)
                        if (initialNonLinear == null && initialLinear == null) {
                            initialNonLinear = creative
                        }
                    }
                }
            }
            val optimizedAd = ResolvedAdDelegate.WithCreatives(ad, optimizedCreatives)

            return when {
                initialLinear != null -> {
                    // The media file is taken from the optimized linear, so it is the first file
                    // after filtering and reordering. If optimizeLinear filtered every file out,
                    // the list is empty and the null goes to Assertions.notNull.
                    val mediaFile =
                        initialLinear!!.mediaFiles.getOrNull(0).let {
                            Assertions.notNull(it, "MediaFile is required.")
                        }
                    LinearResolvedAd(
                        optimizedAd, givenMacros, initialLinear!!, mediaFile, optimizationOptions.maxBitrateKbps
                    )
                }
                initialNonLinear != null -> {
                    NonLinearAdParcel(optimizedAd, givenMacros, initialNonLinear!!)
                }
                else -> {
                    // error throws IllegalStateException when the ad has neither a linear nor a
                    // non-linear creative, for example an ad with only companions.
                    error("Required at least on of the following creatives: Linear, NonLinear.")
                }
            }
        }

        /**
         * Returns a copy of the linear whose media files keep only supported, non-blank entries:
         * streaming ones first in their original order, then progressive ones sorted by the
         * options' bitrate comparator. For files A (supported, streaming), B (supported,
         * progressive) and C (unsupported type), the result is [A, B]. The three local steps must
         * run in order, because sort and apply read the lists that selectOptimal fills.
         */
        fun optimizeLinear(linear: ResolvedLinear, optimizationOptions: RenderingOptions): ResolvedLinear {
            val candidates = linear.mediaFiles.toMutableList()
            val supportedMimeTypes = optimizationOptions.mimeTypes

            var orderedByDeliveryType = ArrayList<MediaFile>()
            var orderedByBitrate = ArrayList<MediaFile>()

            // A file passes only if its type string exactly matches one of the option MIME values
            // and its uri is not blank.
            fun MediaFile.isCompliance(): Boolean {
                val compliantMIMELiteral = supportedMimeTypes.map { it.value }
                return compliantMIMELiteral.contains(type) && !uri.isBlank()
            }

            fun MediaFile.isProgressive(): Boolean {
                val mediaType = MimeType.entries.find { it.value == type }
                // A file counts as streaming if either its own delivery attribute or the known
                // MimeType for its type says so. A type missing from MimeType falls back to the
                // delivery attribute alone.
                val isStreaming = delivery == DeliveryType.STREAMING || mediaType?.delivery == DeliveryType.STREAMING
                return !isStreaming
            }

            fun selectOptimal() = candidates
                .filter { it.isCompliance() }
                .forEach {
                    if (it.isProgressive()) {
                        orderedByBitrate.add(it)
                    } else {
                        orderedByDeliveryType.add(it)
                    }
                }

            fun sort() {
                val bitrateComparator = BitrateComparators.bitrateComparatorFor(optimizationOptions)
                orderedByBitrate.sortWith(bitrateComparator)
            }

            // Streaming files first, then the progressive ones ordered by bitrate.
            fun apply() {
                candidates.clear()
                candidates.addAll(orderedByDeliveryType + orderedByBitrate)
            }
            selectOptimal()
            sort()
            apply()

            return ResolvedLinearImpl(linear, candidates)
        }
    }

    /**
     * Each value is read from the ad once, at construction; later changes to the source ad are not
     * reflected.
     */
    override val impressionUrlTemplates: List<String> = ad.impressionUrlTemplates
    override val id: String? = ad.id
    override val sequence: Int? = ad.sequence
    override val adPodInfo: ResolvedAdPodInfo = ad.adPodInfo
    override val adType: MediaKind = ad.adType
    override val adServingId: String? = ad.adServingId
    override val categories: List<Category> = ad.categories
    override val expires: Int? = ad.expires
    override val viewableImpression: ViewableImpression? = ad.viewableImpression
    override val adSystem: AdSystem? = ad.adSystem
    override val adTitle: String? = ad.adTitle
    override val description: String? = ad.description
    override val advertiser: Advertiser? = ad.advertiser
    override val pricing: Pricing? = ad.pricing
    override val survey: String? = ad.survey
    override val errorUrlTemplates: List<String> = ad.errorUrlTemplates
    /**
     * creatives holds a separate list copy, and companions filters it again on each access.
     */
    override val creatives: List<ResolvedCreative> = ad.creatives.toMutableList()
    override val extensions: List<Extension> = ad.extensions
    override val adVerifications: List<Verification> = ad.adVerifications
    override val blockedAdCategories: List<String> = ad.blockedAdCategories
    override val followAdditionalWrappers: Boolean = ad.followAdditionalWrappers
    override val allowMultipleAds: Boolean = ad.allowMultipleAds
    override val fallbackOnNoAd: Boolean? = ad.fallbackOnNoAd
    override val adChoices: ResolvedAdChoices? = ad.adChoices

    val companions: List<ResolvedCompanion>
        get() = creatives.filterIsInstance<ResolvedCompanion>()

    sealed class TypedOptimizedAd<T : ResolvedCreative>(
        ad: ResolvedAd,
        givenMacros: Map<String, String>
    ) : OptimizedAdWithTracker(ad, givenMacros) {
        abstract val creative: T

        abstract val tracker: CreativeTracker
    }

    /**
     * The linear and non-linear size and bitrate fields below are mutable but are not written by
     * writeToParcel. An instance rebuilt from a parcel therefore starts with false and zeros.
     */
    class ParcelableOptimizedAd(
        val resolvedAd: ResolvedAd,
        val givenMacros: Map<String, String>,
        val creative: ResolvedCreative?,
        val tracker: CreativeTracker?
    ) : OptimizedAdWithTracker(resolvedAd, givenMacros) {

        override var isLinear: Boolean = false
        override var linearWidth: Int = 0
        override var linearHeight: Int = 0
        override var linearBitrate: Int = 0
        override var nonLinearWidth: Int = 0
        override var nonLinearHeight: Int = 0

        override fun describeContents() = 0

        /**
         * The write order here is ad, macro count, key/value pairs, creative, then a 0/1 presence
         * flag followed by the tracker. createFromParcel reads in exactly this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                // =ResolvedAd
                writeParcelable(resolvedAd, flags)
                // =Map<String, String>
                writeInt(givenMacros.size)
                for ((key, value) in givenMacros) {
                    writeString(key)
                    writeString(value)
                }
                // =ResolvedCreative
                writeParcelable(creative, flags)
                // =CreativeTracker
                if (tracker == null) writeInt(0)
                else {
                    writeInt(1)
                    tracker.writeToParcel(out, flags)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ParcelableOptimizedAd> = ParcelableOptimizedAdCreator()
        }

        class ParcelableOptimizedAdCreator : Parcelable.Creator<ParcelableOptimizedAd> {
            override fun createFromParcel(source: Parcel): ParcelableOptimizedAd {
                with(source) {
                    // =ResolvedAd
                    val ad =
                        readParcelable<ResolvedAd>(ParcelableOptimizedAd::class.java.classLoader)!!
                    // =Map<out String, String>
                    val entryCount = readInt()
                    // A LinkedHashMap keeps the written entry order. readString may return null,
                    // which the unchecked cast below does not check.
                    val macros =
                        LinkedHashMap<String?, String?>(entryCount).apply {
                            repeat(entryCount) {
                                put(readString(), readString())
                            }
                        }
                    // =ResolvedCreative
                    val creative =
                        readParcelable<ResolvedCreative>(ParcelableOptimizedAd::class.java.classLoader)
                    // =CreativeTracker?
                    val t = if (readInt() == 0) null
                        else CreativeTracker.CREATOR.createFromParcel(source)

                    @Suppress("UNCHECKED_CAST")
                    return ParcelableOptimizedAd(ad, macros as Map<String, String>, creative, t)
                }
            }

            /**
             * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
             */
            override fun newArray(size: Int) = arrayOfNulls<ParcelableOptimizedAd?>(size)
        }
    }
}
