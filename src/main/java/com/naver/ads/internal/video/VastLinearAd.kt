/*
 * Builds a linear VAST ad from an XML pull parser positioned on its element. The skip offset
 * attribute is read first, then child elements are matched by tag name to handlers that fill local
 * holders. The tracking and icon lists are walked by a second level of child parsing. Duration and
 * skip offset are turned into numbers only after all children have been read.
 */
package com.naver.ads.internal.video

import app.ads.core.ValueDelegate
import app.xml.XmlObjectParser
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.Linear

data class VastLinearAd(
    override val skipOffset: Long,
    override val duration: Long,
    override val mediaFiles: MediaFilesImpl?,
    override val adParameters: AdParametersImpl?,
    override val trackingEvents: List<TrackingImpl>,
    override val videoClicks: VideoClicksImpl?,
    override val icons: List<IconImpl>,
) : Linear {

    /**
     * The companion object is the parser, so instances come from
     * VastLinearAd.createFromXmlPullParser rather than from the constructor.
     */
    companion object : XmlObjectParser<VastLinearAd> {
        const val SKIP_OFFSET = "skipOffset"

        // children names
        const val DURATION = "Duration"
        const val MEDIA_FILES = "MediaFiles"
        const val AD_PARAMETERS = "AdParameters"

        // tracking
        const val TRACKING_EVENTS = "TrackingEvents"
        const val TRACKING = "Tracking"

        // Click
        const val VIDEO_CLICKS = "VideoClicks"

        // Icon
        const val ICONS = "Icons"
        const val ICON = "Icon"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): VastLinearAd {
            // This is read before any children are parsed, since attributes belong to the start
            // tag the parser currently sits on; it is kept as raw text until the duration is
            // known.
            val skipOffsetText = xpp.getStringAttributeOrNull(SKIP_OFFSET)
            // These single-value holders are filled by the handlers below only when the matching
            // child element is seen.
            var duration: String? by ValueDelegate()
            var mediaFiles: MediaFilesImpl? by ValueDelegate()
            var adParameters: AdParametersImpl? by ValueDelegate()
            // Repeated children collect here in document order, so every Tracking or Icon element
            // is kept, and an empty list means none were present.
            val trackingEvents = mutableListOf<TrackingImpl>()
            var videoClicks: VideoClicksImpl? by ValueDelegate()
            val icons = mutableListOf<IconImpl>()

            xpp.parseChildren(
                DURATION to { duration = xpp.readText() },
                MEDIA_FILES to { mediaFiles = MediaFilesImpl.createFromXmlPullParser(xpp) },
                AD_PARAMETERS to { adParameters = AdParametersImpl.createFromXmlPullParser(xpp) },
                TRACKING_EVENTS to {
                    // TrackingEvents only wraps the entries: each Tracking child is parsed one
                    // level down and appended to trackingEvents.
                    xpp.parseChildren(
                        TRACKING to {
                            trackingEvents.add(
                                TrackingImpl.createFromXmlPullParser(
                                    xpp
                                )
                            )
                        }
                    )
                },
                VIDEO_CLICKS to { videoClicks = VideoClicksImpl.createFromXmlPullParser(xpp) },
                ICONS to {
                    // As with tracking, each Icon inside the Icons wrapper is parsed and appended
                    // in order.
                    xpp.parseChildren(
                        ICON to {
                            icons.add(
                                IconImpl.createFromXmlPullParser(
                                    xpp,
                                )
                            )
                        }
                    )
                }
            )

            // The duration is parsed first because the skip offset conversion takes it as an
            // input, so the skip value can be worked out relative to the ad length.
            val parsedDuration = TimeUtils.parseOffset(duration)
            return VastLinearAd(
                TimeUtils.parseOffsetOrPercent(skipOffsetText, parsedDuration),
                parsedDuration,
                mediaFiles,
                adParameters,
                trackingEvents,
                videoClicks,
                icons
            )
        }
    }

    /**
     * This custom toString lists every constructor field in declaration order.
     */
    override fun toString() = "LinearImpl(skipOffset=$skipOffset, duration=$duration, mediaFiles=$mediaFiles, adParameters=$adParameters, trackingEvents=$trackingEvents, videoClicks=$videoClicks, icons=$icons)"
}
