/*
 * Holds one VAST JavaScript resource (its API framework, optional browser flag and URI), built
 * either from the current XML element or from a Parcel. The companion object reads the element's
 * attributes, then its text. writeToParcel and ParcelCreator must agree on one field order: a
 * string, a presence int with an optional value int, then a nullable string.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.xml.XmlObjectParser
import com.naver.ads.video.vast.raw.JavaScriptResource
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

@Keep
data class JavaScriptResourceImpl(
    override val apiFramework: String,
    override val browserOptional: Boolean?,
    override val uri: String?,
) : JavaScriptResource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(apiFramework)
        // Nullable boolean: presence flag first, then the value.
        if (browserOptional == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (browserOptional) 1 else 0)
        }
        out.writeString(uri)
    }

    companion object : XmlObjectParser<JavaScriptResourceImpl> {

        @JvmField
        val CREATOR: Parcelable.Creator<JavaScriptResourceImpl> = ParcelCreator()

        const val API_FRAMEWORK_TAG = "apiFramework"
        const val BROWSER_OPTIONAL_TAG = "browserOptional"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): JavaScriptResourceImpl {
            // A missing apiFramework attribute becomes an empty string, so this field is never
            // null, unlike the other two.
            val apiFramework = getAttributeOrDefault(xpp, API_FRAMEWORK_TAG, "")
            val browserOptional = getBooleanAttributeOrNull(xpp, BROWSER_OPTIONAL_TAG)
            // Attributes are read before the text, because XmlPullParser exposes attributes only
            // while it is positioned on the start tag.
            val uri = readText(xpp)

            return JavaScriptResourceImpl(
                apiFramework = apiFramework,
                browserOptional = browserOptional,
                uri = uri,
            )
        }
    }

    private class ParcelCreator : Parcelable.Creator<JavaScriptResourceImpl> {
        override fun createFromParcel(parcel: Parcel): JavaScriptResourceImpl {
            // Fields are read in write order. For browserOptional, a leading 0 means null and no
            // second int is read, while true arrives as 1 then 1.
            return JavaScriptResourceImpl(
                apiFramework = parcel.readString()!!,
                browserOptional = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                uri = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<JavaScriptResourceImpl?> = arrayOfNulls(size)
    }
}
