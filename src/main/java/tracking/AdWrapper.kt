/*
 * Read-only view of a parsed VAST Wrapper: vastAdTagUri, its one required string, addresses the
 * next VAST response to load, and the lists carry the wrapper's own impression and error URLs,
 * verifications, extensions, creatives and blocked categories.
 */
package tracking

import com.naver.ads.video.vast.raw.AdSystem
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Verification
import com.naver.ads.video.vast.raw.ViewableImpression
// Written from its callers: the VAST element that com.naver.ads.internal.video.VastWrapper parses.
interface AdWrapper {
    val followAdditionalWrappers: Boolean
    val allowMultipleAds: Boolean
    val fallbackOnNoAd: Boolean?
    val impressions: List<String>
    val vastAdTagUri: String
    val adSystem: AdSystem?
    val errors: List<String>
    val viewableImpression: ViewableImpression?
    val adVerifications: List<Verification>
    val extensions: List<Extension>
    val creatives: List<Creative>
    val blockedAdCategories: List<String>
}
