/*
 * Holds the VAST ad-system element, a version and an ad server name, and moves it across Android
 * parcels and out of XML. Parcel writes and reads use the same field order, and the companion both
 * supplies the Parcelable CREATOR and parses the element from an XmlPullParser.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import app.xml.XmlObjectParser
import com.naver.ads.video.vast.raw.AdSystem
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

data class AdSystemImpl(
    override val version: String?,
    override val adServerName: String?,
) : AdSystem {

    // region Android
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The version is written before the server name; createFromParcel reads the two strings back
     * in this same order, so the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(version)
        out.writeString(adServerName)
    }

    class AdSystemCreator : Parcelable.Creator<AdSystemImpl> {
        override fun createFromParcel(parcel: Parcel): AdSystemImpl {
            // Arguments are positional, so the first string read becomes version and the second
            // becomes adServerName.
            return AdSystemImpl(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AdSystemImpl?> {
            return arrayOfNulls(size)
        }
    }
    // endregion

    companion object : XmlObjectParser<AdSystemImpl> {
        const val VERSION_KEY = "version"

        @JvmField
        val CREATOR: Parcelable.Creator<AdSystemImpl> = AdSystemCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(
            xpp: XmlPullParser
        ): AdSystemImpl {
            // The version comes from the "version" attribute via getStringAttributeValue, and the
            // server name from getContent on the current element.
            return AdSystemImpl(
                version = getStringAttributeValue(xpp, VERSION_KEY),
                adServerName = getContent(xpp),
            )
        }
    }
}
