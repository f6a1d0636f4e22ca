/*
 * Turns a VAST ViewableImpression element into a ViewableImpressionImpl, gathering the text of its
 * Viewable, NotViewable and ViewUndetermined children into three URL lists.
 */
package com.naver.ads.internal.video

import app.xml.XmlObjectParser
import com.naver.ads.video.vast.raw.ViewableImpression
import java.io.IOException
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/** A VAST ViewableImpression element (written from its callers): the URLs of its three children. */
@Parcelize
data class ViewableImpressionImpl(
    override val viewable: List<String>,
    override val notViewable: List<String>,
    override val viewUndetermined: List<String>,
) : ViewableImpression {

    /**
     * The companion object is the parser, and the constants are the three child tag names it
     * recognizes.
     */
    companion object : XmlObjectParser<ViewableImpressionImpl> {
        internal const val VIEWABLE_TAG = "Viewable"
        internal const val NOT_VIEWABLE_TAG = "NotViewable"
        internal const val VIEW_UNDETERMINED_TAG = "ViewUndetermined"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): ViewableImpressionImpl {
            // Each list collects every child of its kind in document order, so repeated Viewable
            // children give several URLs.
            val viewable = mutableListOf<String>()
            val notViewable = mutableListOf<String>()
            val viewUndetermined = mutableListOf<String>()
            // A child whose readText returns null adds nothing, so an empty list means that no
            // child of that kind gave any text.
            parseChildren(
                xpp,
                VIEWABLE_TAG to { viewable.addIfNotNull(readText(xpp)) },
                NOT_VIEWABLE_TAG to { notViewable.addIfNotNull(readText(xpp)) },
                VIEW_UNDETERMINED_TAG to { viewUndetermined.addIfNotNull(readText(xpp)) },
            )
            // The mutable lists are passed in under their read-only List types.
            return ViewableImpressionImpl(viewable, notViewable, viewUndetermined)
        }
    }
}
