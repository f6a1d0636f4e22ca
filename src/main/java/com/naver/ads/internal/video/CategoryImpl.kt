/*
 * Models a category with a required authority attribute and an optional code taken from the
 * element's text. The companion builds it from an XmlPullParser, and CategoryCreator rebuilds it
 * from a Parcel written by writeToParcel.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.ads.video.vast.raw.Category
import app.ads.core.Assertions
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.xml.XmlObjectParser

@Keep
data class CategoryImpl(
    private val authority: String,
    private val categoryCode: String?
) : Category, Parcelable {
    override fun getAuthority(): String {
        return authority
    }

    override fun getCategoryCode(): String? {
        return categoryCode
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the reads in CategoryCreator.createFromParcel: authority first,
     * then categoryCode.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authority)
        out.writeString(categoryCode)
    }

    companion object : XmlObjectParser<CategoryImpl> {
        private const val AUTHORITY_TAG = "authority"

        @JvmField
        val CREATOR: Parcelable.Creator<CategoryImpl> = CategoryCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): CategoryImpl {
            // The attribute is read first, because XmlPullParser exposes attributes only while it
            // is positioned on the start tag.
            val authority = getStringAttributeOrNull(xpp, AUTHORITY_TAG)
            val categoryCode = readText(xpp)

            // The authority attribute is required, so a missing one goes to
            // Assertions.checkNotNull with this message. The text code may be null.
            return CategoryImpl(Assertions.checkNotNull(authority, "$AUTHORITY_TAG is required element."), categoryCode)
        }
    }

    private class CategoryCreator : Parcelable.Creator<CategoryImpl> {
        /**
         * The `!!` relies on writeToParcel always writing a non-null authority string first.
         */
        override fun createFromParcel(parcel: Parcel) = CategoryImpl(
            authority = parcel.readString()!!,
            categoryCode = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<CategoryImpl>(size)
    }
}
