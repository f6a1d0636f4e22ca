/*
 * Holds a video ad schedule (an optional head, request and schedule ids, a list of ad breaks each
 * carrying ad sources, an optional error and a start-offset value) and converts it from org.json
 * objects and to and from Android Parcels. Each nested type pairs a companion
 * createFromJSONObject, which reads keys with opt getters inside runCatching so any thrown
 * exception yields null, with a writeToParcel whose field order its private Parcelable.Creator
 * must read back exactly. The outer writer delegates to the nested writers, putting a 0/1 flag
 * before each nullable part and a count before each list. createStub builds a synthetic
 * single-break schedule without any JSON.
 */
package com.naver.gfpsdk

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JSONUnmarshallable
import org.json.JSONObject
import kotlin.math.floor

/**
 * The whole tree round-trips through Parcel, so a new property has to be written in writeToParcel
 * and read in VideoScheduleResponseParcelCreator at the same position.
 */
data class VideoScheduleResponse(
    val head: Head?,
    val requestId: String,
    val videoAdScheduleId: String,
    val adBreaks: List<AdBreak>,
    val error: Error?,
    val startOffsetUse: Int
) : Parcelable {

    companion object : JSONUnmarshallable<VideoScheduleResponse> {

        internal const val KEY_HEAD = "head"
        internal const val KEY_REQUEST_ID = "requestId"
        internal const val KEY_VIDEO_AD_SCHEDULE_ID = "videoAdScheduleId"
        internal const val KEY_AD_BREAKS = "adBreaks"
        internal const val KEY_ERROR = "error"
        internal const val KEY_START_OFFSET_USE = "startOffsetUse"

        @JvmField
        val CREATOR: Parcelable.Creator<VideoScheduleResponse> = VideoScheduleResponseParcelCreator()

        /**
         * JSON 객체 데이터를 [VideoScheduleResponse] 객체로 변환해 반환합니다.
         *
         * @param json JSON 객체 데이터
         * @return JSON 객체 데이터가 올바르지 않은 경우 null, 그렇지 않은 경우 [VideoScheduleResponse] 객체
         */
        @JvmStatic
        override fun createFromJSONObject(json: JSONObject?): VideoScheduleResponse? = if (json == null) {
            null
        } else {
            // Missing keys do not throw here: optString gives an empty string and optInt gives 0,
            // and an absent head or error object reaches its factory as null and comes back null;
            // runCatching turns any exception raised while building the object into a null result.
            runCatching {
                VideoScheduleResponse(
                    Head.createFromJSONObject(json.optJSONObject(KEY_HEAD)),
                    json.optString(KEY_REQUEST_ID),
                    json.optString(KEY_VIDEO_AD_SCHEDULE_ID),
                    toList(json.optJSONArray(KEY_AD_BREAKS)) { AdBreak.createFromJSONObject(it) },
                    Error.createFromJSONObject(json.optJSONObject(KEY_ERROR)),
                    json.optInt(KEY_START_OFFSET_USE)
                )
            }.getOrNull()
        }

        @JvmStatic
        fun createStub(adUnitId: String, numberOfAds: Int, isFullAd: Boolean): VideoScheduleResponse {
            // Throws IllegalArgumentException when the ad unit id is blank or numberOfAds is zero
            // or negative; there is no upper bound.
            require(adUnitId.isNotBlank() && numberOfAds > 0) { "'Ad Unit ID' and 'Number of ADs' are mandatory" }

            val adSources = mutableListOf<AdSource>()
            // Ids run from "1" to numberOfAds. Math.random() lies in [0,1), is scaled by 5000 and
            // floored, so each stub source waits 0 to 4999 ms, e.g. 0.37 gives 1850. isLiveContent
            // mirrors isFullAd.
            for (i in 1..numberOfAds) {
                adSources.add(
                    AdSource(
                        id = (i).toString(),
                        withRemindAd = 0,
                        delayMills = floor(Math.random() * 5 * 1000).toLong(),
                        isLiveContent = isFullAd
                    )
                )
            }

            // startDelay 0 makes this break a pre-roll through linearAdType, and preFetch 0 makes
            // preFetchMillis 0.
            val adBreak = AdBreak(
                id = "generatedAdBreak",
                startDelay = 0,
                preFetch = 0,
                adUnitId = adUnitId,
                adSources = adSources
            )

            // The stub has no head or error, empty request and schedule ids, and startOffsetUse 0.
            return VideoScheduleResponse(null, "", "", listOf(adBreak), null, 0)
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors; the nested types do the
     * same.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel layout: head flag (plus head when 1), requestId, videoAdScheduleId, ad-break count
     * followed by each break, error flag (plus error when 1), startOffsetUse.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (head == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            head.writeToParcel(out, flags)
        }

        out.writeString(requestId)
        out.writeString(videoAdScheduleId)

        // The count goes first so the reader knows how many AdBreak records follow.
        out.writeInt(adBreaks.size)
        adBreaks.forEach { it.writeToParcel(out, flags) }

        if (error == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            error.writeToParcel(out, flags)
        }

        out.writeInt(startOffsetUse)
    }

    @Keep
    data class Head(val version: String, val description: String) : Parcelable {

        companion object : JSONUnmarshallable<Head> {

            private const val KEY_VERSION = "version"
            private const val KEY_DESCRIPTION = "description"

            @JvmField
            val CREATOR: Parcelable.Creator<Head> = HeadParcelCreator()

            /**
             * JSON 객체 데이터를 [Head] 객체로 변환해 반환합니다.
             *
             * @param json JSON 객체 데이터
             * @return JSON 객체 데이터가 올바르지 않은 경우 null, 그렇지 않은 경우 [Head] 객체
             */
            @JvmStatic
            override fun createFromJSONObject(json: JSONObject?): Head? = if (json == null) {
                null
            } else {
                // Missing keys become empty strings, so a Head is null only for a null JSON object
                // or an exception during construction.
                runCatching {
                    Head(
                        json.optString(KEY_VERSION),
                        json.optString(KEY_DESCRIPTION)
                    )
                }.getOrNull()
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(version)
            out.writeString(description)
        }
    }

    @Keep
    data class AdBreak(
        val id: String,
        val startDelay: Long,
        val preFetch: Long,
        val adUnitId: String,
        val adSources: List<AdSource>
    ) : Parcelable {

        companion object : JSONUnmarshallable<AdBreak> {

            private const val KEY_ID = "id"
            private const val KEY_START_DELAY = "startDelay"
            private const val KEY_PRE_FETCH = "preFetch"
            private const val KEY_AD_UNIT_ID = "adUnitId"
            private const val KEY_AD_SOURCES = "adSources"

            @JvmField
            val CREATOR: Parcelable.Creator<AdBreak> = AdBreakParcelCreator()

            /**
             * JSON 객체 데이터를 [AdBreak] 객체로 변환해 반환합니다.
             *
             * @param json JSON 객체 데이터
             * @return JSON 객체 데이터가 올바르지 않은 경우 null, 그렇지 않은 경우 [AdBreak] 객체
             */
            @JvmStatic
            override fun createFromJSONObject(json: JSONObject?): AdBreak? = if (json == null) {
                null
            } else {
                runCatching {
                    // A missing startDelay reads as 0 through optLong, which makes the break a
                    // pre-roll.
                    AdBreak(
                        json.optString(KEY_ID),
                        json.optLong(KEY_START_DELAY),
                        json.optLong(KEY_PRE_FETCH),
                        json.optString(KEY_AD_UNIT_ID),
                        toList(json.optJSONArray(KEY_AD_SOURCES)) { AdSource.createFromJSONObject(it) }
                    )
                }.getOrNull()
            }
        }

        // startDelay 0 marks a pre-roll, -2 a post-roll, anything else a mid-roll
        val linearAdType: AdBreakType
            get() = when (startDelay) {
                0L -> AdBreakType.PRE_ROLL
                -2L -> AdBreakType.POST_ROLL
                else -> AdBreakType.MID_ROLL
            }
        /**
         * Converts seconds to milliseconds and clamps non-positive values: preFetch 5 gives 5000,
         * while 0 or -3 gives 0.
         */
        val preFetchMillis: Long
            get() = if (preFetch > 0) preFetch * 1000 else 0

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // This order (id, startDelay, preFetch, adUnitId, source count, sources) is what
            // AdBreakParcelCreator reads.
            out.writeString(id)
            out.writeLong(startDelay)
            out.writeLong(preFetch)
            out.writeString(adUnitId)

            out.writeInt(adSources.size)
            for (adSource in adSources) {
                adSource.writeToParcel(out, flags)
            }
        }

        /**
         * Result is in milliseconds after the final multiplication by 1000. A pre-roll gives 0, a
         * mid-roll with startDelay 30 gives 30000, and a post-roll ignores startDelay and scales
         * the argument, so videoAdSkipOffset 15 gives 15000.
         */
        fun getTimeOffsetMillis(videoAdSkipOffset: Long): Long {
            return when (linearAdType) {
                AdBreakType.PRE_ROLL, AdBreakType.MID_ROLL -> {
                    startDelay
                }

                AdBreakType.POST_ROLL -> {
                    videoAdSkipOffset
                }

                else -> {
                    videoAdSkipOffset
                }
            } * 1000L
        }
    }

    @Keep
    data class AdSource(
        val id: String,
        val withRemindAd: Int,
        val delayMills: Long = 0,
        val isLiveContent: Boolean = false
    ) : Parcelable {

        /**
         * JSON supplies only id and withRemindAd, so delayMills and isLiveContent keep their
         * defaults of 0 and false; only createStub or a Parcel sets them otherwise.
         */
        companion object : JSONUnmarshallable<AdSource> {

            private const val KEY_ID = "id"
            private const val KEY_WITH_REMIND_AD = "withRemindAd"

            @JvmField
            val CREATOR: Parcelable.Creator<AdSource> = AdSourceParcelCreator()

            /**
             * JSON 객체 데이터를 [AdSource] 객체로 변환해 반환합니다.
             *
             * @param json JSON 객체 데이터
             * @return JSON 객체 데이터가 올바르지 않은 경우 null, 그렇지 않은 경우 [AdSource] 객체
             */
            @JvmStatic
            override fun createFromJSONObject(json: JSONObject?): AdSource? = if (json == null) {
                null
            } else {
                runCatching {
                    AdSource(
                        json.optString(KEY_ID),
                        json.optInt(KEY_WITH_REMIND_AD)
                    )
                }.getOrNull()
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * isLiveContent is written as an int 1 or 0, and AdSourceParcelCreator reads any nonzero
         * value as true.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeInt(withRemindAd)
            out.writeLong(delayMills)
            out.writeInt(if (isLiveContent) 1 else 0)
        }
    }

    @Keep
    data class Error(val code: Int, val message: String) : Parcelable {

        companion object : JSONUnmarshallable<Error> {

            private const val KEY_CODE = "code"
            private const val KEY_MESSAGE = "message"

            @JvmField
            val CREATOR: Parcelable.Creator<Error> = ErrorParcelCreator()

            /**
             * JSON 객체 데이터를 [Error] 객체로 변환해 반환합니다.
             *
             * @param json JSON 객체 데이터
             * @return JSON 객체 데이터가 올바르지 않은 경우 null, 그렇지 않은 경우 [Error] 객체
             */
            @JvmStatic
            override fun createFromJSONObject(json: JSONObject?): Error? = if (json == null) {
                null
            } else {
                // A missing code reads as 0 and a missing message as an empty string.
                runCatching {
                    Error(
                        json.optInt(KEY_CODE),
                        json.optString(KEY_MESSAGE)
                    )
                }.getOrNull()
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Code comes before message, the order ErrorParcelCreator reads.
            out.writeInt(code)
            out.writeString(message)
        }
    }

    private class VideoScheduleResponseParcelCreator : Parcelable.Creator<VideoScheduleResponse> {
        override fun createFromParcel(parcel: Parcel): VideoScheduleResponse {
            // Reads must follow writeToParcel exactly; a 0 flag means no head was written, so
            // nothing more is consumed for it.
            val head = if (parcel.readInt() == 0) {
                null
            } else {
                Head.CREATOR.createFromParcel(parcel)
            }

            // readString()!! throws NullPointerException if the parcel holds a null string at that
            // position; the writer writes only non-null String properties there.
            return VideoScheduleResponse(
                head,
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) { AdBreak.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else Error.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        /**
         * Supplies the typed, null-filled array Parcel uses when unparcelling arrays of this type.
         */
        override fun newArray(size: Int): Array<VideoScheduleResponse?> {
            return arrayOfNulls(size)
        }
    }

    private class HeadParcelCreator : Parcelable.Creator<Head> {
        override fun createFromParcel(parcel: Parcel): Head {
            // Version is read before description, matching Head.writeToParcel.
            return Head(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Head?> {
            return arrayOfNulls(size)
        }
    }

    private class AdBreakParcelCreator : Parcelable.Creator<AdBreak> {
        override fun createFromParcel(parcel: Parcel): AdBreak {
            // List(n) runs its lambda n times in order, each call consuming one AdSource record
            // from the parcel's current position.
            return AdBreak(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                List(parcel.readInt()) { AdSource.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<AdBreak?> {
            return arrayOfNulls(size)
        }
    }

    private class AdSourceParcelCreator : Parcelable.Creator<AdSource> {
        override fun createFromParcel(parcel: Parcel): AdSource {
            // Four values in AdSource.writeToParcel order: id, withRemindAd, delayMills, then the
            // live-content int.
            return AdSource(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AdSource?> {
            return arrayOfNulls(size)
        }
    }

    private class ErrorParcelCreator : Parcelable.Creator<Error> {
        override fun createFromParcel(parcel: Parcel): Error {
            // Code first, then a non-null message string.
            return Error(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Error?> {
            return arrayOfNulls(size)
        }
    }
}
