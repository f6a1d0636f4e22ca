/*
 * Models the display style of an ad call entry and moves it between JSON, Parcel and Android
 * gravity values. parse fills every field from a JSON object with fallbacks, and toJson writes the
 * same sixteen keys back. writeToParcel and StyleRecordCreator must write and read fields in the
 * same order. bgColorInt and shadowColorInt travel only through the Parcel: JSON parsing leaves
 * them null and toJson omits them. computeGravity ORs the Gravity value of each GRAVITY_FLAGS key
 * whose bits are all set in gravity, so 48 matches 16, 32 and 48 and gives Gravity.CENTER, while 3
 * gives LEFT or RIGHT.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import androidx.annotation.Keep
import android.annotation.SuppressLint
import org.json.JSONObject
import json.JsonModelParser as JsonParser

/**
 * Display style read from the ad call JSON. gravity is a bit set decoded by computeGravity: 5
 * yields Gravity.LEFT or Gravity.TOP, while 0 matches no flag and yields Gravity.NO_GRAVITY.
 */
@Keep
data class StyleRecord(
    val bgColor: String?,
    val textColor: String?,
    val alpha: Float,
    val radius: Int,
    val leftMargin: Int,
    val topMargin: Int,
    val rightMargin: Int,
    val bottomMargin: Int,
    val shadowColor: String?,
    val shadowAlpha: Float,
    val shadowX: Int,
    val shadowY: Int,
    val shadowBlur: Int,
    val shadowSpread: Int,
    val maxWidth: Int,
    val gravity: Int,
    val bgColorInt: Int? = null,
    val shadowColorInt: Int? = null,
) : Parcelable {

    /** Combines the [Gravity] values of all flags set in [gravity]. */
    fun computeGravity(): Int = GRAVITY_FLAGS
        .filter { entry -> (gravity and entry.key) == entry.key }
        .map(Map.Entry<Int, Int>::value)
        .fold(Gravity.NO_GRAVITY) { acc, i -> acc or i }

    /**
     * Reports no special Parcel contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * A null bgColor, textColor or shadowColor leaves its key out, since JSONObject.put drops a
     * mapping when given null; parse then reads that key back as an empty string rather than null.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(BG_COLOR_KEY, bgColor)
            put(TEXT_COLOR_KEY, textColor)
            put(ALPHA_KEY, alpha)
            put(RADIUS_KEY, radius)
            put(LEFT_MARGIN_KEY, leftMargin)
            put(TOP_MARGIN_KEY, topMargin)
            put(RIGHT_MARGIN_KEY, rightMargin)
            put(BOTTOM_MARGIN_KEY, bottomMargin)
            put(SHADOW_COLOR_KEY, shadowColor)
            put(SHADOW_ALPHA_KEY, shadowAlpha)
            put(SHADOW_X_KEY, shadowX)
            put(SHADOW_Y_KEY, shadowY)
            put(SHADOW_BLUR_KEY, shadowBlur)
            put(SHADOW_SPREAD_KEY, shadowSpread)
            put(MAX_WIDTH_KEY, maxWidth)
            put(GRAVITY_KEY, gravity)
        }
    }

    /**
     * Field order here is the wire format and must match createFromParcel. Each nullable Int is
     * written as a marker 1 followed by its value, or as a lone 0 when null, so shadowColorInt 7
     * writes 1 then 7.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bgColor)
        writeString(textColor)
        writeFloat(alpha)
        writeInt(radius)
        writeInt(leftMargin)
        writeInt(topMargin)
        writeInt(rightMargin)
        writeInt(bottomMargin)
        writeString(shadowColor)
        writeFloat(shadowAlpha)
        writeInt(shadowX)
        writeInt(shadowY)
        writeInt(shadowBlur)
        writeInt(shadowSpread)
        writeInt(maxWidth)
        writeInt(gravity)
        bgColorInt?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        shadowColorInt?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    class StyleRecordCreator :
        Parcelable.Creator<StyleRecord> {
        /**
         * Reads in the order writeToParcel writes. For each nullable Int the marker is read first
         * and the value only when the marker is not 0, which keeps every later read aligned.
         */
        override fun createFromParcel(parcel: Parcel) =
            StyleRecord(
                bgColor = parcel.readString(),
                textColor = parcel.readString(),
                alpha = parcel.readFloat(),
                radius = parcel.readInt(),
                leftMargin = parcel.readInt(),
                topMargin = parcel.readInt(),
                rightMargin = parcel.readInt(),
                bottomMargin = parcel.readInt(),
                shadowColor = parcel.readString(),
                shadowAlpha = parcel.readFloat(),
                shadowX = parcel.readInt(),
                shadowY = parcel.readInt(),
                shadowBlur = parcel.readInt(),
                shadowSpread = parcel.readInt(),
                maxWidth = parcel.readInt(),
                gravity = parcel.readInt(),
                bgColorInt = if (parcel.readInt() == 0) null else parcel.readInt(),
                shadowColorInt = if (parcel.readInt() == 0) null else parcel.readInt(),
            )

        override fun newArray(size: Int): Array<StyleRecord?> =
            arrayOfNulls(size)
    }

    companion object : JsonParser<StyleRecord> {
        const val BG_COLOR_KEY = "bgColor"
        const val TEXT_COLOR_KEY = "textColor"
        const val ALPHA_KEY = "alpha"
        const val RADIUS_KEY = "radius"
        const val LEFT_MARGIN_KEY = "leftMargin"
        const val TOP_MARGIN_KEY = "topMargin"
        const val RIGHT_MARGIN_KEY = "rightMargin"
        const val BOTTOM_MARGIN_KEY = "bottomMargin"
        const val SHADOW_COLOR_KEY = "shadowColor"
        const val SHADOW_ALPHA_KEY = "shadowAlpha"
        const val SHADOW_X_KEY = "shadowX"
        const val SHADOW_Y_KEY = "shadowY"
        const val SHADOW_BLUR_KEY = "shadowBlur"
        const val SHADOW_SPREAD_KEY = "shadowSpread"
        const val MAX_WIDTH_KEY = "maxWidth"
        const val GRAVITY_KEY = "gravity"

        @JvmStatic
        override fun parse(json: JSONObject?): StyleRecord? {
            if (json == null) return null
            return runCatching {
                StyleRecord(
                    bgColor = json.optString(BG_COLOR_KEY),
                    textColor = json.optString(TEXT_COLOR_KEY),
                    alpha = json.optString(ALPHA_KEY).toFloatOrNull() ?: 1F,
                    radius = json.optInt(RADIUS_KEY),
                    leftMargin = json.optInt(LEFT_MARGIN_KEY),
                    topMargin = json.optInt(TOP_MARGIN_KEY),
                    rightMargin = json.optInt(RIGHT_MARGIN_KEY),
                    bottomMargin = json.optInt(BOTTOM_MARGIN_KEY),
                    shadowColor = json.optString(SHADOW_COLOR_KEY),
                    shadowAlpha = json.optString(SHADOW_ALPHA_KEY).toFloatOrNull() ?: 1F,
                    shadowX = json.optInt(SHADOW_X_KEY),
                    shadowY = json.optInt(SHADOW_Y_KEY),
                    shadowBlur = json.optInt(SHADOW_BLUR_KEY),
                    shadowSpread = json.optInt(SHADOW_SPREAD_KEY),
                    maxWidth = json.optInt(MAX_WIDTH_KEY),
                    gravity = json.optInt(GRAVITY_KEY),
                )
            }.getOrNull()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<StyleRecord> = StyleRecordCreator()

        /** Maps the gravity bit flags of a style to [Gravity] values. */
        @SuppressLint("RtlHardcoded")
        @JvmField
        val GRAVITY_FLAGS = mapOf(
            1 to Gravity.LEFT,
            2 to Gravity.RIGHT,
            4 to Gravity.TOP,
            8 to Gravity.BOTTOM,
            16 to Gravity.CENTER_HORIZONTAL,
            32 to Gravity.CENTER_VERTICAL,
            48 to Gravity.CENTER,
        )
    }
}
