/*
 * Parses a companion-ads XML element into an immutable value. The required attribute is read
 * first. Then each child companion element is parsed in document order and collected into a list.
 */
package com.naver.ads.internal.video

import app.xml.XmlObjectParser
import com.naver.ads.tracking.CompanionAds
import com.naver.ads.video.vast.ResolvedCompanion
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

data class CompanionAdsImpl(override val required: ResolvedCompanion.Required?, override val companions: List<CompanionAdImpl>) : CompanionAds {
    companion object : XmlObjectParser<CompanionAdsImpl> {
        const val requiredTag = "required"
        const val companionTag = "companion"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): CompanionAdsImpl {
            // Attributes have to be read while the parser still sits on the start tag, before
            // readChildren advances it into the children.
            val required = ResolvedCompanion.Required.parse(
                xpp.readAttributeIgnoreCase(
                    requiredTag,
                ),
            )
            val companions = mutableListOf<CompanionAdImpl>()
            xpp.readChildren(
                companionTag to {
                    // Each companion child goes to CompanionAdImpl's parser at its current
                    // position; an element with no companion children yields an empty list.
                    companions += CompanionAdImpl.createFromXmlPullParser(xpp)
                },
            )
            return CompanionAdsImpl(required, companions)
        }
    }
}
