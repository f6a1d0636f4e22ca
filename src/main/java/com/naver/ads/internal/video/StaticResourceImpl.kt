/*
 * Builds a parcelable static resource from a VAST XML element through the XmlCreator companion,
 * taking creativeType from the element's attribute and content from its text.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.raw.StaticResource
import java.io.IOException
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.ads.core.Assertions
import app.xml.XmlObjectParser

/**
 * Static resource of a VAST creative.
 *
 * @property creativeType value of the required `creativeType` attribute
 * @property content text content of the element
 */
@Parcelize
data class StaticResourceImpl(
    override val creativeType: String,
    override val content: String?,
) : StaticResource {

    internal companion object XmlCreator : XmlObjectParser<StaticResourceImpl> {
        const val CREATIVE_TYPE_ATTR = "creativeType"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): StaticResourceImpl = xpp.run {
            // XmlPullParser exposes attributes only while it is positioned on a start tag, so the
            // attribute is read before the element text.
            val creativeType = getStringAttributeOrNull(CREATIVE_TYPE_ATTR)
            val content = readText()
            // creativeType goes through Assertions.checkNotNull with a message naming the
            // attribute.
            StaticResourceImpl(
                Assertions.checkNotNull(creativeType, "$CREATIVE_TYPE_ATTR is required attribute."),
                content,
            )
        }
    }
}
