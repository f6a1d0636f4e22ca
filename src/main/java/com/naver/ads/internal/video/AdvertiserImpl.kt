package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.raw.Advertiser
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.xml.XmlObjectParser

/**
 * A class implementing the `Advertiser` interface. This is used internally by the SDK to parse
 * the Advertiser element of a VAST document.
 */
data class AdvertiserImpl(
    private val id: String?,
    private val name: String?
) : Advertiser {

    override fun getId(): String? {
        return id
    }

    override fun getName(): String? {
        return name
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: id first, then name.
        // Swapping either side would silently exchange the two values.
        out.writeString(id)
        out.writeString(name)
    }

    class ParcelCreator : Parcelable.Creator<AdvertiserImpl> {
        override fun createFromParcel(source: Parcel): AdvertiserImpl {
            // Kotlin evaluates arguments left to right, so the first read fills id and the second
            // fills name.
            return AdvertiserImpl(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<AdvertiserImpl?> {
            return arrayOfNulls(size)
        }
    }

    companion object : XmlObjectParser<AdvertiserImpl> {

        const val ID_KEY = "id"

        /**
         * Parse an Advertiser element to an [AdvertiserImpl] object.
         *
         * @param parser XML parser.
         * @return The parsed [AdvertiserImpl] object.
         * @throws XmlPullParserException If parsing fails.
         * @throws IOException If I/O operation fails.
         */
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(parser: XmlPullParser): AdvertiserImpl {
            // XmlPullParser exposes attributes only at START_TAG, so the id is taken before the
            // element's text is read.
            val id = getStringAttributeOrNull(parser, ID_KEY)
            val name = readText(parser)
            return AdvertiserImpl(id, name)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AdvertiserImpl> = ParcelCreator()

    }

}
