/*
 * Carries the optional measurements attached to an event report. They are assembled through
 * Builder, flattened by toMap into a short-keyed query map, and passed between components as a
 * Parcelable. Every field defaults to null, and a null field is neither put in the map nor given a
 * value in the parcel, only a 0 marker. writeToParcel and CREATOR must write and read the fields
 * in the same order. Adding a field therefore means changing the constructor, both parcel methods,
 * Builder and toMap together.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import com.naver.gfpsdk.AdLoadStatus
import com.naver.gfpsdk.AdSize2 as AdSize
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.services.adcall.CreativeType
import com.naver.gfpsdk.mediation.NativeAdResolveResult

/**
 * Constructor parameter order is also the order in which CREATOR passes decoded values. Reordering
 * parameters would silently swap fields of the same type, such as the five Long timings.
 */
data class EventReporterQueries(
    val creativeType: CreativeType? = null,
    val bannerAdSize: AdSize? = null,
    val error: GfpError? = null,
    val eventTrackingStatType: AdLoadStatus? = null,
    val responseTimeMillis: Long? = null,
    val adCallResTimeMillis: Long? = null,
    val nativeAdResolveResult: NativeAdResolveResult? = null,
    val elapsedTimeMillis: Long? = null,
    val bounceBackTimeMillis: Long? = null,
    val elapsedTimeMillisFromCaching: Long? = null
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts the set values into query parameters; negative response times
     * and a non-premium resolve result are left out.
     */
    fun toMap(): Map<String, Any> {
        // The map keeps the insertion order of the steps below, and a later step overwrites an
        // earlier one under the same key.
        val queries = mutableMapOf<String, Any>()
        creativeType?.let { queries[CREATIVE_TYPE_KEY] = creativeType }
        bannerAdSize?.let { queries[BANNER_SIZE_KEY] = bannerAdSize }
        eventTrackingStatType?.let { queries[STAT_TYPE_KEY] = eventTrackingStatType }
        // The error block runs after the stat type, so when both are set the error's stat replaces
        // the value under STAT_TYPE_KEY. For example, an eventTrackingStatType plus an error
        // yields only error.stat for that key.
        error?.let {
            queries[STAT_TYPE_KEY] = error.stat
            queries[ERROR_CODE_KEY] = error.errorCode
            queries[ERROR_SUB_CODE_KEY] = error.errorSubCode
            queries[ERROR_MESSAGE_KEY] = error.errorMessage
        }
        // Only the two response times are filtered: -1 is dropped while 0 is kept. The elapsed,
        // bounce-back and caching times below are emitted even when negative.
        responseTimeMillis?.takeIf { it >= 0L }?.let {
            queries[RESPONSE_TIME_KEY] = it
        }
        adCallResTimeMillis?.takeIf { it >= 0L }?.let {
            queries[AD_CALL_RES_TIME_KEY] = it
        }
        // A resolve result of NOT_PREMIUM is skipped, and any other is sent as its value property
        // rather than as the enum itself.
        nativeAdResolveResult?.takeIf { it != NativeAdResolveResult.NOT_PREMIUM }?.let {
            queries[PREMIUM_KEY] = it.value
        }
        elapsedTimeMillis?.let {
            queries[ELAPSED_TIME_KEY] = it
        }
        bounceBackTimeMillis?.let {
            queries[BOUNCE_BACK_TIME_KEY] = it
        }
        elapsedTimeMillisFromCaching?.let {
            queries[CACHING_ELAPSED_TIME_KEY] = it
        }
        return queries
    }

    /**
     * Each nullable field is written as an int marker, 0 for null, or 1 followed by the value.
     * Enums are written by name so CREATOR can restore them with valueOf.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            if (creativeType == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeString(creativeType.name)
            }
            // bannerAdSize has no marker because writeSerializable stores a null itself, and
            // readSerializable gives it back as null.
            it.writeSerializable(bannerAdSize)
            if (error == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                // The error writes its own fields inline, and GfpError.CREATOR must consume
                // exactly these bytes or every later field is read misaligned.
                error.writeToParcel(it, flags)
            }
            if (eventTrackingStatType == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeString(eventTrackingStatType.name)
            }
            if (responseTimeMillis == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeLong(responseTimeMillis)
            }
            if (adCallResTimeMillis == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeLong(adCallResTimeMillis)
            }
            if (nativeAdResolveResult == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeString(nativeAdResolveResult.name)
            }
            if (elapsedTimeMillis == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeLong(elapsedTimeMillis)
            }
            if (bounceBackTimeMillis == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeLong(bounceBackTimeMillis)
            }
            if (elapsedTimeMillisFromCaching == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeLong(elapsedTimeMillisFromCaching)
            }
        }
    }

    /**
     * Collects fields one at a time; any field left unset stays null, so it is omitted from toMap
     * and marked absent in the parcel.
     */
    class Builder {
        private var creativeType: CreativeType? = null
        private var bannerAdSize: AdSize? = null
        private var error: GfpError? = null
        private var eventTrackingStatType: AdLoadStatus? = null
        private var responseTimeMillis: Long? = null
        private var adCallResTimeMillis: Long? = null
        private var nativeAdResolveResult: NativeAdResolveResult? = null
        private var elapsedTimeMillis: Long? = null
        private var bounceBackTimeMillis: Long? = null
        private var elapsedTimeMillisFromCaching: Long? = null

        fun setCreativeType(creativeType: CreativeType) = apply {
            this.creativeType = creativeType
        }

        /**
         * Unlike most setters, this one, setNativeAdResolveResult and
         * setElapsedTimeMillisFromCaching accept null, so a caller can clear a value set earlier.
         */
        fun setBannerAdSize(bannerAdSize: AdSize?) = apply {
            this.bannerAdSize = bannerAdSize
        }

        fun setError(error: GfpError) = apply {
            this.error = error
        }

        fun setEventTrackingStatType(eventTrackingStatType: AdLoadStatus) = apply {
            this.eventTrackingStatType = eventTrackingStatType
        }

        fun setResponseTimeMillis(responseTimeMillis: Long) = apply {
            this.responseTimeMillis = responseTimeMillis
        }

        fun setAdCallResTimeMillis(adCallResTimeMillis: Long) = apply {
            this.adCallResTimeMillis = adCallResTimeMillis
        }

        fun setNativeAdResolveResult(nativeAdResolveResult: NativeAdResolveResult?) = apply {
            this.nativeAdResolveResult = nativeAdResolveResult
        }

        fun setElapsedTimeMillis(elapsedTimeMillis: Long) = apply {
            this.elapsedTimeMillis = elapsedTimeMillis
        }

        fun setBounceBackTimeMillis(bounceBackTimeMillis: Long) = apply {
            this.bounceBackTimeMillis = bounceBackTimeMillis
        }

        fun setElapsedTimeMillisFromCaching(elapsedTimeMillisFromCaching: Long?) = apply {
            this.elapsedTimeMillisFromCaching = elapsedTimeMillisFromCaching
        }

        /**
         * Each call creates a new instance from the current values, so one builder can produce
         * several reports.
         */
        fun build() = EventReporterQueries(
            creativeType = creativeType,
            bannerAdSize = bannerAdSize,
            error = error,
            eventTrackingStatType = eventTrackingStatType,
            responseTimeMillis = responseTimeMillis,
            adCallResTimeMillis = adCallResTimeMillis,
            nativeAdResolveResult = nativeAdResolveResult,
            elapsedTimeMillis = elapsedTimeMillis,
            bounceBackTimeMillis = bounceBackTimeMillis,
            elapsedTimeMillisFromCaching = elapsedTimeMillisFromCaching
        )
    }

    companion object {
        /**
         * Query names emitted by toMap; STAT_TYPE_KEY is shared by the stat type and the error
         * stat.
         */
        const val CREATIVE_TYPE_KEY = "ct"
        const val BANNER_SIZE_KEY = "sz"
        const val RESPONSE_TIME_KEY = "rt"
        const val STAT_TYPE_KEY = "st"
        const val ERROR_CODE_KEY = "erc"
        const val ERROR_SUB_CODE_KEY = "ersc"
        const val ERROR_MESSAGE_KEY = "erm"
        const val AD_CALL_RES_TIME_KEY = "t0"
        const val PREMIUM_KEY = "prm"
        const val ELAPSED_TIME_KEY = "t2"
        const val CACHING_ELAPSED_TIME_KEY = "t3"
        const val BOUNCE_BACK_TIME_KEY = "bbt"

        @JvmField
        val CREATOR = object : Parcelable.Creator<EventReporterQueries> {
            override fun createFromParcel(parcel: Parcel): EventReporterQueries {
                // Kotlin evaluates arguments left to right, so the reads run in the same order
                // writeToParcel wrote them. An unknown enum name makes valueOf throw
                // IllegalArgumentException.
                return EventReporterQueries(
                    if (parcel.readInt() == 0) null else CreativeType.valueOf(parcel.readString()!!),
                    parcel.readSerializable() as AdSize?,
                    if (parcel.readInt() == 0) null else GfpError.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AdLoadStatus.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else NativeAdResolveResult.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            // Array slots start as null for the Parcelable framework to fill.
            override fun newArray(size: Int): Array<EventReporterQueries?> {
                return arrayOfNulls(size)
            }
        }
    }
}
