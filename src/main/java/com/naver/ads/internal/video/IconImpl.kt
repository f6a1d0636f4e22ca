/*
 * Turns a VAST Icon element into an IconImpl, reading from a pull parser that sits on the
 * element's start tag. All attributes are read first, while the parser is still on that start tag.
 * Then parseChildren walks the child elements and hands each known tag name to a lambda. The
 * lambda either appends to one of three resource lists or assigns the click or view-tracking
 * value. Everything collected is passed once into the immutable data class.
 */
package com.naver.ads.internal.video

import app.ads.core.ValueDelegate
import app.xml.XmlObjectParser
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.Icon

/**
 * A VAST Icon element of a Linear creative (written from its callers, ResolvedLinearBuilder):
 * its attributes, resources, clicks and view tracking. Duration and offset are in milliseconds,
 * -1 when absent or unreadable.
 */
data class IconImpl(
    override val program: String?,
    override val width: Int?,
    override val height: Int?,
    override val xPosition: String?,
    override val yPosition: String?,
    override val duration: Long,
    override val offset: Long,
    override val apiFramework: String?,
    override val iconViewTracking: String?,
    override val iconClicks: IconClicksImpl?,
    override val staticResources: List<StaticResourceImpl>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
) : Icon {

    /**
     * The companion object is the parser itself, so callers write
     * IconImpl.createFromXmlPullParser(xpp). The constants are internal so the parser and this
     * module share one spelling of each attribute and tag name.
     */
    companion object : XmlObjectParser<IconImpl> {
        internal const val PROGRAM_ATTR = "program"
        internal const val WIDTH_ATTR = "width"
        internal const val HEIGHT_ATTR = "height"
        internal const val X_POSITION_ATTR = "xPosition"
        internal const val Y_POSITION_ATTR = "yPosition"
        internal const val DURATION_ATTR = "duration"
        internal const val OFFSET_ATTR = "offset"
        internal const val API_FRAMEWORK_ATTR = "apiFramework"
        internal const val STATIC_RESOURCE_TAG = "StaticResource"
        internal const val IFRAME_RESOURCE_TAG = "IFrameResource"
        internal const val HTML_RESOURCE_TAG = "HTMLResource"
        internal const val ICON_CLICKS_TAG = "IconClicks"
        internal const val ICON_VIEW_TRACKING_TAG = "IconViewTracking"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): IconImpl {
            // These attribute reads must all come before parseChildren, because walking the
            // children moves the parser off the start tag that holds them.
            val program = getStringAttributeOrNull(xpp, PROGRAM_ATTR)
            val width = getIntegerAttributeOrNull(xpp, WIDTH_ATTR)
            val height = getIntegerAttributeOrNull(xpp, HEIGHT_ATTR)
            val xPosition = getStringAttributeOrNull(xpp, X_POSITION_ATTR)
            val yPosition = getStringAttributeOrNull(xpp, Y_POSITION_ATTR)
            // Duration goes through the same parseOffset call as offset, so both accept the same
            // time formats and get the same value when the attribute is absent.
            val duration = TimeUtils.parseOffset(getStringAttributeOrNull(xpp, DURATION_ATTR))
            val offset = TimeUtils.parseOffset(getStringAttributeOrNull(xpp, OFFSET_ATTR))
            val apiFramework = getStringAttributeOrNull(xpp, API_FRAMEWORK_ATTR)
            // These are delegated local vars rather than vals so the child lambdas below can
            // assign them after they are declared; they stay unassigned when the element has no
            // such child.
            var iconViewTracking: String? by ValueDelegate()
            var iconClicks: IconClicksImpl? by ValueDelegate()
            // Repeated children pile up in document order. A StaticResource is always parsed and
            // added, while IFrame and HTML text goes through addIfNotNull, so a null readText
            // result leaves no entry.
            val staticResources = mutableListOf<StaticResourceImpl>()
            val iFrameResources = mutableListOf<String>()
            val htmlResources = mutableListOf<String>()
            // Each pair maps a child tag name to its handler; child tags not named here get no
            // handler in this call.
            parseChildren(
                xpp,
                STATIC_RESOURCE_TAG to { staticResources.add(StaticResourceImpl.createFromXmlPullParser(xpp)) },
                IFRAME_RESOURCE_TAG to { iFrameResources.addIfNotNull(readText(xpp)) },
                HTML_RESOURCE_TAG to { htmlResources.addIfNotNull(readText(xpp)) },
                ICON_CLICKS_TAG to { iconClicks = IconClicksImpl.createFromXmlPullParser(xpp) },
                ICON_VIEW_TRACKING_TAG to { iconViewTracking = readText(xpp) },
            )
            // The mutable lists go in under their read-only List types.
            return IconImpl(
                program, width, height, xPosition, yPosition, duration, offset, apiFramework,
                iconViewTracking, iconClicks, staticResources, iFrameResources, htmlResources,
            )
        }
    }
}
