/*
 * Builds an immutable AdImpl from the ad element at which the given XmlPullParser is positioned.
 * Its attributes are read first, and then each InLine or Wrapper child is handed to that type's
 * own parser. The parsed pieces are assembled into the data class, and an adType that
 * MediaKind.parse returns null for falls back to VIDEO.
 */
package com.naver.ads.internal.video

import app.ads.core.ValueDelegate
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.Ad
import tracking.MediaKind
import app.xml.XmlObjectParser

data class AdImpl(
    override val id: String?,
    override val sequence: Int?,
    override val conditionalAd: Boolean,
    override val adType: MediaKind,
    override val inLine: InLineImpl?,
    override val wrapper: VastWrapper?,
) : Ad {

    companion object : XmlObjectParser<AdImpl> {
        private const val ID_TAG = "id"
        private const val SEQUENCE_TAG = "sequence"
        private const val CONDITIONAL_AD_TAG = "conditionalAd"
        private const val AD_TYPE_TAG = "adType"
        private const val IN_LINE_TAG = "InLine"
        private const val WRAPPER_TAG = "Wrapper"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): AdImpl {
            // Attributes are read before readChildren because XmlPullParser exposes attributes
            // only while it sits on the start tag, and reading children moves it past that tag.
            val id = xpp.readAttributeIgnoreCase(ID_TAG)
            val sequence = xpp.readIntegerAttribute(SEQUENCE_TAG)
            val conditionalAd = xpp.readBooleanAttribute(CONDITIONAL_AD_TAG, false)
            val adType = MediaKind.parse(xpp.readAttributeIgnoreCase(AD_TYPE_TAG)) ?: MediaKind.VIDEO

            // These are assigned only inside the child callbacks below, so their values depend on
            // which children the element actually contains.
            var inLine by ValueDelegate<InLineImpl>()
            var wrapper by ValueDelegate<VastWrapper>()

            // Each child tag name maps to a handler that passes the parser, now positioned on that
            // child, to the nested parser.
            xpp.readChildren(
                IN_LINE_TAG to {
                    inLine = InLineImpl.createFromXmlPullParser(xpp)
                },
                WRAPPER_TAG to {
                    wrapper = VastWrapper.createFromXmlPullParser(xpp)
                }
            )

            return AdImpl(
                id = id,
                sequence = sequence,
                conditionalAd = conditionalAd,
                adType = adType,
                inLine = inLine,
                wrapper = wrapper
            )
        }
    }
}
