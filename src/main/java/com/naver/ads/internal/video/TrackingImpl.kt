/*
 * Models one VAST tracking entry (an event, an optional offset and a URL), parsed from XML or
 * restored from a Parcel. Parsing maps the event attribute through VastEvent.parse, fills in
 * implied offsets for start and quartile events, and turns missing text into an empty URL. The
 * Parcel form stores the event by its enum name, which ParcelCreator turns back into a constant
 * with valueOf.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.xml.XmlObjectParser
import com.naver.ads.video.vast.raw.Tracking
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.VastEvent

@Keep
data class TrackingImpl(
    override val event: VastEvent,
    override val offset: String?,
    override val url: String
) : Tracking {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum name written here must match a constant name, or VastEvent.valueOf in
        // ParcelCreator throws IllegalArgumentException.
        out.writeString(event.name)
        out.writeString(offset)
        out.writeString(url)
    }

    companion object : XmlObjectParser<TrackingImpl> {

        @JvmField
        val CREATOR: Parcelable.Creator<TrackingImpl> = ParcelCreator()

        const val EVENT_TAG = "event"
        const val OFFSET_TAG = "offset"
        const val DEFAULT_URL = ""

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): TrackingImpl {
            val event = VastEvent.parse(getStringAttributeOrNull(xpp, EVENT_TAG))
            val offset = getStringAttributeOrNull(xpp, OFFSET_TAG)
            // Progress events without an explicit offset get their implied percentage.
            val newOffset = if (offset.isNullOrBlank()) {
                // For example, a FIRST_QUARTILE event whose offset is absent, empty or only spaces
                // gets "25%", and other events stay null.
                when (event) {
                    VastEvent.START -> "0%"
                    VastEvent.FIRST_QUARTILE -> "25%"
                    VastEvent.MID_POINT -> "50%"
                    VastEvent.THIRD_QUARTILE -> "75%"
                    else -> null
                }
            } else {
                // A non-blank offset is kept exactly as given, even for quartile events.
                offset
            }
            // Missing text becomes an empty URL, so url is never null and the !! in
            // createFromParcel holds.
            val url = readText(xpp) ?: DEFAULT_URL

            return TrackingImpl(
                event = event,
                offset = newOffset,
                url = url,
            )
        }
    }

    private class ParcelCreator : Parcelable.Creator<TrackingImpl> {
        override fun createFromParcel(parcel: Parcel): TrackingImpl {
            return TrackingImpl(
                event = VastEvent.valueOf(parcel.readString()!!),
                offset = parcel.readString(),
                url = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<TrackingImpl?> = arrayOfNulls(size)
    }
}
