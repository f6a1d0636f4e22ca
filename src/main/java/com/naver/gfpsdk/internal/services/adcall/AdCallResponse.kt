/*
 * Holds the result of one ad call and converts it both ways between JSON and an Android Parcel.
 * toJson and the companion's fromJson share the same KEY_ constants, so renaming a key changes
 * both directions. writeToParcel and CREATOR.createFromParcel must stay in lockstep. Each nullable
 * field is preceded by an int flag (0 absent, 1 present), and the ads list by its count, all read
 * back in the same order. fromJson turns any thrown error into a null result instead of a partly
 * built object.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import jsonparse.JsonObjectParser
import annotations.DataModel
import kotlinx.parcelize.parcelableCreator
import org.json.JSONArray
import org.json.JSONObject

@DataModel
data class AdCallResponse(
    val requestId: String,
    val head: Head?,
    val eventTracking: EventTracking?,
    val adUnit: String,
    val ads: List<Ad>,
    val randomNumber: Int,
    val adDuplicationKeys: List<String>,
    val advertiserDomains: List<String>,
    val videoSkipMin: Int,
    val videoSkipAfter: Int,
    val config: Config?,
    val cachedTimeMillis: Long? = null,
) : Parcelable {

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(KEY_REQUEST_ID, requestId)
            // org.json removes a key whose value is null, so a null head, eventTracking or config
            // leaves no key at all rather than a JSON null.
            put(KEY_HEAD, head?.toJson())
            put(KEY_EVENT_TRACKING, eventTracking?.toJson())
            put(KEY_AD_UNIT, adUnit)
            // Each ad becomes its own JSONObject inside one array, and an empty list still writes
            // an empty array under the key.
            put(KEY_ADS, JSONArray(ads.map { it.toJson() }))
            put(KEY_RANDOM_NUMBER, randomNumber)
            put(KEY_AD_DUPLICATION_KEYS, JSONArray(adDuplicationKeys))
            put(KEY_ADVERTISER_DOMAINS, JSONArray(advertiserDomains))
            put(KEY_VIDEO_SKIP_MIN, videoSkipMin)
            put(KEY_VIDEO_SKIP_AFTER, videoSkipAfter)
            put(KEY_CONFIG, config?.toJson())

            // Only a non-null time is written. fromJson maps 0 back to null, so a stored time of
            // 0L comes back as null after a round trip.
            when {
                cachedTimeMillis != null -> put(KEY_CACHED_TIME_MILLIS, cachedTimeMillis)
                else -> {}
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in CREATOR.createFromParcel. Adding, removing or
     * moving a field in only one of them shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(requestId)
            // A leading int of 0 or 1 tells the reader whether a head follows. eventTracking,
            // config and cachedTimeMillis use the same flag scheme.
            when (head) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    head.writeToParcel(this, flags)
                }
            }
            when (eventTracking) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    eventTracking.writeToParcel(this, flags)
                }
            }
            writeString(adUnit)
            // The count goes first so the reader knows how many Ad payloads to read. For example,
            // two ads write 2 and then two Ad payloads.
            writeInt(ads.size)
            ads.forEach {
                it.writeToParcel(this, flags)
            }
            writeInt(randomNumber)
            writeStringList(adDuplicationKeys)
            writeStringList(advertiserDomains)
            writeInt(videoSkipMin)
            writeInt(videoSkipAfter)
            when (config) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    config.writeToParcel(this, flags)
                }
            }
            when (cachedTimeMillis) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeLong(cachedTimeMillis)
                }
            }
        }
    }

    /**
     * The companion acts as this type's JSON parser through JsonObjectParser and keeps the key
     * names that toJson and fromJson share.
     */
    companion object : JsonObjectParser<AdCallResponse> {

        const val KEY_REQUEST_ID = "requestId"
        const val KEY_HEAD = "head"
        const val KEY_EVENT_TRACKING = "eventTracking"
        const val KEY_AD_UNIT = "adUnit"
        const val KEY_ADS = "ads"
        const val KEY_RANDOM_NUMBER = "randomNumber"
        const val KEY_AD_DUPLICATION_KEYS = "adDuplicationKeys"
        const val KEY_ADVERTISER_DOMAINS = "advertiserDomains"
        const val KEY_VIDEO_SKIP_MIN = "videoSkipMin"
        const val KEY_VIDEO_SKIP_AFTER = "videoSkipAfter"
        const val KEY_CONFIG = "config"
        const val KEY_CACHED_TIME_MILLIS = "cachedTimeMillis"

        @JvmStatic
        override fun fromJson(json: JSONObject?): AdCallResponse? {
            // A null input returns null without trying to build anything.
            json ?: return null
            return try {
                // optString gives an empty string and optInt gives 0 for a missing key, so absent
                // scalar keys do not fail construction. Nested objects and lists go through their
                // own parsers.
                AdCallResponse(
                    requestId = json.optString(KEY_REQUEST_ID),
                    head = Head.parse(json?.optJSONObject(KEY_HEAD)),
                    eventTracking = EventTracking.parse(json?.optJSONObject(KEY_EVENT_TRACKING)),
                    adUnit = json.optString(KEY_AD_UNIT),
                    ads = toList(json?.optJSONArray(KEY_ADS)) { Ad.fromJson(it) },
                    randomNumber = json.optInt(KEY_RANDOM_NUMBER),
                    adDuplicationKeys = toStringList(json?.optJSONArray(KEY_AD_DUPLICATION_KEYS)),
                    advertiserDomains = toStringList(json?.optJSONArray(KEY_ADVERTISER_DOMAINS)),
                    videoSkipMin = json.optInt(KEY_VIDEO_SKIP_MIN),
                    videoSkipAfter = json.optInt(KEY_VIDEO_SKIP_AFTER),
                    config = Config.parse(json?.optJSONObject(KEY_CONFIG)),
                    // A missing or zero value is kept as null
                    cachedTimeMillis = json.optLong(KEY_CACHED_TIME_MILLIS).takeIf { it != 0L }
                )
            } catch (t: Throwable) {
                // Any Throwable during construction, including one from a nested parser, collapses
                // the whole response to null.
                null
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AdCallResponse> = object : Parcelable.Creator<AdCallResponse> {
            // Reads fields in exactly the order writeToParcel wrote them. requestId, adUnit and
            // both string lists must be non-null, or the !! throws.
            override fun createFromParcel(parcel: Parcel): AdCallResponse {
                return parcel.run {
                    AdCallResponse(
                        requestId = readString()!!,
                        head = when (readInt()) {
                            // Flag 0 means writeToParcel saw a null head. Any other value means a
                            // Head follows, built by the parcelize-generated creator.
                            0 -> null
                            else -> parcelableCreator<Head>().createFromParcel(this)
                        },
                        eventTracking = when (readInt()) {
                            0 -> null
                            else -> EventTracking.CREATOR.createFromParcel(this)
                        },
                        adUnit = readString()!!,
                        ads = readInt().let { count ->
                            ArrayList<Ad>(count).apply {
                                // Reads count Ad entries back to back from the same parcel into a
                                // list presized to count.
                                repeat(count) {
                                    add(Ad.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        randomNumber = readInt(),
                        adDuplicationKeys = parcel.createStringArrayList()!!,
                        advertiserDomains = parcel.createStringArrayList()!!,
                        videoSkipMin = readInt(),
                        videoSkipAfter = readInt(),
                        config = when (readInt()) {
                            0 -> null
                            else -> parcelableCreator<Config>().createFromParcel(parcel)
                        },
                        cachedTimeMillis = when (readInt()) {
                            // Flag 0 restores a null time. Otherwise the next long holds the
                            // stored millis.
                            0 -> null
                            else -> readLong()
                        }
                    )
                }
            }

            // Creates a typed array for the framework, with every entry starting as null.
            override fun newArray(size: Int): Array<AdCallResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
