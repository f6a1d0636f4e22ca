/*
 * Parses one XML element that groups non-linear ads into an immutable NonLinearAdsImpl. The
 * companion parser keeps two local lists and walks the element's children. It hands each NonLinear
 * child to NonLinearAdImpl's parser and each Tracking element found inside TrackingEvents to
 * TrackingImpl's parser. The result is built only after the walk finishes.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.raw.Tracking
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.NonLinearAds
import app.xml.XmlObjectParser

data class NonLinearAdsImpl(
    override val nonLinears: List<NonLinearAdImpl>,
    override val trackingEvents: List<Tracking>,
) : NonLinearAds {

    companion object NonLinearAdsCreator : XmlObjectParser<NonLinearAdsImpl> {
        const val NON_LINEAR_TAG = "NonLinear"
        const val TRACKING_EVENTS_TAG = "TrackingEvents"
        const val TRACKING_TAG = "Tracking"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): NonLinearAdsImpl {
            val nonLinears = mutableListOf<NonLinearAdImpl>()
            val trackingEvents = mutableListOf<TrackingImpl>()

            xpp.parseChildren(
                NON_LINEAR_TAG to {
                    nonLinears.add(NonLinearAdImpl.createFromXmlPullParser(xpp))
                },
                // Tracking elements are nested inside the TrackingEvents element
                TRACKING_EVENTS_TAG to {
                    // This nested walk covers only the TrackingEvents element's own children, so a
                    // Tracking element placed directly under the outer element matches no handler
                    // here.
                    xpp.parseChildren(
                        TRACKING_TAG to {
                            trackingEvents.add(TrackingImpl.createFromXmlPullParser(xpp))
                        }
                    )
                },
            )
            // If a kind of element is absent, its list stays empty rather than null.
            return NonLinearAdsImpl(nonLinears, trackingEvents)
        }
    }
}
