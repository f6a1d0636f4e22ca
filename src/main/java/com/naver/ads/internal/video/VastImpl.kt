/*
 * Builds a VastImpl from the VAST root element, collecting its version attribute, the text of its
 * Error children and each Ad child parsed by AdImpl's parser.
 */
package com.naver.ads.internal.video

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.Vast
import app.xml.XmlObjectParser

data class VastImpl(
    override val version: String?,
    override val errors: List<String>,
    override val ads: List<AdImpl>
) : Vast {

    companion object VastCreator : XmlObjectParser<VastImpl> {
        const val VERSION_TAG = "version"
        const val ERROR_TAG = "Error"
        const val AD_TAG = "Ad"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): VastImpl {
            val errors = mutableListOf<String>()
            val ads = mutableListOf<AdImpl>()
            // The attribute is read before walking the children, because a pull parser exposes
            // attributes only while it sits on the start tag.
            val version = xpp.getStringAttributeOrNull(VERSION_TAG)
            xpp.parseChildren(
                ERROR_TAG to { errors.addIfNotNull(readText(xpp)) },
                AD_TAG to { ads.add(AdImpl.createFromXmlPullParser(xpp)) },
            )
            return VastImpl(version, errors, ads)
        }
    }
}
