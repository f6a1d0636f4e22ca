/*
 * Builds an interactive creative file value from a VAST XML element and carries it across Android
 * parcels. The companion parser takes the type, apiFramework and variableDuration attributes, and
 * uses the element text as the uri. writeToParcel and ParcelableCreator must use the same field
 * order: type, apiFramework, the variableDuration flag pair, then uri. If the orders differ, reads
 * will misalign.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.ads.video.vast.raw.InteractiveCreativeFile
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.xml.XmlObjectParser

@Keep
data class InteractiveCreativeFileImpl(
    override val type: String?,
    override val apiFramework: String?,
    override val variableDuration: Boolean?,
    override val uri: String?,
) : InteractiveCreativeFile {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(apiFramework)
        // A leading 0 marks a missing value, 1 a present one followed by the value itself.
        val variableDuration = variableDuration
        if (variableDuration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // So true is written as 1,1, false as 1,0 and null as a single 0.
            out.writeInt(if (variableDuration) 1 else 0)
        }
        out.writeString(uri)
    }

    companion object Parser : XmlObjectParser<InteractiveCreativeFileImpl> {

        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InteractiveCreativeFileImpl> = ParcelableCreator()

        private const val TYPE_KEY = "type"
        private const val API_FRAMEWORK_KEY = "apiFramework"
        private const val VARIABLE_DURATION_KEY = "variableDuration"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): InteractiveCreativeFileImpl {
            return InteractiveCreativeFileImpl(
                getStringAttributeOrNull(xpp, TYPE_KEY),
                getStringAttributeOrNull(xpp, API_FRAMEWORK_KEY),
                getBooleanAttributeOrNull(xpp, VARIABLE_DURATION_KEY),
                readText(xpp)
            )
        }
    }

    private class ParcelableCreator : Parcelable.Creator<InteractiveCreativeFileImpl> {

        override fun createFromParcel(parcel: Parcel): InteractiveCreativeFileImpl {
            return InteractiveCreativeFileImpl(
                type = parcel.readString(),
                apiFramework = parcel.readString(),
                variableDuration = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                uri = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<InteractiveCreativeFileImpl?> {
            return arrayOfNulls(size)
        }
    }
}
