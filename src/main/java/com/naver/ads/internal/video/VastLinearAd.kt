package com.naver.ads.internal.video

import app.ads.core.ValueDelegate
import app.xml.XmlObjectParser
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.Linear

internal data class VastLinearAd(
    override val skipOffset: Long,
    override val duration: Long,
    override val mediaFiles: MediaFiles?,
    override val adParameters: AdParameters?,
    override val trackingEvents: List<TrackingEvent>,
    override val videoClicks: VideoClicks?,
    override val icons: List<Icon>,
) : Linear {

    /**
     * Builds the ad from the current Linear element, so the parser must be positioned on its start
     * tag.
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
            // Read the attribute while the parser still sits on the start tag, because parsing the
            // children moves it past that tag.
            val skipOffsetText = xpp.getStringAttributeOrNull(SKIP_OFFSET)
            var duration: String? by ValueDelegate()
            var mediaFiles: MediaFiles? by ValueDelegate()
            var adParameters: AdParameters? by ValueDelegate()
            val trackingEvents = mutableListOf<TrackingEvent>()
            var videoClicks: VideoClicks? by ValueDelegate()
            val icons = mutableListOf<Icon>()

            // Single-valued children are assigned, so if one repeats, the last occurrence is kept.
            xpp.parseChildren(
                DURATION to { duration = xpp.readText() },
                MEDIA_FILES to { mediaFiles = MediaFiles.createFromXmlPullParser(xpp) },
                AD_PARAMETERS to { adParameters = AdParameters.createFromXmlPullParser(xpp) },
                TRACKING_EVENTS to {
                    // Each Tracking element under TrackingEvents adds one event, kept in document
                    // order.
                    xpp.parseChildren(
                        TRACKING to {
                            trackingEvents.add(
                                TrackingEvent.createFromXmlPullParser(
                                    xpp
                                )
                            )
                        }
                    )
                },
                VIDEO_CLICKS to { videoClicks = VideoClicks.createFromXmlPullParser(xpp) },
                ICONS to {
                    // Each Icon element under Icons adds one icon, kept in document order.
                    xpp.parseChildren(
                        ICON to {
                            icons.add(
                                Icon.createFromXmlPullParser(
                                    xpp,
                                )
                            )
                        }
                    )
                }
            )

            // Duration is parsed first and passed on, so a percentage skip offset can be resolved
            // against it.
            val parsedDuration = duration.parseOffset()
            return VastLinearAd(
                skipOffsetText.parseOffsetOrPercent(parsedDuration),
                parsedDuration,
                mediaFiles,
                adParameters,
                trackingEvents,
                videoClicks,
                icons
            )
        }
    }

    override fun toString() = "LinearImpl(skipOffset=$skipOffset, duration=$duration, mediaFiles=$mediaFiles, adParameters=$adParameters, trackingEvents=$trackingEvents, videoClicks=$videoClicks, icons=$icons)"
}
