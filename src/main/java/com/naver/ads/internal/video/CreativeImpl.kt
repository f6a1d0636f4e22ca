/*
 * Models one VAST Creative element read from XML and turns its media parts into resolvable
 * creatives. The companion parser reads four attributes from the start tag, then walks the child
 * elements. It collects UniversalAdId entries and nested CreativeExtension entries into lists, and
 * keeps a single Linear, NonLinearAds and CompanionAds object. resolveCreatives later wraps each
 * of those parts together with this creative, in a fixed order.
 */
package com.naver.ads.internal.video

import app.xml.XmlObjectParser
import com.naver.ads.video.vast.ResolvedCreative
import app.ads.core.ValueDelegate
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.Creative
import java.io.IOException

data class CreativeImpl(
    override val id: String?,
    override val adId: String?,
    override val sequence: Int?,
    override val apiFramework: String?,
    override val universalAdIds: List<UniversalAdIdImpl>,
    override val creativeExtensions: List<ExtensionImpl>,
    override val linear: VastLinearAd?,
    override val nonLinearAds: NonLinearAdsImpl?,
    override val companionAds: CompanionAdsImpl?
) : Creative {

    // One resolvable creative per linear, non-linear and companion element.
    fun resolveCreatives(): List<BaseCreative<out ResolvedCreative>> {
        // The result lists the linear wrapper first, then the non-linears, then the companions,
        // each group in stored order. A missing element or an empty list adds nothing, so a
        // creative with no media parts returns an empty list.
        val resolvedCreatives = mutableListOf<BaseCreative<out ResolvedCreative>>()
        linear?.let {
            // Every wrapper receives this whole creative alongside its own element, so it can
            // reach the creative's fields as well as its own.
            val resolvedLinearBuilder = ResolvedLinearBuilder(this, it)
            resolvedCreatives.add(resolvedLinearBuilder)
        }
        nonLinearAds?.nonLinears?.forEach {
            val resolvedNonLinear = ResolvedNonLinearCreative(this, it)
            resolvedCreatives.add(resolvedNonLinear)
        }
        companionAds?.companions?.forEach {
            val companionCreative = CompanionResolver(this, it)
            resolvedCreatives.add(companionCreative)
        }
        return resolvedCreatives
    }

    companion object : XmlObjectParser<CreativeImpl> {
        const val TAG_ID = "id"

        const val TAG_AD_ID = "adId"

        const val TAG_SEQUENCE = "sequence"

        const val TAG_API_FRAMEWORK = "apiFramework"

        const val TAG_UNIVERSAL_AD_ID = "UniversalAdId"

        const val TAG_CREATIVE_EXTENSIONS = "CreativeExtensions"

        const val TAG_CREATIVE_EXTENSION = "CreativeExtension"

        const val TAG_LINEAR = "Linear"

        const val TAG_NON_LINEAR_ADS = "NonLinearAds"

        const val TAG_COMPANION_ADS = "CompanionAds"

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): CreativeImpl {
            val id = xpp.getStringAttributeOrNull(TAG_ID)
            val adId = xpp.getStringAttributeOrNull(TAG_AD_ID)
            val sequence = xpp.getIntegerAttributeOrNull(TAG_SEQUENCE)
            val apiFramework = xpp.getStringAttributeOrNull(TAG_API_FRAMEWORK)
            val universalAdIds = mutableListOf<UniversalAdIdImpl>()
            val creativeExtension = mutableListOf<ExtensionImpl>()
            // These three are assigned only from the handler lambdas below, when their matching
            // child tag is met.
            var linear: VastLinearAd? by ValueDelegate()
            var nonLinearAds: NonLinearAdsImpl? by ValueDelegate()
            var companionAds: CompanionAdsImpl? by ValueDelegate()
            // Each pair maps a child tag name to the handler run when that tag is found; no
            // handlers are given here for any other tag names.
            xpp.parseChildren(
                TAG_UNIVERSAL_AD_ID to {
                    val universalAdId = UniversalAdIdImpl.createFromXmlPullParser(xpp)
                    universalAdIds.add(universalAdId)
                },
                TAG_CREATIVE_EXTENSIONS to {
                    // The nested call descends into CreativeExtensions, so only its
                    // CreativeExtension children are collected, in document order.
                    xpp.parseChildren(
                        TAG_CREATIVE_EXTENSION to {
                            val extension = ExtensionImpl.createFromXmlPullParser(xpp)
                            creativeExtension.add(extension)
                        }
                    )
                },
                TAG_LINEAR to {
                    linear = VastLinearAd.createFromXmlPullParser(xpp)
                },
                TAG_NON_LINEAR_ADS to {
                    nonLinearAds = NonLinearAdsImpl.createFromXmlPullParser(xpp)
                },
                TAG_COMPANION_ADS to {
                    companionAds = CompanionAdsImpl.createFromXmlPullParser(xpp)
                }
            )
            // Both lists stay empty when their tags are absent.
            return CreativeImpl(
                id, adId, sequence, apiFramework,
                universalAdIds, creativeExtension, linear, nonLinearAds, companionAds
            )
        }
    }
}
