/*
 * Builds an IconClicks value from an XML element. The companion's parser walks the element's
 * children, stores the IconClickThrough text and collects each IconClickTracking text into a list,
 * then wraps both in the data class.
 */
package com.naver.ads.internal.video

import app.ads.core.ValueDelegate
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import com.naver.ads.internal.video.IconClicks
import app.xml.XmlObjectParser
import java.io.IOException

data class IconClicksImpl(
    override val iconClickThrough: String?,
    override val iconClickTrackings: List<String>
) : IconClicks {

    companion object : XmlObjectParser<IconClicksImpl> {

        const val CLICK_THROUGH_TAG = "IconClickThrough"
        const val CLICK_TRACKING_TAG = "IconClickTracking"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): IconClicksImpl {
            var iconClickThrough by ValueDelegate<String>()
            // Holds every IconClickTracking text in the order the children are met, and stays
            // empty when none appear.
            val tracking = mutableListOf<String>()

            // Each handler runs when its child element is reached
            xpp.parseChildren(
                CLICK_THROUGH_TAG to { iconClickThrough = xpp.readText() },
                CLICK_TRACKING_TAG to { tracking addIfNotNull xpp.readText() }
            )

            // The mutable list is passed in as the read-only List field.
            return IconClicksImpl(iconClickThrough, tracking)
        }
    }
}
