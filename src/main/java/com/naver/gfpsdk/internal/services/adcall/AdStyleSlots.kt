/*
 * Carries a single slots type string for an ad style and converts it to and from JSON and an
 * Android Parcel. AdStyle calls these methods when it handles its optional slots.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import annotations.DataModel
import json.JsonUnmarshaller
import org.json.JSONObject

@DataModel
data class AdStyleSlots(
    val type: String
) : Parcelable {

    override fun describeContents() = 0

    fun toJson(): JSONObject {
        return JSONObject().put(KEY_TYPE, type)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
    }

    companion object : JsonUnmarshaller<AdStyleSlots> {
        const val KEY_TYPE = "type"

        override fun fromJson(json: JSONObject?): AdStyleSlots? {
            json ?: return null
            // getString makes the type required. A missing key throws, runCatching turns that into
            // null, and AdStyle then has no slots.
            return kotlin.runCatching {
                AdStyleSlots(
                    type = json.getString(KEY_TYPE)
                )
            }.getOrNull()
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdStyleSlots> {
            override fun createFromParcel(parcel: Parcel): AdStyleSlots {
                return AdStyleSlots(
                    type = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AdStyleSlots?> {
                return arrayOfNulls(size)
            }
        }
    }
}
