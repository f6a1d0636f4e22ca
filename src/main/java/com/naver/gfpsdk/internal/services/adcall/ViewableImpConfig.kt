/*
 * Holds the viewable impression settings of an ad call, a ratio and a duration in ms. It is parsed
 * from JSON, written back to JSON under the same keys and carried through a Parcel.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import annotations.ExperimentalMarker
import org.json.JSONObject
import json.JsonModelParser as JsonParser

@Keep
data class ViewableImpConfig(
    val ratio: Double,
    val ms: Long,
) : Parcelable {

    override fun describeContents(): Int = 0

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(RATIO_KEY, ratio)
            put(MS_KEY, ms)
        }
    }

    /**
     * Writes ratio then ms, the order createFromParcel reads them in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(ratio)
        writeLong(ms)
    }

    class ViewableImpConfigCreator :
        Parcelable.Creator<ViewableImpConfig> {
        override fun createFromParcel(parcel: Parcel) =
            ViewableImpConfig(
                ratio = parcel.readDouble(),
                ms = parcel.readLong(),
            )

        override fun newArray(size: Int): Array<ViewableImpConfig?> =
            arrayOfNulls(size)
    }

    companion object : JsonParser<ViewableImpConfig> {
        @ExperimentalMarker
        const val RATIO_KEY = "ratio"
        @ExperimentalMarker
        const val MS_KEY = "ms"
        @ExperimentalMarker
        const val DEFAULT_RATIO = 0.0

        /**
         * Null input gives null; a missing or non-numeric ratio becomes DEFAULT_RATIO (0.0), and a
         * missing ms becomes 0.
         */
        override fun parse(json: JSONObject?): ViewableImpConfig? {
            if (json == null) return null
            return runCatching {
                ViewableImpConfig(
                    ratio = json.optDouble(RATIO_KEY, DEFAULT_RATIO),
                    ms = json.optLong(MS_KEY)
                )
            }.getOrNull()
        }

        /**
         * Static creator field Android uses to unparcel this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ViewableImpConfig> = ViewableImpConfigCreator()
    }
}
