/*
 * Builds a companion-ad record from one companion element read by an XmlPullParser. The companion
 * object's createFromXmlPullParser first reads the element's attributes, then walks its child
 * elements with parseChildren. Each child tag name is routed to a handler that either appends to a
 * list or sets a single value, and StaticResource, AdParameters and Tracking children are handed
 * to their own parsers. TrackingEvents children are walked with a second, nested parseChildren
 * call. The collected values are then packed into CompanionAdImpl, with width and height treated
 * as required.
 */
package com.naver.ads.internal.video

import app.ads.core.Assertions
import app.ads.core.ValueDelegate
import app.xml.XmlObjectParser
import com.naver.ads.video.vast.ResolvedCompanion
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.CompanionAd

/**
 * Holds the parsed companion as plain values. Width and height are non-null, the other attributes
 * stay null when absent from the element, and each list is empty when no matching child was seen.
 */
data class CompanionAdImpl(
    override val width: Int,
    override val height: Int,
    override val id: String?,
    override val assetWidth: Int?,
    override val assetHeight: Int?,
    override val expandedWidth: Int?,
    override val expandedHeight: Int?,
    override val adSlotId: String?,
    override val renderingMode: ResolvedCompanion.RenderingMode,
    override val staticResources: List<StaticResourceImpl>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
    override val adParameters: AdParametersImpl?,
    override val altText: String?,
    override val companionClickTrackings: List<String>,
    override val companionClickThrough: String?,
    override val trackingEvents: List<TrackingImpl>,
) : CompanionAd {
    /**
     * Acts as the XmlObjectParser for this type, so callers build instances through the companion
     * rather than the constructor. The constants below are the tag and attribute names it matches.
     */
    companion object : XmlObjectParser<CompanionAdImpl> {
        const val RENDERING_MODE_KEY = "renderingMode"

        const val STATIC_RESOURCE_TAG = "StaticResource"
        const val IFRAME_RESOURCE_TAG = "IFrameResource"
        const val HTML_RESOURCE_TAG = "HTMLResource"
        const val AD_PARAMETERS_TAG = "AdParameters"
        const val ALT_TEXT_TAG = "AltText"
        const val COMPANION_CLICK_TRACKING_TAG = "CompanionClickTracking"
        const val COMPANION_CLICK_THROUGH_TAG = "CompanionClickThrough"
        const val TRACKING_EVENTS_TAG = "TrackingEvents"
        const val TRACKING_TAG = "Tracking"

        const val WIDTH_ATTR = "width"
        const val HEIGHT_ATTR = "height"
        const val ID_ATTR = "id"
        const val ASSET_WIDTH_ATTR = "assetWidth"
        const val ASSET_HEIGHT_ATTR = "assetHeight"
        const val EXPANDED_WIDTH_ATTR = "expandedWidth"
        const val EXPANDED_HEIGHT_ATTR = "expandedHeight"
        const val AD_SLOT_ID_ATTR = "adSlotID"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): CompanionAdImpl {
            // Attributes are read before parseChildren moves the shared parser, because
            // XmlPullParser exposes a tag's attributes only while it is positioned on that start
            // tag.
            val width = xpp.getIntegerAttributeOrNull(WIDTH_ATTR)
            val height = xpp.getIntegerAttributeOrNull(HEIGHT_ATTR)
            val id = xpp.getStringAttributeOrNull(ID_ATTR)
            val assetWidth = xpp.getIntegerAttributeOrNull(ASSET_WIDTH_ATTR)
            val assetHeight = xpp.getIntegerAttributeOrNull(ASSET_HEIGHT_ATTR)
            val expandedWidth = xpp.getIntegerAttributeOrNull(EXPANDED_WIDTH_ATTR)
            val expandedHeight = xpp.getIntegerAttributeOrNull(EXPANDED_HEIGHT_ATTR)
            val adSlotId = xpp.getStringAttributeOrNull(AD_SLOT_ID_ATTR)
            // Whenever parse yields null, DEFAULT is used instead, so renderingMode is never null
            // here.
            val renderingMode = ResolvedCompanion.RenderingMode.parse(xpp.getStringAttributeOrNull(RENDERING_MODE_KEY))
                ?: ResolvedCompanion.RenderingMode.DEFAULT

            // Handlers append repeated children to these lists in document order. The nullable
            // single-value fields are assigned from inside the lambdas through ValueDelegate.
            val staticResources = mutableListOf<StaticResourceImpl>()
            val iFrameResources = mutableListOf<String>()
            val htmlResources = mutableListOf<String>()
            var adParameters: AdParametersImpl? by ValueDelegate()
            var altText: String? by ValueDelegate()
            val companionClickTracking = mutableListOf<String>()
            var companionClickThrough: String? by ValueDelegate()
            val trackingEvents = mutableListOf<TrackingImpl>()
            // Each pair maps a child tag name to the lambda run for it, and every lambda reads
            // from the same xpp as parseChildren.
            parseChildren(
                xpp,
                "${STATIC_RESOURCE_TAG}" to {
                    staticResources += StaticResourceImpl.createFromXmlPullParser(xpp)
                },
                "${IFRAME_RESOURCE_TAG}" to {
                    iFrameResources.addIfNotNull(xpp.readText())
                },
                "${HTML_RESOURCE_TAG}" to {
                    htmlResources.addIfNotNull(xpp.readText())
                },
                "${AD_PARAMETERS_TAG}" to {
                    adParameters = AdParametersImpl.createFromXmlPullParser(xpp)
                },
                "${ALT_TEXT_TAG}" to {
                    altText = xpp.readText()
                },
                "${COMPANION_CLICK_TRACKING_TAG}" to {
                    companionClickTracking.addIfNotNull(xpp.readText())
                },
                "${COMPANION_CLICK_THROUGH_TAG}" to {
                    companionClickThrough = xpp.readText()
                },
                "${TRACKING_EVENTS_TAG}" to {
                    // Tracking elements are picked up only inside TrackingEvents, since the outer
                    // call has no Tracking handler. This nested call matches Tracking children of
                    // that element, parses each with TrackingImpl and appends it to
                    // trackingEvents.
                    parseChildren(
                        xpp,
                        "${TRACKING_TAG}" to {
                            trackingEvents += TrackingImpl.createFromXmlPullParser(xpp)
                        }
                    )
                },
            )

            // Only width and height pass through Assertions.checkNotNull, each with a message
            // naming the attribute. Every other attribute and list is passed on as collected,
            // whether null or empty.
            return CompanionAdImpl(
                width = Assertions.checkNotNull(width, "width is required attribute.").toInt(),
                height = Assertions.checkNotNull(height, "height is required attribute.").toInt(),
                id = id,
                assetWidth = assetWidth,
                assetHeight = assetHeight,
                expandedWidth = expandedWidth,
                expandedHeight = expandedHeight,
                adSlotId = adSlotId,
                renderingMode = renderingMode,
                staticResources = staticResources,
                iFrameResources = iFrameResources,
                htmlResources = htmlResources,
                adParameters = adParameters,
                altText = altText,
                companionClickTrackings = companionClickTracking,
                companionClickThrough = companionClickThrough,
                trackingEvents = trackingEvents,
            )
        }
    }
}
