/*
 * Holds one closed-caption file entry read from VAST XML: its type and language attributes, with
 * the element's text content stored as the URI. The companion object builds an instance from an
 * XmlPullParser. The same object then travels between components as a Parcelable, using the nested
 * creator to rebuild it.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.raw.ClosedCaptionFile
import java.io.IOException
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import androidx.annotation.Keep
import app.xml.XmlObjectParser

@Keep
data class ClosedCaptionFileImpl(
    override val type: String?,
    override val language: String?,
    override val uri: String?,
) : ClosedCaptionFile, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes type, language and uri in that order. createFromParcel reads three strings back in
     * the same order, so reordering either side silently swaps the fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(language)
        out.writeString(uri)
    }

    internal class ClosedCaptionFileCreator : Parcelable.Creator<ClosedCaptionFileImpl> {
        override fun createFromParcel(parcel: Parcel): ClosedCaptionFileImpl {
            return ClosedCaptionFileImpl(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ClosedCaptionFileImpl?> {
            return arrayOfNulls(size)
        }
    }

    companion object : XmlObjectParser<ClosedCaptionFileImpl> {
        const val TYPE_KEY = "type"
        const val LANGUAGE_KEY = "language"

        @JvmField
        val CREATOR: Parcelable.Creator<ClosedCaptionFileImpl> = ClosedCaptionFileCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): ClosedCaptionFileImpl {
            // Kotlin evaluates arguments left to right, so both attributes are read from the
            // parser before getContent runs.
            return ClosedCaptionFileImpl(
                getStringAttributeOrNull(xpp, TYPE_KEY),
                getStringAttributeOrNull(xpp, LANGUAGE_KEY),
                getContent(xpp)
            )
        }
    }
}
