/*
 * Builds an InLineImpl ad from the InLine element under an XmlPullParser. The companion object is
 * the parser: createFromXmlPullParser declares one local per field and then passes parseChildren a
 * map from child tag names to lambdas that fill those locals. The container tags AdVerifications,
 * Creatives and Extensions run a nested parseChildren to collect their item elements, and the
 * finished locals become the data class's constructor arguments.
 */
package com.naver.ads.internal.video

import app.ads.core.ValueDelegate
import app.xml.XmlObjectParser
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import com.naver.ads.video.vast.raw.Extension
import tracking.InLine

/**
 * [tracking.Ad] implementation for the InLine ad.
 */
data class InLineImpl(
    override val adSystem: AdSystemImpl?,
    override val adTitle: String?,
    override val impressions: List<String>,
    override val adServingId: String?,
    override val categories: List<CategoryImpl>,
    override val description: String?,
    override val advertiser: AdvertiserImpl?,
    override val pricing: PricingImpl?,
    override val survey: String?,
    override val errors: List<String>,
    override val adVerifications: List<VerificationImpl>,
    override val creatives: List<CreativeImpl>,
    override val extensions: List<Extension>,
    override val viewableImpression: ViewableImpressionImpl?,
    override val expires: Int?
) : InLine {

    /**
     * The companion serves as the parser for InLineImpl, and its constants are the element names
     * that createFromXmlPullParser matches.
     */
    companion object : XmlObjectParser<InLineImpl> {
        /**
         * AdVerifications, Creatives and Extensions are wrapper tags, and their Verification,
         * Creative and Extension children are matched only inside the nested parseChildren calls
         * below.
         */
        const val TAG_AD_VERIFICATIONS = "AdVerifications"
        const val TAG_VERIFICATION = "Verification"
        const val TAG_CREATIVES = "Creatives"
        const val TAG_CREATIVE = "Creative"
        const val TAG_EXTENSIONS = "Extensions"
        const val TAG_EXTENSION = "Extension"
        const val TAG_VIEWABLE_IMPRESSION = "ViewableImpression"
        const val TAG_EXPIRES = "Expires"

        const val TAG_AD_SYSTEM = "AdSystem"
        const val TAG_AD_TITLE = "AdTitle"
        const val TAG_IMPRESSION = "Impression"
        const val TAG_AD_SERVING_ID = "AdServingId"
        const val TAG_CATEGORY = "Category"
        const val TAG_DESCRIPTION = "Description"
        const val TAG_ADVERTISER = "Advertiser"
        const val TAG_PRICING = "Pricing"
        const val TAG_SURVEY = "Survey"
        const val TAG_ERROR = "Error"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): InLineImpl {
            // adSystem starts as null and stays null when no AdSystem child appears. If the tag
            // repeats, the last assignment wins. The lists start empty, so an InLine with no
            // Impression or Error tags yields empty lists, not null.
            var adSystem: AdSystemImpl? = null
            var adTitle: String? by ValueDelegate()
            val impressions = mutableListOf<String>()
            var adServingId: String? by ValueDelegate()
            val categories = mutableListOf<CategoryImpl>()
            var description: String? by ValueDelegate()
            var advertiser: AdvertiserImpl? by ValueDelegate()
            var pricing: PricingImpl? by ValueDelegate()
            var survey: String? by ValueDelegate()
            val errors = mutableListOf<String>()
            val adVerifications = mutableListOf<VerificationImpl>()
            val creatives = mutableListOf<CreativeImpl>()
            val extensions = mutableListOf<Extension>()
            var viewableImpression: ViewableImpressionImpl? by ValueDelegate()
            var expires: Int? by ValueDelegate()
            // Each lambda captures the locals above and reads through the same xpp, so it runs
            // while the parser is positioned on the matching child element.
            parseChildren(
                xpp,
                TAG_AD_SYSTEM to {
                    adSystem = AdSystemImpl.createFromXmlPullParser(xpp)
                },
                TAG_AD_TITLE to {
                    adTitle = readText(xpp)
                },
                TAG_IMPRESSION to {
                    // readText can return null. addIfNotNull then skips the element, so
                    // impressions holds only the non-null texts, one per Impression tag.
                    impressions.addIfNotNull(readText(xpp))
                },
                TAG_AD_SERVING_ID to {
                    adServingId = readText(xpp)
                },
                TAG_CATEGORY to {
                    categories.add(CategoryImpl.createFromXmlPullParser(xpp))
                },
                TAG_DESCRIPTION to {
                    description = readText(xpp)
                },
                TAG_ADVERTISER to {
                    advertiser = AdvertiserImpl.createFromXmlPullParser(xpp)
                },
                TAG_PRICING to {
                    pricing = PricingImpl.createFromXmlPullParser(xpp)
                },
                TAG_SURVEY to {
                    survey = readText(xpp)
                },
                TAG_ERROR to {
                    // Error texts are gathered the same way as impressions, one entry per non-null
                    // Error element.
                    errors.addIfNotNull(readText(xpp))
                },
                TAG_AD_VERIFICATIONS to {
                    // The nested call walks only the AdVerifications element's children and
                    // collects each Verification into adVerifications in document order.
                    parseChildren(
                        xpp,
                        TAG_VERIFICATION to {
                            adVerifications.add(VerificationImpl.createFromXmlPullParser(xpp))
                        }
                    )
                },
                TAG_CREATIVES to {
                    parseChildren(
                        xpp,
                        TAG_CREATIVE to {
                            creatives.add(CreativeImpl.createFromXmlPullParser(xpp))
                        }
                    )
                },
                TAG_EXTENSIONS to {
                    parseChildren(
                        xpp,
                        TAG_EXTENSION to {
                            // The list is typed as the Extension interface, but it is filled with
                            // ExtensionImpl instances.
                            extensions.add(ExtensionImpl.createFromXmlPullParser(xpp))
                        }
                    )
                },
                TAG_VIEWABLE_IMPRESSION to {
                    viewableImpression = ViewableImpressionImpl.createFromXmlPullParser(xpp)
                },
                TAG_EXPIRES to {
                    // toIntOrNull turns malformed text into null instead of throwing. For example,
                    // "3600" gives 3600, while "1.5" or "abc" gives null. A null from readText
                    // also yields null through the safe call.
                    expires = readText(xpp)?.toIntOrNull()
                }
            )

            // The mutable lists are handed to the constructor as the List-typed properties.
            // Trailing commas are allowed in Kotlin argument lists.
            return InLineImpl(
                adSystem = adSystem,
                adTitle = adTitle,
                impressions = impressions,
                adServingId = adServingId,
                categories = categories,
                description = description,
                advertiser = advertiser,
                pricing = pricing,
                survey = survey,
                errors = errors,
                adVerifications = adVerifications,
                creatives = creatives,
                extensions = extensions,
                viewableImpression = viewableImpression,
                expires = expires,
            )
        }
    }
}
