/*
 * Describes an ad style by a type and an id, with an optional visual and optional slots, and
 * converts it to and from JSON and an Android Parcel. The nested parts are handled by the toJson,
 * fromJson, writeToParcel and CREATOR of AdStyleVisual and AdStyleSlots. In the parcel, each
 * nullable part is preceded by an int flag, 0 for absent and 1 for present, and createFromParcel
 * reads these flags back in the same order.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import annotations.DataModel
import json.JsonUnmarshaller
import org.json.JSONObject

@DataModel
data class AdStyle(
    val type: String,
    val id: String,
    val visual: AdStyleVisual?,
    val slots: AdStyleSlots?
) : Parcelable {

    override fun describeContents() = 0

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(KEY_TYPE, type)
            put(KEY_ID, id)
            // A null visual or slots is passed to JSONObject.put as null, which removes the key,
            // so the output leaves the key out instead of storing null.
            put(KEY_VISUAL, visual?.toJson())
            put(KEY_SLOTS, slots?.toJson())
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(id)
        // The parcel layout is type, id, visual flag, visual fields, slots flag, slots fields, and
        // the creator reads exactly this sequence.
        if (visual == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            visual.writeToParcel(out, flags)
        }
        if (slots == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            slots.writeToParcel(out, flags)
        }
    }

    companion object : JsonUnmarshaller<AdStyle> {
        const val KEY_TYPE = "type"
        const val KEY_ID = "id"
        const val KEY_VISUAL = "visual"
        const val KEY_SLOTS = "slots"

        @JvmStatic
        override fun fromJson(json: JSONObject?): AdStyle? {
            json ?: return null
            return kotlin.runCatching {
                // A missing type or id does not fail parsing because optString supplies a default.
                // A nested part that is missing, or that its own fromJson rejects, becomes null
                // without failing the whole style.
                AdStyle(
                    type = json.optString(KEY_TYPE),
                    id = json.optString(KEY_ID),
                    visual = AdStyleVisual.fromJson(json.optJSONObject(KEY_VISUAL)),
                    slots = AdStyleSlots.fromJson(json.optJSONObject(KEY_SLOTS))
                )
            }.getOrNull()
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdStyle> {
            override fun createFromParcel(parcel: Parcel): AdStyle {
                // Each flag int is read just before its nested part. readString()!! throws if a
                // null string was written for the type or id.
                return AdStyle(
                    type = parcel.readString()!!,
                    id = parcel.readString()!!,
                    visual = if (parcel.readInt() == 0) {
                        null
                    } else {
                        AdStyleVisual.CREATOR.createFromParcel(parcel)
                    },
                    slots = if (parcel.readInt() == 0) {
                        null
                    } else {
                        AdStyleSlots.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<AdStyle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
