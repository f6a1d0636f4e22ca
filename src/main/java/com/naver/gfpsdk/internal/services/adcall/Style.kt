/*
 * Holds default and dark style records plus an optional rich Style of the same shape, converting
 * it to and from JSON and Parcel. resolveRecordForResult first picks rich or this style by the
 * resolve result, then resolveRecord picks dark or default by theme. Absent parts are omitted in
 * JSON and flagged 0 in the parcel.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.isDarkTheme
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import json.JsonUnmarshaller as JsonParser
import org.json.JSONObject

@Keep
data class Style(
    val default: StyleRecord?,
    val dark: StyleRecord?,
    val rich: Style?,
) : Parcelable {

    /**
     * Only present parts are written, so an all-null Style gives an empty object.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            if (default != null) {
                put(KEY_DEFAULT, default.toJson())
            }
            if (dark != null) {
                put(KEY_DARK, dark.toJson())
            }
            if (rich != null) {
                put(KEY_RICH, rich.toJson())
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flags and records go in the order default, dark, rich, which createFromParcel reads back in
     * the same order; rich recurses through this method.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (default == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            default.writeToParcel(out, flags)
        }
        if (dark == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dark.writeToParcel(out, flags)
        }
        if (rich == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rich.writeToParcel(out, flags)
        }
    }

    companion object : JsonParser<Style> {

        const val KEY_DEFAULT = "default"
        const val KEY_DARK = "dark"
        const val KEY_RICH = "rich"

        @JvmStatic
        override fun fromJson(obj: JSONObject?): Style? = obj?.runCatching {
            Style(
                StyleRecord.parse(optJSONObject(KEY_DEFAULT)),
                StyleRecord.parse(optJSONObject(KEY_DARK)),
                fromJson(optJSONObject(KEY_RICH))
            )
        }?.getOrNull()

        /** Picks the dark record when the resolved theme is dark and one is present, else the default record. */
        @JvmStatic
        fun Style.resolveRecord(
            context: Context,
            theme: ThemeSource,
        ): StyleRecord? {
            // With default null and dark set, a light theme yields null rather than the dark
            // record.
            return if (theme.resolvedTheme.isDarkTheme(context) && dark != null) dark else default
        }

        /** For premium results, resolves against the rich style when present. */
        @JvmStatic
        fun Style.resolveRecordForResult(
            context: Context,
            theme: ThemeSource,
            resolveResult: NativeAdResolveResult,
        ): StyleRecord? {
            // Non-premium results ignore rich; a premium result without rich falls back to this
            // style's records.
            return if (resolveResult == NativeAdResolveResult.PREMIUM && rich != null) {
                rich.resolveRecord(context, theme)
            } else {
                resolveRecord(context, theme)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Style> = object : Parcelable.Creator<Style> {
            override fun createFromParcel(parcel: Parcel): Style {
                return Style(
                    if (parcel.readInt() == 0) null else StyleRecord.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else StyleRecord.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Style?> {
                return arrayOfNulls(size)
            }
        }
    }
}
