/*
 * Read-only view of a parsed VAST InLine ad, the kind that carries the creatives to play rather
 * than pointing onward like a wrapper: its identification, descriptive fields, tracking URL lists,
 * verifications, extensions and an optional expires value.
 */
package tracking

import com.naver.ads.video.vast.raw.AdSystem
import com.naver.ads.video.vast.raw.Advertiser
import com.naver.ads.video.vast.raw.Category
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Pricing
import com.naver.ads.video.vast.raw.Verification
import com.naver.ads.video.vast.raw.ViewableImpression
// Written from its callers: the VAST element that com.naver.ads.internal.video.InLineImpl parses.
interface InLine {
    val adSystem: AdSystem?
    val adTitle: String?
    val impressions: List<String>
    val adServingId: String?
    val categories: List<Category>
    val description: String?
    val advertiser: Advertiser?
    val pricing: Pricing?
    val survey: String?
    val errors: List<String>
    val adVerifications: List<Verification>
    /**
     * Each entry is the same Creative type that a wrapper lists.
     */
    val creatives: List<Creative>
    val extensions: List<Extension>
    val viewableImpression: ViewableImpression?
    val expires: Int?
}
