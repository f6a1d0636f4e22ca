/*
 * Holds one ad response entry and moves it between three forms: server JSON, a JSON object it
 * writes back out, and an Android Parcel. The companion's two parsers build an AdInfo from JSON,
 * toJson writes it out with the same key constants, and writeToParcel pairs with CREATOR to pass
 * it across process or component boundaries. Nested values such as sizes, native data, styles,
 * slots and OMID vendor each convert themselves, so this type only orders and wraps their calls.
 * The parcel write order and read order must match field for field, or every later field is read
 * from the wrong bytes.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.gfpsdk.AdContextInfo
import com.naver.gfpsdk.SdkConstants
import com.naver.gfpsdk.internal.omid.OmidVendor
import json.JsonObjectReader as JsonParser
import kotlinx.parcelize.parcelableCreator
import org.json.JSONArray
import org.json.JSONObject

/**
 * Built by the companion parsers or by CREATOR. Only the constructor parameters take part in the
 * generated equals, hashCode and copy, so the two derived properties below are left out of them.
 */
@Keep
data class AdInfo(
    val adm: String,
    val responseSize: AdSize?,
    val requestSizes: List<AdSize>,
    val sdkRequestInfo: Map<String, String>,
    val timeout: Long,
    val template: String,
    val bidPrice: String,
    val nativeData: NativeData?,
    val adStyle: AdStyle?,
    val adChoice: AdChoice?,
    val expireTime: Long,
    val baseUrl: String?,
    val videoLoadTimeout: Long,
    val rewardedInfo: RewardedInfo?,
    val creativeId: String,
    val slots: List<Ad>,
    val omid: OmidVendor?,
    val placeId: String?,
    val campaignId: String?,
    val adContextInfo: AdContextInfo?,
    val interstitialInfo: InterstitialInfo?,
) : Parcelable {
    /**
     * The expiry arrives in seconds and is converted once at construction, so 600 becomes 600000.
     * Only expireTime goes into JSON and parcels, and this value is recomputed from it on each
     * read.
     */
    val expireTimeMillis: Long = expireTime * 1000

    /**
     * Falls back to the SDK's configured base URL when the value is null, empty or whitespace, for
     * example "  ". The JSON parsers store a missing baseUrl as an empty string rather than null,
     * so the blank check covers that case too.
     */
    val baseUrlOrDefault: String
        get() = baseUrl.takeUnless { it.isNullOrBlank() } ?: SdkConstants.NetworkConfig.baseUrl

    /**
     * Writes every field under the same keys the parsers read. org.json's put drops the key when
     * the value is null, so absent nullable nested objects simply do not appear in the output.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(KEY_ADM, adm)
            put(KEY_RESPONSE_SIZE, responseSize?.toJson())
            put(KEY_REQUEST_SIZES, JSONArray(requestSizes.map { it.toJson() }))
            put(
                KEY_SDK_REQUEST_INFO,
                JSONObject().apply {
                    // The string map becomes a nested JSON object with one property per entry.
                    sdkRequestInfo.forEach { (key, value) -> put(key, value) }
                }
            )
            put(KEY_TIMEOUT, timeout)
            put(KEY_TEMPLATE, template)
            put(KEY_BID_PRICE, bidPrice)
            put(KEY_NATIVE_DATA, nativeData?.toJson())
            put(KEY_AD_STYLE, adStyle?.toJson())
            put(KEY_ADCHOICE, adChoice?.toJson())
            put(KEY_EXP, expireTime)
            put(KEY_BASE_URL, baseUrl)
            put(KEY_VIDEO_LOAD_TIMEOUT, videoLoadTimeout)
            put(KEY_REWARDED_INFO, rewardedInfo?.toJson())
            put(KEY_CREATIVE_ID, creativeId)
            put(KEY_SLOTS, JSONArray(slots.map { it.toJson() }))
            put(KEY_OMID, omid?.toJson())
            put(KEY_PLACE_ID, placeId)
            put(KEY_CID, campaignId)
            put(KEY_AD_CONTEXT, adContextInfo?.toJsonObject())
            put(KEY_INSTL_INFO, interstitialInfo?.toJson())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each value written here is read back in the same position by CREATOR.createFromParcel, so
     * adding, removing or reordering a field must be done in both places at once.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(adm)
            // Nullable nested objects use a presence flag: 0 means null and nothing follows, 1
            // means the object's own parcel data follows.
            if (responseSize == null) {
                writeInt(0)
            } else {
                writeInt(1)
                responseSize.writeToParcel(this, flags)
            }
            // Lists are written as a count followed by that many elements, which lets the reader
            // size the list before reading.
            writeInt(requestSizes.size)
            requestSizes.forEach {
                it.writeToParcel(this, flags)
            }
            // The map is written as a count, then alternating key and value strings.
            writeInt(sdkRequestInfo.size)
            sdkRequestInfo.forEach { (key, value) ->
                writeString(key)
                writeString(value)
            }
            writeLong(timeout)
            writeString(template)
            writeString(bidPrice)
            if (nativeData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                nativeData.writeToParcel(this, flags)
            }
            if (adStyle == null) {
                writeInt(0)
            } else {
                writeInt(1)
                adStyle.writeToParcel(this, flags)
            }
            if (adChoice == null) {
                writeInt(0)
            } else {
                writeInt(1)
                adChoice.writeToParcel(this, flags)
            }
            // The seconds value is stored, not expireTimeMillis, because the reader rebuilds the
            // millisecond value in the constructor.
            writeLong(expireTime)
            // writeString accepts null, so the nullable strings baseUrl, placeId and campaignId
            // need no presence flag.
            writeString(baseUrl)
            writeLong(videoLoadTimeout)
            if (rewardedInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                rewardedInfo.writeToParcel(this, flags)
            }
            writeString(creativeId)
            writeInt(slots.size)
            slots.forEach {
                it.writeToParcel(this, flags)
            }
            if (omid == null) {
                writeInt(0)
            } else {
                writeInt(1)
                omid.writeToParcel(this, flags)
            }
            writeString(placeId)
            writeString(campaignId)
            if (adContextInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                adContextInfo.writeToParcel(this, flags)
            }
            if (interstitialInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                interstitialInfo.writeToParcel(this, flags)
            }
        }
    }

    /**
     * Key constants are shared by toJson and both parsers, so renaming one changes the wire format
     * on both sides.
     */
    companion object : JsonParser<AdInfo?> {
        const val KEY_ADM = "adm"
        const val KEY_RESPONSE_SIZE = "responseSize"
        const val KEY_REQUEST_SIZES = "requestSizes"
        const val KEY_SDK_REQUEST_INFO = "sdkRequestInfo"
        const val KEY_TIMEOUT = "timeout"
        const val KEY_TEMPLATE = "template"
        const val KEY_BID_PRICE = "bidPrice"
        const val KEY_NATIVE_DATA = "nativeData"
        const val KEY_AD_STYLE = "adStyle"
        const val KEY_ADCHOICE = "adchoice"
        const val KEY_EXP = "exp"
        const val KEY_BASE_URL = "baseUrl"
        const val KEY_VIDEO_LOAD_TIMEOUT = "videoLoadTimeout"
        const val KEY_REWARDED_INFO = "rewardedInfo"
        const val KEY_CID = "cid"
        const val KEY_CREATIVE_ID = "crid"
        const val KEY_SLOTS = "slots"
        const val KEY_OMID = "omid"
        const val KEY_PLACE_ID = "placeId"
        const val KEY_AD_CONTEXT = "adContext"
        const val KEY_INSTL_INFO = "instlInfo"

        /**
         * Exposed as a static field so the Android framework can find it by reflection when it
         * unparcels an AdInfo.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AdInfo> = object : Parcelable.Creator<AdInfo> {
            override fun createFromParcel(source: Parcel): AdInfo {
                return with(source) {
                    // Named arguments are evaluated in the written order, which matches the write
                    // order in writeToParcel. The not-null assertions on adm, template, bidPrice
                    // and creativeId throw if the parcel holds null in those positions.
                    AdInfo(
                        adm = readString()!!,
                        responseSize = if (readInt() == 0) null else AdSize.CREATOR.createFromParcel(
                            source
                        ),
                        requestSizes = List(readInt()) {
                            AdSize.CREATOR.createFromParcel(source)
                        },
                        sdkRequestInfo = readInt().let { count ->
                            LinkedHashMap<String?, String?>(count).apply {
                                // For each entry the key string is read before the value string,
                                // because arguments are evaluated left to right. This matches the
                                // key-then-value order of the writer.
                                repeat(count) {
                                    put(readString(), readString())
                                }
                            }
                        } as Map<String, String>,
                        timeout = readLong(),
                        template = readString()!!,
                        bidPrice = readString()!!,
                        nativeData = if (readInt() == 0) null else NativeData.CREATOR.createFromParcel(
                            source
                        ),
                        adStyle = if (readInt() == 0) null else AdStyle.CREATOR.createFromParcel(
                            source
                        ),
                        adChoice = if (readInt() == 0) null else AdChoice.CREATOR.createFromParcel(
                            source
                        ),
                        expireTime = readLong(),
                        baseUrl = readString(),
                        videoLoadTimeout = readLong(),
                        rewardedInfo = if (readInt() == 0) null else RewardedInfo.CREATOR.createFromParcel(
                            source
                        ),
                        creativeId = readString()!!,
                        slots = List(readInt()) {
                            Ad.CREATOR.createFromParcel(source)
                        },
                        omid = if (readInt() == 0) null else OmidVendor.CREATOR.createFromParcel(
                            source
                        ),
                        placeId = readString(),
                        campaignId = readString(),
                        adContextInfo = if (readInt() == 0) null else parcelableCreator<AdContextInfo>().createFromParcel(
                            source
                        ),
                        interstitialInfo = if (readInt() == 0) null else parcelableCreator<InterstitialInfo>().createFromParcel(
                            source
                        )
                    )
                }
            }

            // Required by the Parcelable.Creator contract and returns an array of nulls of the
            // requested length.
            override fun newArray(size: Int): Array<AdInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Missing keys do not fail: optString gives an empty string and optLong gives 0, so a bare
         * object like {} yields empty strings, zero timeouts and empty lists. Any exception thrown
         * while building is caught, and the result is null rather than a partly built object.
         */
        @JvmStatic
        override fun parseJson(json: JSONObject?): AdInfo? {
            // A null input returns null before any parsing starts.
            json ?: return null
            return runCatching {
                // Native data is parsed before the constructor call because its link is passed to
                // every slot below.
                val nativeData = NativeData.createFromJSONObject(json.optJSONObject(KEY_NATIVE_DATA))
                // adContext becomes an AdContextInfo only when its string is non-empty, so a
                // missing key gives null. placeId and campaignId are read with optString, so they
                // are empty strings, not null, when absent.
                AdInfo(
                    adm = json.optString(KEY_ADM),
                    responseSize = AdSize.fromJson(json.optJSONObject(KEY_RESPONSE_SIZE)),
                    requestSizes = parseListWith(json.optJSONArray(KEY_REQUEST_SIZES)) {
                        AdSize.fromJson(it)
                    },
                    sdkRequestInfo = parseMap(json.optJSONObject(KEY_SDK_REQUEST_INFO)),
                    timeout = json.optLong(KEY_TIMEOUT),
                    template = json.optString(KEY_TEMPLATE),
                    bidPrice = json.optString(KEY_BID_PRICE),
                    nativeData = nativeData,
                    adStyle = AdStyle.fromJson(json.optJSONObject(KEY_AD_STYLE)),
                    adChoice = AdChoice.fromJson(json.optJSONObject(KEY_ADCHOICE)),
                    expireTime = json.optLong(KEY_EXP),
                    baseUrl = json.optString(KEY_BASE_URL),
                    videoLoadTimeout = json.optLong(KEY_VIDEO_LOAD_TIMEOUT),
                    rewardedInfo = RewardedInfo.fromJson(json.optJSONObject(KEY_REWARDED_INFO)),
                    creativeId = json.optString(KEY_CREATIVE_ID),
                    slots = parseListWith(json.optJSONArray(KEY_SLOTS)) {
                        // Each slot receives the native data's link, which is null when there is
                        // no nativeData object.
                        Ad.fromJsonWithLink(it, nativeData?.link)
                    },
                    omid = OmidVendor.fromJson(json.optJSONObject(KEY_OMID)),
                    placeId = json.optString(KEY_PLACE_ID),
                    campaignId = json.optString(KEY_CID),
                    adContextInfo = json.optString(KEY_AD_CONTEXT)
                        .takeIf { it.isNotEmpty() }
                        ?.let { AdContextInfo(it) },
                    interstitialInfo = InterstitialInfo.parse(json.optJSONObject(KEY_INSTL_INFO)),
                )
            }.getOrNull()
        }

        /**
         * A variant where the caller supplies the link instead of taking it from the parsed native
         * data. The link is passed both to NativeData.fromJson and directly to every slot. Failure
         * handling and defaults are the same as in parseJson.
         */
        @JvmStatic
        fun parseJsonWithLink(json: JSONObject?, link: NativeData.Link?): AdInfo? {
            // A null input returns null here as well.
            json ?: return null
            return runCatching {
                val nativeData =
                    NativeData.fromJson(json.optJSONObject(KEY_NATIVE_DATA), link)
                AdInfo(
                    adm = json.optString(KEY_ADM),
                    responseSize = AdSize.fromJson(json.optJSONObject(KEY_RESPONSE_SIZE)),
                    requestSizes = parseListWith(json.optJSONArray(KEY_REQUEST_SIZES)) {
                        AdSize.fromJson(it)
                    },
                    sdkRequestInfo = parseMap(json.optJSONObject(KEY_SDK_REQUEST_INFO)),
                    timeout = json.optLong(KEY_TIMEOUT),
                    template = json.optString(KEY_TEMPLATE),
                    bidPrice = json.optString(KEY_BID_PRICE),
                    nativeData = nativeData,
                    adStyle = AdStyle.fromJson(json.optJSONObject(KEY_AD_STYLE)),
                    adChoice = AdChoice.fromJson(json.optJSONObject(KEY_ADCHOICE)),
                    expireTime = json.optLong(KEY_EXP),
                    baseUrl = json.optString(KEY_BASE_URL),
                    videoLoadTimeout = json.optLong(KEY_VIDEO_LOAD_TIMEOUT),
                    rewardedInfo = RewardedInfo.fromJson(json.optJSONObject(KEY_REWARDED_INFO)),
                    creativeId = json.optString(KEY_CREATIVE_ID),
                    slots = parseListWith(json.optJSONArray(KEY_SLOTS)) {
                        // Slots use the caller's link directly, even when the parsed native data
                        // would carry a different one.
                        Ad.fromJsonWithLink(it, link)
                    },
                    omid = OmidVendor.fromJson(json.optJSONObject(KEY_OMID)),
                    placeId = json.optString(KEY_PLACE_ID),
                    campaignId = json.optString(KEY_CID),
                    adContextInfo = AdContextInfo(json.optString(KEY_AD_CONTEXT)).takeIf { !it.isEmpty() },
                    interstitialInfo = InterstitialInfo.parse(json.optJSONObject(KEY_INSTL_INFO)),
                )
            }.getOrNull()
        }
    }
}
