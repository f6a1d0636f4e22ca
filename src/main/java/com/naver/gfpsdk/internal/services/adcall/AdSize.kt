/*
 * Holds an ad's width and height as two integers and converts them to JSON (toJson, fromJson), to
 * an Android Parcel (writeToParcel, CREATOR) and to pixels for a given Context. The JSON keys and
 * the parcel order of width then height must match between each writer and its reader.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import annotations.DataModel
import json.JsonUnmarshaller
import org.json.JSONObject
import app.ads.core.DeviceUtils

@DataModel
data class AdSize(
    val width: Int,
    val height: Int
) : Parcelable {

    override fun describeContents() = 0

    // Negative sizes are not converted and report -1.
    fun toPixelHeight(context: Context): Int {
        return if (height < 0) {
            -1
        } else {
            DeviceUtils.dpToPxRounded(context, height.toFloat())
        }
    }

    /**
     * Same rule as the height: a negative width such as -2 returns -1 without conversion, while
     * zero or more goes to DeviceUtils as a float.
     */
    fun toPixelWidth(context: Context): Int {
        return if (width < 0) {
            -1
        } else {
            DeviceUtils.dpToPxRounded(context, width.toFloat())
        }
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(KEY_WIDTH, width)
            put(KEY_HEIGHT, height)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Width is written before height, and createFromParcel reads them in this same order, so
        // changing one side alone would swap the two values.
        out.writeInt(width)
        out.writeInt(height)
    }

    companion object : JsonUnmarshaller<AdSize> {
        const val KEY_WIDTH = "width"
        const val KEY_HEIGHT = "height"

        @JvmStatic
        override fun fromJson(json: JSONObject?): AdSize? {
            // A null object gives null, and optInt falls back to 0 for a missing or non-numeric
            // key, so {"width":320} becomes AdSize(320, 0).
            json ?: return null
            return kotlin.runCatching {
                AdSize(
                    width = json.optInt(KEY_WIDTH),
                    height = json.optInt(KEY_HEIGHT)
                )
            }.getOrNull()
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdSize> {
            override fun createFromParcel(parcel: Parcel): AdSize {
                return AdSize(
                    width = parcel.readInt(),
                    height = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<AdSize?> {
                return arrayOfNulls(size)
            }
        }
    }
}
