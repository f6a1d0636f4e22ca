/*
 * Reads a universal ad identifier from an XML element, taking the registry and id value from its
 * attributes and the identifier from its text. It can also be passed through an Android Parcel.
 * Every field defaults to "unknown", so no instance built here holds null, and the parcel round
 * trip relies on that.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.ads.video.vast.raw.UniversalAdId
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.xml.XmlObjectParser

@Keep
data class UniversalAdIdImpl(
    override val idRegistry: String = unknownValue,
    override val idValue: String = unknownValue,
    override val value: String = unknownValue,
) : UniversalAdId, Parcelable {
    companion object : XmlObjectParser<UniversalAdIdImpl> {
        internal const val idRegistryTag = "idRegistry"
        internal const val idValueTag = "idValue"
        internal const val unknownValue = "unknown"

        @JvmField
        val CREATOR: Parcelable.Creator<UniversalAdIdImpl> = UniversalAdIdCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): UniversalAdIdImpl {
            val idRegistry = xpp.readAttributeOr(idRegistryTag, unknownValue)
            val idValue = xpp.readAttributeOr(idValueTag, unknownValue)
            // An element with no text gets value "unknown", so a UniversalAdId element with only
            // idRegistry="x" and no text parses to (x, unknown, unknown).
            val value = xpp.readText() ?: unknownValue
            return UniversalAdIdImpl(idRegistry, idValue, value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three strings are written in the same order createFromParcel reads them, and changing
     * the order on only one side would silently swap fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(idRegistry)
        out.writeString(idValue)
        out.writeString(value)
    }

    class UniversalAdIdCreator : Parcelable.Creator<UniversalAdIdImpl> {
        override fun createFromParcel(parcel: Parcel): UniversalAdIdImpl {
            // The !! assertions rely on writeToParcel having written only the non-null String
            // properties.
            return UniversalAdIdImpl(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<UniversalAdIdImpl?> = arrayOfNulls(size)
    }
}
