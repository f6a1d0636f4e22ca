/*
 * Carries the privacy and mute strings of an ad choice and converts them to and from JSON under
 * the short keys priv and mute. It also writes and reads them through a Parcel, privacy first and
 * then mute.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import jsonparse.JsonObjectParser
import annotations.DataModel
import org.json.JSONObject

@DataModel
data class AdChoice(
    val privacy: String,
    val mute: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(KEY_PRIVACY, privacy)
            put(KEY_MUTE, mute)
        }
    }

    /**
     * createFromParcel reads privacy and then mute, so this write order must not change.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(privacy)
            writeString(mute)
        }
    }

    companion object : JsonObjectParser<AdChoice> {
        const val KEY_PRIVACY = "priv"
        const val KEY_MUTE = "mute"

        @JvmStatic
        override fun fromJson(json: JSONObject?): AdChoice? {
            // A null object returns null. Missing keys become empty strings through optString, and
            // any thrown error also ends in null.
            json ?: return null
            return try {
                AdChoice(
                    privacy = json.optString(KEY_PRIVACY),
                    mute = json.optString(KEY_MUTE)
                )
            } catch (t: Throwable) {
                null
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AdChoice> = object : Parcelable.Creator<AdChoice> {
            // Both readString results are asserted non-null with !!, so a parcel not written by
            // writeToParcel can throw here.
            override fun createFromParcel(parcel: Parcel): AdChoice {
                return parcel.run {
                    AdChoice(
                        privacy = readString()!!,
                        mute = readString()!!
                    )
                }
            }

            override fun newArray(size: Int): Array<AdChoice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
