/*
 * Holds the parsed result of an SDK initialization call and moves it between three forms: JSON
 * objects read by the companion fromJson parsers, a JSON string built by toJsonString, and an
 * Android Parcel. Each nested type, LogConfig, Error, Provider with its AdditionalInfo, AdUnit and
 * Placement tree, and Extra with Location, has its own fromJson, writeToParcel and Creator, and
 * the outer class calls them in a fixed order. The Parcel path depends on every writeToParcel
 * writing fields in exactly the order its Creator reads them, with an int 1 or 0 flag before each
 * nullable child object and an int count before each object list. Parsing is lenient: missing keys
 * fall back to org.json defaults, and an exception makes a parser return null.
 */
package com.naver.gfpsdk.internal.services.initialization

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.gfpsdk.internal.services.adcall.RenderType
import com.naver.gfpsdk.mediation.ProviderType
import json.Parser
import org.json.JSONArray
import org.json.JSONObject

@Keep
data class InitializationResponse(
    val uid: String?,
    val providers: List<Provider>,
    val logConfig: LogConfig?,
    val error: Error?,
    val sdkInitLastUpdateMillis: Long,
    val invalidRenderTypes: List<String> = listOf(),
    val nac: String,
    val lastLaunchedAppVersion: String? = null,
    val extra: Extra? = null,
    val lastLaunchedPublisherCd: String? = null,
    val lastLaunchedServiceCd: String? = null,
) : Parcelable {

    /**
     * This flag lives only at runtime. Neither writeToParcel nor toJsonString writes it, and both
     * the Creator and fromJson build instances with it false, so it reads false after any round
     * trip. Because it is declared outside the constructor, it is also left out of the generated
     * equals, hashCode and copy.
     */
    @Transient
    var isInitialized: Boolean = false

    /**
     * Maps each entry of invalidRenderTypes through ProviderType.fromRenderType and drops the
     * entries that map to null. The result can therefore be shorter than the source: three
     * entries, one of them unmatched, give two types.
     */
    fun getProviderTypes(): List<ProviderType> {
        return invalidRenderTypes.mapNotNull { renderType ->
            ProviderType.fromRenderType(renderType)
        }
    }

    /**
     * Builds a JSONObject that fromJson can read back and returns its text. Null or empty optional
     * fields are left out. sdkInitLastUpdateMillis, invalidRenderTypes and nac are always written,
     * so an empty invalidRenderTypes list becomes an empty JSON array, not a missing key.
     */
    fun toJsonString(): String {
        return JSONObject().run {
            // A null or empty uid is omitted, and fromJson reads the missing key back as an empty
            // string. A null uid therefore comes back as an empty string after a round trip.
            if (!uid.isNullOrEmpty()) put(KEY_UID, uid)
            // An empty provider list is omitted rather than written as an empty array.
            if (providers.isNotEmpty()) put(KEY_PROVIDERS, providersToJson(providers))
            logConfig?.let { put(KEY_LOG_CONFIG, logConfigToJson(it)) }
            error?.let { put(KEY_ERROR, errorToJson(it)) }
            put(KEY_SDK_INIT_LAST_UPDATE_MILLIS, sdkInitLastUpdateMillis)
            put(KEY_INVALID_RENDER_TYPES, JSONArray(invalidRenderTypes))
            put(KEY_NAC, nac)
            extra?.let { put(KEY_EXTRA, extraToJson(it)) }
            // Unlike the two codes below, a non-null but empty version is still written. fromJson
            // itself produces an empty string for this field when the key is missing, because it
            // does not turn empty into null here.
            lastLaunchedAppVersion?.let { put(KEY_LAST_LAUNCHED_APP_VERSION, it) }
            // Empty codes are dropped, which matches fromJson turning an empty string into null
            // for these two fields.
            if (!lastLaunchedPublisherCd.isNullOrEmpty()) put(KEY_LAST_LAUNCHED_PUBLISHER_CD, lastLaunchedPublisherCd)
            if (!lastLaunchedServiceCd.isNullOrEmpty()) put(KEY_LAST_LAUNCHED_SERVICE_CD, lastLaunchedServiceCd)
            // run returns its last expression, so the function yields the serialized text rather
            // than the JSONObject.
            toString()
        }
    }

    /**
     * Zero tells Android the parcel holds no file descriptors. Every nested type returns the same
     * value.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the exact order InitializationResponseCreator.createFromParcel reads them.
     * Any write added, removed or moved here without the same change there misaligns every later
     * read. Example: two providers and no logConfig write uid, the int 2, both provider payloads,
     * then the int 0 as the absent logConfig flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uid)
        // The count comes first so the Creator can rebuild exactly that many Provider entries with
        // List(count).
        out.writeInt(providers.count())
        providers.forEach { it.writeToParcel(out, flags) }
        // Each nullable child object is preceded by an int flag, 0 for absent and 1 for present.
        // The Creator checks this flag before calling the child's Creator.
        if (logConfig == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            logConfig.writeToParcel(out, flags)
        }
        if (error == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            error.writeToParcel(out, flags)
        }
        out.writeLong(sdkInitLastUpdateMillis)
        // writeStringList pairs with createStringArrayList on the read side.
        out.writeStringList(invalidRenderTypes)
        out.writeString(nac)
        out.writeString(lastLaunchedAppVersion)
        if (extra == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            extra.writeToParcel(out, flags)
        }
        out.writeString(lastLaunchedPublisherCd)
        out.writeString(lastLaunchedServiceCd)
    }

    /**
     * Holds a single switch. Its parcel form is one int, 1 for true and 0 for false.
     */
    @Keep
    data class LogConfig(
        val crashReportEnable: Boolean,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (crashReportEnable) 1 else 0)
        }

        companion object : Parser<LogConfig> {

            const val KEY_CRASH_REPORT_ENABLE = "crashReportEnable"

            @JvmField
            val CREATOR: Parcelable.Creator<LogConfig> = LogConfigCreator()

            @JvmStatic
            override fun fromJson(json: JSONObject?): LogConfig? {
                // optJSONObject gives null for a missing or non-object key, so that case yields
                // null rather than a default config.
                if (json == null) return null
                // optBoolean returns false for a missing or non-boolean value, so an empty object
                // gives crashReportEnable false. runCatching turns any thrown exception into null.
                return runCatching {
                    LogConfig(
                        crashReportEnable = json.optBoolean(KEY_CRASH_REPORT_ENABLE),
                    )
                }.getOrNull()
            }
        }

        class LogConfigCreator : Parcelable.Creator<LogConfig> {
            override fun createFromParcel(source: Parcel): LogConfig {
                // Any non-zero int reads as true, which matches the 1 or 0 written above.
                return LogConfig(source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<LogConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class Error(
        val code: Int,
        val message: String,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(code)
            out.writeString(message)
        }

        companion object : Parser<Error> {

            const val KEY_CODE = "code"
            const val KEY_MESSAGE = "message"

            @JvmField
            val CREATOR: Parcelable.Creator<Error> = ErrorCreator()

            @JvmStatic
            override fun fromJson(json: JSONObject?): Error? {
                if (json == null) return null
                // Missing keys give code 0 and an empty message, so message is never null after
                // parsing.
                return runCatching {
                    Error(
                        code = json.optInt(KEY_CODE),
                        message = json.optString(KEY_MESSAGE),
                    )
                }.getOrNull()
            }
        }

        class ErrorCreator : Parcelable.Creator<Error> {
            override fun createFromParcel(source: Parcel): Error {
                // message is declared non-null, so writeToParcel always writes a string, and the
                // read is asserted non-null to match.
                return Error(source.readInt(), source.readString()!!)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One entry of the providers list. The raw type string is the source from which
     * getAdCallRenderType and getProviderType derive their enums.
     */
    @Keep
    data class Provider(
        val type: String,
        val initPlaceId: String,
        val additionalInfo: AdditionalInfo?,
    ) : Parcelable {

        /**
         * Delegates the raw type string to RenderType.valueOfRenderTypeName. The nullable return
         * means callers must handle a type it does not match.
         */
        fun getAdCallRenderType(): RenderType? {
            return RenderType.valueOfRenderTypeName(type)
        }

        fun getProviderType(): ProviderType? {
            return ProviderType.fromRenderType(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes type, initPlaceId, then the additionalInfo flag and payload, in the order
         * ProviderCreator reads them.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type)
            out.writeString(initPlaceId)
            if (additionalInfo == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                additionalInfo.writeToParcel(out, flags)
            }
        }

        companion object : Parser<Provider> {

            const val KEY_TYPE = "type"
            const val KEY_INIT_PLACE_ID = "initPlaceId"
            const val KEY_ADDITIONAL_INFO = "additionalInfo"

            @JvmField
            val CREATOR: Parcelable.Creator<Provider> = ProviderCreator()

            @JvmStatic
            override fun fromJson(json: JSONObject?): Provider? {
                if (json == null) return null
                // A missing type or initPlaceId becomes an empty string. additionalInfo is null
                // when its key is absent or not an object, and also when AdditionalInfo.fromJson
                // returns null.
                return runCatching {
                    Provider(
                        type = json.optString(KEY_TYPE),
                        initPlaceId = json.optString(KEY_INIT_PLACE_ID),
                        additionalInfo = json.optJSONObject(KEY_ADDITIONAL_INFO)
                            ?.let { AdditionalInfo.fromJson(it) },
                    )
                }.getOrNull()
            }
        }

        class ProviderCreator : Parcelable.Creator<Provider> {
            override fun createFromParcel(source: Parcel): Provider {
                // Reads in the order writeToParcel wrote. Both non-null assertions hold for
                // parcels written by this class, because both strings are non-null properties.
                return Provider(
                    source.readString()!!,
                    source.readString()!!,
                    if (source.readInt() == 0) {
                        null
                    } else {
                        AdditionalInfo.CREATOR.createFromParcel(source)
                    },
                )
            }

            override fun newArray(size: Int): Array<Provider?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Three lists, any of which may be empty. additionalInfoToJson leaves out each empty one.
     */
    @Keep
    data class AdditionalInfo(
        val productTypes: List<String>,
        val appSignatureId: List<String>,
        val adUnits: List<AdUnit>,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The string lists use Parcel's own list format. adUnits is written as a count followed by
         * each AdUnit, which AdditionalInfoCreator reads back with List(count).
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeStringList(productTypes)
            out.writeStringList(appSignatureId)
            out.writeInt(adUnits.count())
            for (i in adUnits) i.writeToParcel(out, flags)
        }

        companion object : Parser<AdditionalInfo> {
            const val KEY_PRODUCT_TYPES = "productTypes"
            const val KEY_APP_SIGNATURE_ID = "appSignatureId"
            const val KEY_AD_UNITS = "adUnits"

            @JvmField
            val CREATOR: Parcelable.Creator<AdditionalInfo> = AdditionalInfoCreator()

            @JvmStatic
            override fun fromJson(json: JSONObject?): AdditionalInfo? {
                if (json == null) return null
                // Each list is built by the Parser helpers toStringList and toList from the
                // optJSONArray result, which is null when the key is missing.
                return runCatching {
                    AdditionalInfo(
                        productTypes = toStringList(json.optJSONArray(KEY_PRODUCT_TYPES)),
                        appSignatureId = toStringList(json.optJSONArray(KEY_APP_SIGNATURE_ID)),
                        adUnits = toList(json.optJSONArray(KEY_AD_UNITS)) { AdUnit.fromJson(it) },
                    )
                }.getOrNull()
            }
        }

        class AdditionalInfoCreator : Parcelable.Creator<AdditionalInfo> {
            override fun createFromParcel(source: Parcel): AdditionalInfo {
                return AdditionalInfo(
                    productTypes = source.createStringArrayList()!!,
                    appSignatureId = source.createStringArrayList()!!,
                    adUnits = List(source.readInt()) { AdUnit.CREATOR.createFromParcel(source) },
                )
            }

            override fun newArray(size: Int): Array<AdditionalInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Pairs an ad unit id with its placements.
     */
    @Keep
    data class AdUnit(
        val adUnitId: String,
        val placements: List<Placement>,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(adUnitId)
            // Writes the count, then each Placement, which AdUnitCreator reads back with
            // List(count).
            out.writeInt(placements.count())
            for (i in placements) i.writeToParcel(out, flags)
        }

        companion object : Parser<AdUnit> {
            const val KEY_AD_UNIT_ID = "adUnitId"
            const val KEY_PLACEMENTS = "placements"

            @JvmField
            val CREATOR: Parcelable.Creator<AdUnit> = AdUnitCreator()

            @JvmStatic
            override fun fromJson(json: JSONObject?): AdUnit? {
                if (json == null) return null

                return runCatching {
                    AdUnit(
                        adUnitId = json.optString(KEY_AD_UNIT_ID),
                        placements = toList(json.optJSONArray(KEY_PLACEMENTS)) { Placement.fromJson(it) },
                    )
                }.getOrNull()
            }
        }

        class AdUnitCreator : Parcelable.Creator<AdUnit> {
            override fun createFromParcel(source: Parcel): AdUnit {
                return AdUnit(
                    source.readString()!!,
                    List(source.readInt()) { Placement.CREATOR.createFromParcel(source) },
                )
            }

            override fun newArray(size: Int): Array<AdUnit?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Size and place id of one placement inside an AdUnit.
     */
    @Keep
    data class Placement(
        val width: Int,
        val height: Int,
        val placeId: String,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(width)
            out.writeInt(height)
            out.writeString(placeId)
        }

        companion object : Parser<Placement> {
            const val KEY_WIDTH = "width"
            const val KEY_HEIGHT = "height"
            const val KEY_PLACE_ID = "placeId"

            @JvmField
            val CREATOR: Parcelable.Creator<Placement> = PlacementCreator()

            @JvmStatic
            override fun fromJson(json: JSONObject?): Placement? {
                if (json == null) return null

                return runCatching {
                    Placement(
                        width = json.optInt(KEY_WIDTH),
                        height = json.optInt(KEY_HEIGHT),
                        placeId = json.optString(KEY_PLACE_ID),
                    )
                }.getOrNull()
            }
        }

        class PlacementCreator : Parcelable.Creator<Placement> {
            override fun createFromParcel(source: Parcel): Placement {
                // Reads width before height, as written. Swapping these two reads would not throw,
                // but it would silently exchange the values.
                return Placement(
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<Placement?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Wraps an optional Location. It uses the same 1 or 0 presence flag in the parcel as the outer
     * class.
     */
    @Keep
    data class Extra(
        val location: Location?,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            if (location == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                location.writeToParcel(out, flags)
            }
        }

        companion object : Parser<Extra> {

            const val KEY_LOCATION = "location"
            /**
             * Location reads and writes this key. It sits in Extra's companion, and the nested
             * Location uses it unqualified.
             */
            const val KEY_KI = "ki"

            @JvmField
            val CREATOR: Parcelable.Creator<Extra> = ExtraCreator()

            @JvmStatic
            override fun fromJson(json: JSONObject?): Extra? {
                if (json == null) return null
                return runCatching {
                    // Location.fromJson receives null for a missing or non-object location and
                    // then returns null itself.
                    Extra(
                        location = Location.fromJson(json.optJSONObject(KEY_LOCATION)),
                    )
                }.getOrNull()
            }
        }

        class ExtraCreator : Parcelable.Creator<Extra> {
            override fun createFromParcel(source: Parcel): Extra {
                return Extra(
                    if (source.readInt() == 0) {
                        null
                    } else {
                        Location.CREATOR.createFromParcel(source)
                    },
                )
            }

            override fun newArray(size: Int): Array<Extra?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Holds one optional string read from the ki key.
         */
        @Keep
        data class Location(
            val keyInfo: String?,
        ) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                // writeString accepts null and readString returns it, so a null keyInfo needs no
                // separate presence flag, unlike the nullable child objects.
                out.writeString(keyInfo)
            }

            companion object : Parser<Location> {
                @JvmField
                val CREATOR: Parcelable.Creator<Location> = LocationCreator()

                @JvmStatic
                override fun fromJson(json: JSONObject?): Location? {
                    if (json == null) return null
                    return runCatching {
                        // An empty or missing ki is stored as null. This matches locationToJson,
                        // which leaves the key out when keyInfo is null.
                        val keyInfo = json.optString(KEY_KI)
                        Location(if (keyInfo.isEmpty()) null else keyInfo)
                    }.getOrNull()
                }
            }

            class LocationCreator : Parcelable.Creator<Location> {
                override fun createFromParcel(source: Parcel): Location {
                    return Location(
                        source.readString(),
                    )
                }

                override fun newArray(size: Int): Array<Location?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Rebuilds a response from a parcel written by writeToParcel. The constructor arguments are
     * positional and Kotlin evaluates them left to right, so the reads below must follow the
     * parameter order, which in turn matches the write order.
     */
    class InitializationResponseCreator : Parcelable.Creator<InitializationResponse> {
        override fun createFromParcel(source: Parcel): InitializationResponse {
            val uid = source.readString()
            // Example: a count of 2 makes List(2) call Provider.CREATOR twice. Both payloads are
            // consumed before the logConfig flag is read.
            val providerCount = source.readInt()
            return InitializationResponse(
                uid,
                List(providerCount) { Provider.CREATOR.createFromParcel(source) },
                if (source.readInt() == 0) null else LogConfig.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else Error.CREATOR.createFromParcel(source),
                source.readLong(),
                source.createStringArrayList()!!,
                source.readString()!!,
                source.readString(),
                if (source.readInt() == 0) null else Extra.CREATOR.createFromParcel(source),
                source.readString(),
                source.readString(),
            )
        }

        override fun newArray(size: Int): Array<InitializationResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Parses the top-level object and holds the keys that toJsonString also uses, so reading and
     * writing share the same key names.
     */
    companion object : Parser<InitializationResponse> {

        const val KEY_UID = "uid"
        const val KEY_PROVIDERS = "providers"
        const val KEY_LOG_CONFIG = "logConfig"
        const val KEY_ERROR = "error"
        const val KEY_SDK_INIT_LAST_UPDATE_MILLIS = "sdkInitLastUpdateMillis"
        const val KEY_INVALID_RENDER_TYPES = "invalidRenderTypes"
        const val KEY_NAC = "nac"
        const val KEY_EXTRA = "extra"
        const val KEY_LAST_LAUNCHED_APP_VERSION = "lastLaunchedAppVersion"
        const val KEY_LAST_LAUNCHED_PUBLISHER_CD = "lastLaunchedPublisherCd"
        const val KEY_LAST_LAUNCHED_SERVICE_CD = "lastLaunchedServiceCd"

        const val EMPTY_JSON = "{}"

        @JvmField
        val CREATOR: Parcelable.Creator<InitializationResponse> = InitializationResponseCreator()

        @JvmStatic
        override fun fromJson(json: JSONObject?): InitializationResponse? {
            // Each child parser returns null on its own errors, so only an exception escaping this
            // block makes the whole response null.
            if (json == null) return null

            return runCatching {
                // optString gives an empty string for a missing uid, nac or
                // lastLaunchedAppVersion, so these are non-null after parsing even though uid and
                // the version are nullable. Missing numbers default to 0.
                InitializationResponse(
                    uid = json.optString(KEY_UID),
                    providers = toList(json.optJSONArray(KEY_PROVIDERS)) { Provider.fromJson(it) },
                    logConfig = LogConfig.fromJson(json.optJSONObject(KEY_LOG_CONFIG)),
                    error = Error.fromJson(json.optJSONObject(KEY_ERROR)),
                    sdkInitLastUpdateMillis = json.optLong(KEY_SDK_INIT_LAST_UPDATE_MILLIS),
                    invalidRenderTypes = toStringList(json.optJSONArray(KEY_INVALID_RENDER_TYPES)),
                    nac = json.optString(KEY_NAC),
                    extra = Extra.fromJson(json.optJSONObject(KEY_EXTRA)),
                    lastLaunchedAppVersion = json.optString(KEY_LAST_LAUNCHED_APP_VERSION),
                    lastLaunchedPublisherCd = json.optString(KEY_LAST_LAUNCHED_PUBLISHER_CD).takeIf { it.isNotEmpty() },
                    lastLaunchedServiceCd = json.optString(KEY_LAST_LAUNCHED_SERVICE_CD).takeIf { it.isNotEmpty() },
                )
            }.getOrNull()
        }
    }

    /**
     * Converts each Provider with providerToJson into a new array in list order. An empty list
     * gives an empty array, though toJsonString never passes one.
     */
    fun providersToJson(providers: List<Provider>): JSONArray {
        val jsonArray = JSONArray()
        providers.forEach {
            jsonArray.put(providerToJson(it))
        }
        return jsonArray
    }

    /**
     * type and initPlaceId are always written. additionalInfo is added only when it is non-null
     * and its JSON has at least one key.
     */
    fun providerToJson(provider: Provider): JSONObject {
        return JSONObject().apply {
            put(Provider.KEY_TYPE, provider.type)
            put(Provider.KEY_INIT_PLACE_ID, provider.initPlaceId)
            provider.additionalInfo?.let {
                // Example: an AdditionalInfo with three empty lists serializes to an empty object,
                // which is skipped here. fromJson then yields a null additionalInfo instead of an
                // object with empty lists.
                additionalInfoToJson(it).also { jsonObject ->
                    if (jsonObject.length() > 0) {
                        put(Provider.KEY_ADDITIONAL_INFO, jsonObject)
                    }
                }
            }
        }
    }

    /**
     * Leaves out each empty list, so the result may have no keys at all. providerToJson checks for
     * that with length().
     */
    fun additionalInfoToJson(additionalInfo: AdditionalInfo): JSONObject {
        return JSONObject().apply {
            if (additionalInfo.productTypes.isNotEmpty()) {
                put(AdditionalInfo.KEY_PRODUCT_TYPES, JSONArray(additionalInfo.productTypes))
            }
            if (additionalInfo.appSignatureId.isNotEmpty()) {
                put(AdditionalInfo.KEY_APP_SIGNATURE_ID, JSONArray(additionalInfo.appSignatureId))
            }
            if (additionalInfo.adUnits.isNotEmpty()) {
                put(AdditionalInfo.KEY_AD_UNITS, adUnitsToJson(additionalInfo.adUnits))
            }
        }
    }

    /**
     * Keeps list order and converts each unit with adUnitToJson.
     */
    private fun adUnitsToJson(adUnits: List<AdUnit>): JSONArray {
        return JSONArray().apply {
            adUnits.forEach {
                put(adUnitToJson(it))
            }
        }
    }

    /**
     * Unlike additionalInfoToJson, this writes placements even when the list is empty, as an empty
     * array.
     */
    fun adUnitToJson(adUnit: AdUnit): JSONObject {
        return JSONObject().apply {
            put(AdUnit.KEY_AD_UNIT_ID, adUnit.adUnitId)
            put(AdUnit.KEY_PLACEMENTS, placementsToJson(adUnit.placements))
        }
    }

    /**
     * Keeps list order and converts each element with placementToJson.
     */
    private fun placementsToJson(placements: List<Placement>): JSONArray {
        return JSONArray().apply {
            placements.forEach {
                put(placementToJson(it))
            }
        }
    }

    /**
     * All three fields are always written, including zero sizes and an empty placeId.
     */
    fun placementToJson(placement: Placement): JSONObject {
        return JSONObject().apply {
            put(Placement.KEY_WIDTH, placement.width)
            put(Placement.KEY_HEIGHT, placement.height)
            put(Placement.KEY_PLACE_ID, placement.placeId)
        }
    }

    /**
     * Writes crashReportEnable whether true or false, so false comes back as an explicit false
     * rather than a default.
     */
    fun logConfigToJson(logConfig: LogConfig): JSONObject {
        return JSONObject().apply {
            put(LogConfig.KEY_CRASH_REPORT_ENABLE, logConfig.crashReportEnable)
        }
    }

    /**
     * Both fields are always written, and an empty message stays an empty string.
     */
    fun errorToJson(error: Error): JSONObject {
        return JSONObject().apply {
            put(Error.KEY_CODE, error.code)
            put(Error.KEY_MESSAGE, error.message)
        }
    }

    /**
     * A null location gives an empty object, which toJsonString still writes under extra. fromJson
     * then reads it back as an Extra whose location is null.
     */
    fun extraToJson(extra: Extra): JSONObject {
        return JSONObject().apply {
            extra.location?.let {
                put(Extra.KEY_LOCATION, locationToJson(it))
            }
        }
    }

    /**
     * A null keyInfo gives an empty location object. Location.fromJson reads that back with
     * keyInfo null, because the missing ki key yields an empty string.
     */
    fun locationToJson(location: Extra.Location): JSONObject {
        return JSONObject().apply {
            location.keyInfo?.let {
                put(Extra.KEY_KI, it)
            }
        }
    }

    /**
     * Replaces the generated data class toString. sdkInitLastUpdateMillis appears under the label
     * lastTimestamp, and isInitialized is not included.
     */
    override fun toString(): String {
        return "InitializationResponse(uid=$uid, providers=$providers, logConfig=$logConfig," +
            " error=$error, lastTimestamp=$sdkInitLastUpdateMillis," +
            " invalidRenderTypes=$invalidRenderTypes, nac=$nac," +
            " lastLaunchedAppVersion=$lastLaunchedAppVersion, extra=${extra}," +
            " lastLaunchedPublisherCd=$lastLaunchedPublisherCd," +
            " lastLaunchedServiceCd=$lastLaunchedServiceCd)"
    }
}
