/*
 * Turns the children of a VAST VideoClicks element into an immutable value. The companion parser
 * walks the children once and sends each recognised tag's text into local holders. It then builds
 * the data class from what it collected.
 */
package com.naver.ads.internal.video

import app.ads.core.ValueDelegate
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.VideoClickSource
import app.xml.XmlObjectParser

/**
 * VAST - VideoClicks Element
 *
 * VideoClicks Element 에 대한 parser 제공
 */
data class VideoClicksImpl(
    override val clickThrough: String?,
    override val clickTrackings: List<String>,
    override val customClicks: List<String>,
) : VideoClickSource {

    companion object VideoClicksParser : XmlObjectParser<VideoClicksImpl> {

        const val clickThroughTag = "ClickThrough"
        const val clickTrackingTag = "ClickTracking"
        const val customClickTag = "CustomClick"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): VideoClicksImpl {
            var clickThrough: String? by ValueDelegate()
            val clickTrackings = mutableListOf<String>()
            val customClicks = mutableListOf<String>()

            // Pairs each child tag name with its handler. The list handlers append, so every
            // repeated tracking or custom-click tag is kept. A repeated ClickThrough assignment
            // keeps only the last text.
            xpp.parseChildren(
                clickThroughTag to { clickThrough = xpp.readText() },
                clickTrackingTag to { clickTrackings.addIfNotNull(xpp.readText()) },
                customClickTag to { customClicks.addIfNotNull(xpp.readText()) },
            )

            // The mutable lists are handed over as they are, typed as read-only List.
            return VideoClicksImpl(
                clickThrough = clickThrough,
                clickTrackings = clickTrackings,
                customClicks = customClicks
            )
        }
    }
}
