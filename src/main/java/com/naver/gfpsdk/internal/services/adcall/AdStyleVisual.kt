/*
 * Holds the id and key of an ad style's visual and converts them to and from JSON and an Android
 * Parcel. AdStyle uses these methods for its optional visual part. Fields go into the parcel as
 * the id first, then the key, and the creator reads them in that order.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import annotations.DataModel
import json.JsonUnmarshaller
import org.json.JSONObject

@DataModel
data class AdStyleVisual(
    val id: String,
    val key: String
) : Parcelable {

    override fun describeContents() = 0

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(KEY_ID, id)
            put(KEY_KEY, key)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(key)
    }

    companion object : JsonUnmarshaller<AdStyleVisual> {
        const val KEY_ID = "id"
        const val KEY_KEY = "key"

        @JvmStatic
        override fun fromJson(json: JSONObject?): AdStyleVisual? {
            json ?: return null
            // The key is required and the id is optional. {"id":"a"} with no key makes getString
            // throw, and runCatching turns that into null. A missing id only falls back to
            // optString's default.
            return kotlin.runCatching {
                AdStyleVisual(
                    id = json.optString(KEY_ID),
                    key = json.getString(KEY_KEY)
                )
            }.getOrNull()
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdStyleVisual> {
            override fun createFromParcel(parcel: Parcel): AdStyleVisual {
                return AdStyleVisual(
                    id = parcel.readString()!!,
                    key = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AdStyleVisual?> {
                return arrayOfNulls(size)
            }
        }
    }
}
