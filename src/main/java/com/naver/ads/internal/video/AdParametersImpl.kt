/*
 * Builds an AdParameters value from an XML element via the companion parser, taking the nullable
 * xmlEncoded attribute and the element text as metadata.
 */
package com.naver.ads.internal.video

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.AdParameters
import app.xml.XmlObjectParser

data class AdParametersImpl(
    override val xmlEncoded: Boolean?,
    override val metaData: String?,
) : AdParameters {

    companion object : XmlObjectParser<AdParametersImpl> {
        private const val XML_ENCODED_KEY = "xmlEncoded"

        /**
         * JvmStatic lets Java callers invoke it on the class itself.
         */
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): AdParametersImpl =
            AdParametersImpl(
                xpp.readBooleanAttribute(XML_ENCODED_KEY),
                xpp.readText()
            )
    }
}
