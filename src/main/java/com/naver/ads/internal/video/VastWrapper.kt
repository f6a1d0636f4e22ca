/*
 * Models one VAST Wrapper ad and builds it from XML. The companion's parser first reads three
 * boolean attributes from the Wrapper start tag. It then walks the child elements, collecting
 * repeated text values into lists, single nested objects into nullable locals and grouped items
 * into typed lists, and passes everything to the constructor. VastAdTagUri is the one required
 * child, enforced through Assertions.checkNotNull. Equality, hashing and toString are written by
 * hand over all twelve properties in the same order, so a new property must be added to each of
 * them.
 */
package com.naver.ads.internal.video

import app.ads.core.Assertions
import app.ads.core.ValueDelegate
import app.xml.XmlObjectParser
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.AdWrapper

/**
 * A Wrapper element of a VAST response.
 */
data class VastWrapper(
    /**
     * The value of the followAdditionalWrappers attribute, true by default.
     */
    override val followAdditionalWrappers: Boolean = true,

    /**
     * The value of the allowMultipleAds attribute, false by default.
     */
    override val allowMultipleAds: Boolean = false,

    /**
     * The value of the fallbackOnNoAd attribute.
     */
    override val fallbackOnNoAd: Boolean?,

    /**
     * The impression URLs offered as Impression element.
     */
    override val impressions: List<String>,

    /**
     * The URI offered as VastAdTagUri element.
     */
    override val vastAdTagUri: String,

    /**
     * The AdSystem element.
     */
    override val adSystem: AdSystemImpl?,

    override val errors: List<String>,

    /**
     * Information about viewable impression.
     */
    override val viewableImpression: ViewableImpressionImpl?,

    /**
     * A list of [AdVerification] elements.
     */
    override val adVerifications: List<VerificationImpl>,

    /**
     * A list of [ExtensionImpl] elements.
     */
    override val extensions: List<ExtensionImpl>,

    /**
     * A list of [Creative] elements.
     */
    override val creatives: List<CreativeImpl>,

    /**
     * The blocked ad categories offered as BlockedAdCategories element.
     */
    override val blockedAdCategories: List<String>,
) : AdWrapper {

    /**
     * Compares all twelve properties in declaration order and returns false at the first mismatch.
     * Lists compare by size, order and element equality. The identity check returns early for the
     * same reference, and any object that is not a VastWrapper is rejected. Keep this in step with
     * hashCode so that equal objects always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VastWrapper) return false

        if (followAdditionalWrappers != other.followAdditionalWrappers) return false
        if (allowMultipleAds != other.allowMultipleAds) return false
        if (fallbackOnNoAd != other.fallbackOnNoAd) return false
        if (impressions != other.impressions) return false
        if (vastAdTagUri != other.vastAdTagUri) return false
        if (adSystem != other.adSystem) return false
        if (errors != other.errors) return false
        if (viewableImpression != other.viewableImpression) return false

        if (adVerifications != other.adVerifications) return false
        if (extensions != other.extensions) return false
        if (creatives != other.creatives) return false
        if (blockedAdCategories != other.blockedAdCategories) return false

        return true
    }

    /**
     * Folds each property into the result with the usual multiplier 31, and null nullable
     * properties add 0. For example, the first two steps with true and false give 31 * 1231 + 1237
     * = 39398, because Boolean hash codes are 1231 for true and 1237 for false.
     */
    override fun hashCode(): Int {
        var result = followAdditionalWrappers.hashCode()
        result = 31 * result + allowMultipleAds.hashCode()
        result = 31 * result + (fallbackOnNoAd?.hashCode() ?: 0)
        result = 31 * result + impressions.hashCode()
        result = 31 * result + vastAdTagUri.hashCode()
        result = 31 * result + (adSystem?.hashCode() ?: 0)
        result = 31 * result + errors.hashCode()
        result = 31 * result + (viewableImpression?.hashCode() ?: 0)

        result = 31 * result + adVerifications.hashCode()
        result = 31 * result + extensions.hashCode()
        result = 31 * result + creatives.hashCode()
        result = 31 * result + blockedAdCategories.hashCode()
        return result
    }

    /**
     * Prints every property in declaration order under the label WrapperImpl. Lists and nested
     * objects appear through their own toString.
     */
    override fun toString(): String {
        return "WrapperImpl(" +
                "followAdditionalWrappers=$followAdditionalWrappers, " +
                "allowMultipleAds=$allowMultipleAds, " +
                "fallbackOnNoAd=$fallbackOnNoAd, " +
                "impressions=$impressions, " +
                "vastAdTagUri=$vastAdTagUri, " +
                "adSystem=$adSystem, " +
                "errors=$errors, " +
                "viewableImpression=$viewableImpression, " +
                "adVerifications=$adVerifications, " +
                "extensions=$extensions, " +
                "creatives=$creatives, " +
                "blockedAdCategories=$blockedAdCategories)"
    }

    /**
     * Parses a [VastWrapper] from a Wrapper element.
     */
    companion object : XmlObjectParser<VastWrapper> {
        /**
         * Element and attribute names that the parser matches in the Wrapper XML. They are
         * internal, so code elsewhere in the module can see them.
         */
        internal const val TAG_CREATIVE = "Creative"
        internal const val TAG_BLOCKED_AD_CATEGORIES = "BlockedAdCategories"
        internal const val ATTR_FOLLOW_ADDITIONAL_WRAPPERS = "followAdditionalWrappers"
        internal const val ATTR_ALLOW_MULTIPLE_ADS = "allowMultipleAds"
        internal const val ATTR_FALLBACK_ON_NO_AD = "fallbackOnNoAd"

        internal const val TAG_IMPRESSION = "Impression"
        internal const val TAG_VAST_AD_TAG_URI = "VastAdTagUri"
        internal const val TAG_AD_SYSTEM = "AdSystem"
        internal const val TAG_ERROR = "Error"
        internal const val TAG_VIEWABLE_IMPRESSION = "ViewableImpression"
        internal const val TAG_AD_VERIFICATIONS = "AdVerifications"
        internal const val TAG_VERIFICATION = "Verification"
        internal const val TAG_EXTENSIONS = "Extensions"
        internal const val TAG_EXTENSION = "Extension"
        internal const val TAG_CREATIVES = "Creatives"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): VastWrapper {
            // Attributes must be read here, while the parser still sits on the Wrapper start tag,
            // because parseChildren moves it past that tag. The defaults true and false match the
            // constructor defaults. fallbackOnNoAd gets no default, so the nullable property can
            // record that the attribute was missing.
            val followAdditionalWrappers = xpp.getBooleanAttribute(ATTR_FOLLOW_ADDITIONAL_WRAPPERS, true)
            val allowMultipleAds = xpp.getBooleanAttribute(ATTR_ALLOW_MULTIPLE_ADS, false)
            val fallbackOnNoAd = xpp.getBooleanAttributeOrNull(ATTR_FALLBACK_ON_NO_AD)

            val impressions = arrayListOf<String>()
            // Single-valued children are held in nullable delegated locals, which stay null until
            // their element is met.
            var vastAdTagUri: String? by ValueDelegate()
            var adSystem: AdSystemImpl? by ValueDelegate()
            val errors = arrayListOf<String>()
            var viewableImpression: ViewableImpressionImpl? by ValueDelegate()

            val adVerifications = arrayListOf<VerificationImpl>()
            val extensions = arrayListOf<ExtensionImpl>()
            val creatives = arrayListOf<CreativeImpl>()
            val blockedAdCategories = arrayListOf<String>()

            // Sends each child element, by tag name, to the lambda paired with it, and the lambdas
            // fill the locals above. Impression, Error and BlockedAdCategories can repeat, and
            // each occurrence appends its text in document order. addIfNotNull drops a null result
            // from readText.
            xpp.parseChildren(
                TAG_IMPRESSION to { impressions.addIfNotNull(xpp.readText()) },
                TAG_VAST_AD_TAG_URI to { vastAdTagUri = xpp.readText() },
                TAG_AD_SYSTEM to { adSystem = AdSystemImpl.createFromXmlPullParser(xpp) },
                TAG_ERROR to { errors.addIfNotNull(xpp.readText()) },

                TAG_VIEWABLE_IMPRESSION to {
                    viewableImpression = ViewableImpressionImpl.createFromXmlPullParser(xpp)
                },

                TAG_AD_VERIFICATIONS to {
                    // A second parseChildren on the same parser walks the grouping element's
                    // children. Only Verification elements inside AdVerifications are collected.
                    xpp.parseChildren(
                        TAG_VERIFICATION to {
                            adVerifications.add(VerificationImpl.createFromXmlPullParser(xpp))
                        },
                    )
                },
                TAG_EXTENSIONS to {
                    // Extension items are collected only from inside the Extensions grouping
                    // element, in document order.
                    xpp.parseChildren(
                        TAG_EXTENSION to {
                            extensions.add(ExtensionImpl.createFromXmlPullParser(xpp))
                        },
                    )
                },
                TAG_CREATIVES to {
                    // Creative items are collected only from inside the Creatives grouping
                    // element, and each is parsed by CreativeImpl.
                    xpp.parseChildren(
                        TAG_CREATIVE to {
                            creatives.add(CreativeImpl.createFromXmlPullParser(xpp))
                        },
                    )
                },
                TAG_BLOCKED_AD_CATEGORIES to { blockedAdCategories.addIfNotNull(xpp.readText()) },
            )

            // Assertions.checkNotNull rejects a missing VastAdTagUri with the given message, so a
            // Wrapper without that element yields no object. AdSystem and ViewableImpression may
            // stay null, and any list may be empty when its elements are absent.
            return VastWrapper(
                followAdditionalWrappers = followAdditionalWrappers,
                allowMultipleAds = allowMultipleAds,
                fallbackOnNoAd = fallbackOnNoAd,
                impressions = impressions,
                vastAdTagUri = Assertions.checkNotNull(vastAdTagUri, "VastAdTagUri elem is required value."),
                adSystem = adSystem,
                errors = errors,
                viewableImpression = viewableImpression,

                adVerifications = adVerifications,
                extensions = extensions,
                creatives = creatives,
                blockedAdCategories = blockedAdCategories,
            )
        }
    }
}
