/*
 * Turns a VAST Pricing element into a PricingImpl. The model and currency attributes are read from
 * the start tag and must be present, and the element text is then read as the price.
 */
package com.naver.ads.internal.video

import app.ads.core.Assertions
import app.xml.XmlObjectParser
import com.naver.ads.video.vast.raw.Pricing
import java.io.IOException
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/** A VAST Pricing element (written from its callers): its model and currency attributes and the price text. */
@Parcelize
data class PricingImpl(
    override val model: String,
    override val currency: String,
    override val price: String?,
) : Pricing {

    companion object : XmlObjectParser<PricingImpl> {
        internal const val MODEL_TAG = "model"
        internal const val CURRENCY_TAG = "currency"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): PricingImpl {
            // Both attributes are read before readText, which moves the parser off the start tag.
            val model = getStringAttributeOrNull(xpp, MODEL_TAG)
            val currency = getStringAttributeOrNull(xpp, CURRENCY_TAG)
            // The price passes through unchecked, so an element without text still yields a
            // PricingImpl whose price is null.
            val price = readText(xpp)
            return PricingImpl(
                Assertions.checkNotNull(model, "model is required attribute."),
                Assertions.checkNotNull(currency, "currency is required attribute."),
                price,
            )
        }
    }
}
