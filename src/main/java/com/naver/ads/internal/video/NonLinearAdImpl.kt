/*
 * Builds an immutable NonLinear ad from an XmlPullParser positioned on its element. Attributes are
 * read first. Child elements are then dispatched by tag name to handlers that fill lists or a
 * single click-through value. The collected values go to the constructor. Nested StaticResource
 * elements are handed to StaticResourceImpl's own parser on the same parser instance, so parsing
 * stays a single forward pass.
 */
package com.naver.ads.internal.video

import app.ads.core.ValueDelegate
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.NonLinearAd
import app.xml.XmlObjectParser
import java.io.IOException

/**
 * Nullable attribute fields hold whatever the matching attribute helper returned, including null.
 * List fields keep child values in the order the children appear.
 */
data class NonLinearAdImpl(
    override val id: String?,
    override val width: Int?,
    override val height: Int?,
    override val expandedWidth: Int?,
    override val expandedHeight: Int?,
    override val scalable: Boolean?,
    override val maintainAspectRatio: Boolean?,
    override val apiFramework: String?,
    override val minSuggestedDuration: Long,
    override val staticResources: List<StaticResourceImpl>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
    override val nonLinearClickThrough: String?,
    override val nonLinearClickTrackings: List<String>,
) : NonLinearAd {

    companion object : XmlObjectParser<NonLinearAdImpl> {
        const val HTML_RESOURCE_TAG = "HTMLResource"
        const val NON_LINEAR_CLICK_THROUGH_TAG = "NonLinearClickThrough"
        const val NON_LINEAR_CLICK_TRACKING_TAG = "NonLinearClickTracking"
        const val ID_ATTRIBUTE = "id"
        const val WIDTH_ATTRIBUTE = "width"
        const val HEIGHT_ATTRIBUTE = "height"
        const val EXPANDED_WIDTH_ATTRIBUTE = "expandedWidth"
        const val EXPANDED_HEIGHT_ATTRIBUTE = "expandedHeight"
        const val SCALABLE_ATTRIBUTE = "scalable"
        const val MAINTAIN_ASPECT_RATIO_ATTRIBUTE = "maintainAspectRatio"
        const val API_FRAMEWORK_ATTRIBUTE = "apiFramework"
        const val MIN_SUGGESTED_DURATION_ATTRIBUTE = "minSuggestedDuration"

        const val STATIC_RESOURCE_TAG = "StaticResource"
        const val IFRAME_RESOURCE_TAG = "IFrameResource"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): NonLinearAdImpl {
            // Attribute reads refer to the parser's current start tag. They must all happen before
            // parseChildren moves the parser into and past the child elements.
            val idValue = xpp.getStringAttributeOrNull(ID_ATTRIBUTE)

            val widthValue = xpp.getIntegerAttributeOrNull(WIDTH_ATTRIBUTE)
            val heightValue = xpp.getIntegerAttributeOrNull(HEIGHT_ATTRIBUTE)
            val expandedWidthValue = xpp.getIntegerAttributeOrNull(EXPANDED_WIDTH_ATTRIBUTE)
            val expandedHeightValue = xpp.getIntegerAttributeOrNull(EXPANDED_HEIGHT_ATTRIBUTE)

            val scalableValue = xpp.getBooleanAttributeOrNull(SCALABLE_ATTRIBUTE)
            val maintainAspectRatioValue = xpp.getBooleanAttributeOrNull(MAINTAIN_ASPECT_RATIO_ATTRIBUTE)
            val apiFrameworkValue = xpp.getStringAttributeOrNull(API_FRAMEWORK_ATTRIBUTE)

            val minSuggestedDurationString = xpp.getStringAttributeOrNull(MIN_SUGGESTED_DURATION_ATTRIBUTE)
            // Unlike the other attributes, the duration field is a non-nullable Long. Its raw
            // string, possibly null, is therefore converted by TimeUtils.parseOffset instead of
            // being stored as is.
            val minSuggestedDurationValue = TimeUtils.parseOffset(minSuggestedDurationString)

            val staticResourceList = mutableListOf<StaticResourceImpl>()
            val iFrameResourceList = mutableListOf<String>()
            val htmlResourceList = mutableListOf<String>()

            // This is a delegated var so the handler lambda below can assign it. The constructor
            // later reads it back through the same delegate.
            var nonLinearClickThrough by ValueDelegate<String>()
            val nonLinearClickTrackingList = mutableListOf<String>()

            // Each pair maps a child tag name to the handler run for that child. The addIfNotNull
            // calls drop children whose readText result is null, so the string lists never contain
            // nulls.
            xpp.parseChildren(
                STATIC_RESOURCE_TAG to { staticResourceList.add(StaticResourceImpl.createFromXmlPullParser(xpp)) },
                IFRAME_RESOURCE_TAG to { iFrameResourceList.addIfNotNull(readText(xpp)) },
                HTML_RESOURCE_TAG to { htmlResourceList.addIfNotNull(readText(xpp)) },
                NON_LINEAR_CLICK_THROUGH_TAG to { nonLinearClickThrough = readText(xpp) },
                NON_LINEAR_CLICK_TRACKING_TAG to { nonLinearClickTrackingList.addIfNotNull(readText(xpp)) },
            )

            // The mutable lists are passed straight in as the read-only List properties, so no
            // further children can be added after this point.
            return NonLinearAdImpl(
                id = idValue,
                width = widthValue,
                height = heightValue,
                expandedWidth = expandedWidthValue,
                expandedHeight = expandedHeightValue,
                scalable = scalableValue,
                maintainAspectRatio = maintainAspectRatioValue,
                apiFramework = apiFrameworkValue,
                minSuggestedDuration = minSuggestedDurationValue,
                staticResources = staticResourceList,
                iFrameResources = iFrameResourceList,
                htmlResources = htmlResourceList,
                nonLinearClickThrough = nonLinearClickThrough,
                nonLinearClickTrackings = nonLinearClickTrackingList,
            )
        }
    }
}
