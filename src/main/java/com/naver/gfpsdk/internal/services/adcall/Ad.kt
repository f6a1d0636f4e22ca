/*
 * Models one ad entry from an ad-call response and moves it between three forms. From JSON it is
 * built by the companion's fromJson or fromJsonWithLink; it is passed through an Android Parcel by
 * AdCreator and writeToParcel, and turned back into JSON by toJson. The two parsers differ only in
 * how adInfo is built: the second passes a NativeData.Link into AdInfo. Parcel reading must mirror
 * writeToParcel field by field, including the 0/1 flag written before each nullable nested object.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import json.JsonUnmarshaller
import kotlin.jvm.JvmStatic
import org.json.JSONObject

data class Ad(
    val encrypted: String,
    val connectionType: String,
    val adProviderName: String,
    val adInfo: AdInfo?,
    val eventTracking: EventTracking?,
    val creativeType: String,
    val renderType: String,
    val layoutType: String,
    val videoOutput: String,
    val vastSkippable: Boolean,
    val vastMaxRedirect: Int,
) : Parcelable {
    companion object : JsonUnmarshaller<Ad> {
        const val KEY_ENCRYPTED = "encrypted"
        const val KEY_CONNECTION_TYPE = "connectionType"
        const val KEY_AD_PROVIDER_NAME = "adProviderName"
        const val KEY_AD_INFO = "adInfo"
        const val KEY_EVENT_TRACKING = "eventTracking"
        const val KEY_CREATIVE_TYPE = "creativeType"
        const val KEY_RENDER_TYPE = "renderType"
        const val KEY_LAYOUT_TYPE = "layoutType"
        const val KEY_VIDEO_OUTPUT = "videoOutput"
        const val KEY_VAST_SKIPPABLE = "vastSkippable"
        const val KEY_VAST_MAX_REDIRECT = "vastMaxRedirect"

        @JvmField
        val CREATOR: Parcelable.Creator<Ad> = AdCreator()

        @JvmStatic
        override fun fromJson(json: JSONObject?): Ad? {
            return json?.let {
                // A null json gives null. Any exception thrown while building, including one from
                // AdInfo.parseJson or EventTracking.parse, is also turned into null instead of
                // propagating.
                runCatching {
                    // The opt* getters never throw on missing keys. An absent string key becomes
                    // "", vastSkippable becomes false and vastMaxRedirect becomes 0, so an empty
                    // object still yields an Ad.
                    Ad(
                        encrypted = it.optString(KEY_ENCRYPTED),
                        connectionType = it.optString(KEY_CONNECTION_TYPE),
                        adProviderName = it.optString(KEY_AD_PROVIDER_NAME),
                        adInfo = AdInfo.parseJson(it.optJSONObject(KEY_AD_INFO)),
                        eventTracking = EventTracking.parse(it.optJSONObject(KEY_EVENT_TRACKING)),
                        creativeType = it.optString(KEY_CREATIVE_TYPE),
                        renderType = it.optString(KEY_RENDER_TYPE),
                        layoutType = it.optString(KEY_LAYOUT_TYPE),
                        videoOutput = it.optString(KEY_VIDEO_OUTPUT),
                        vastSkippable = it.optBoolean(KEY_VAST_SKIPPABLE),
                        vastMaxRedirect = it.optInt(KEY_VAST_MAX_REDIRECT),
                    )
                }.getOrNull()
            }
        }

        @JvmStatic
        fun fromJsonWithLink(json: JSONObject?, link: NativeData.Link?): Ad? {
            return json?.let {
                runCatching {
                    Ad(
                        encrypted = it.optString(KEY_ENCRYPTED),
                        connectionType = it.optString(KEY_CONNECTION_TYPE),
                        adProviderName = it.optString(KEY_AD_PROVIDER_NAME),
                        adInfo = AdInfo.parseJsonWithLink(it.optJSONObject(KEY_AD_INFO), link),
                        eventTracking = EventTracking.parse(it.optJSONObject(KEY_EVENT_TRACKING)),
                        creativeType = it.optString(KEY_CREATIVE_TYPE),
                        renderType = it.optString(KEY_RENDER_TYPE),
                        layoutType = it.optString(KEY_LAYOUT_TYPE),
                        videoOutput = it.optString(KEY_VIDEO_OUTPUT),
                        vastSkippable = it.optBoolean(KEY_VAST_SKIPPABLE),
                        vastMaxRedirect = it.optInt(KEY_VAST_MAX_REDIRECT),
                    )
                }.getOrNull()
            }
        }
    }

    class AdCreator : Parcelable.Creator<Ad> {
        override fun createFromParcel(parcel: Parcel): Ad {
            // Reads must follow the exact order used in writeToParcel. Reordering either side
            // shifts every later field. The non-null assertion throws if a null string was
            // written.
            return Ad(
                encrypted = parcel.readString()!!,
                connectionType = parcel.readString()!!,
                adProviderName = parcel.readString()!!,
                adInfo = if (parcel.readInt() == 0) null else AdInfo.CREATOR.createFromParcel(parcel),
                eventTracking = if (parcel.readInt() == 0) null else EventTracking.CREATOR.createFromParcel(parcel),
                creativeType = parcel.readString()!!,
                renderType = parcel.readString()!!,
                layoutType = parcel.readString()!!,
                videoOutput = parcel.readString()!!,
                vastSkippable = parcel.readInt() != 0,
                vastMaxRedirect = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<Ad?> = arrayOfNulls(size)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(encrypted)
        out.writeString(connectionType)
        out.writeString(adProviderName)
        // The flag lets the reader know whether to call AdInfo.CREATOR before the next field.
        if (adInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            adInfo.writeToParcel(out, flags)
        }

        if (eventTracking == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            eventTracking.writeToParcel(out, flags)
        }

        out.writeString(creativeType)
        out.writeString(renderType)
        out.writeString(layoutType)
        out.writeString(videoOutput)
        out.writeInt(if (vastSkippable) 1 else 0)
        out.writeInt(vastMaxRedirect)
    }

    /**
     * Uses the same keys that fromJson reads. Passing a null adInfo or eventTracking to put
     * removes the key, so a later fromJson sees it as absent.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(KEY_ENCRYPTED, encrypted)
            put(KEY_CONNECTION_TYPE, connectionType)
            put(KEY_AD_PROVIDER_NAME, adProviderName)
            put(KEY_AD_INFO, adInfo?.toJson())
            put(KEY_EVENT_TRACKING, eventTracking?.toJson())
            put(KEY_CREATIVE_TYPE, creativeType)
            put(KEY_RENDER_TYPE, renderType)
            put(KEY_LAYOUT_TYPE, layoutType)
            put(KEY_VIDEO_OUTPUT, videoOutput)
            put(KEY_VAST_SKIPPABLE, vastSkippable)
            put(KEY_VAST_MAX_REDIRECT, vastMaxRedirect)
        }
    }

    /**
     * Returns the creative id from adInfo, or null when adInfo is absent.
     */
    fun getAdInfoLabel(): String? {
        return adInfo?.creativeId
    }
}
