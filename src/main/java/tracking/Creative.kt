/*
 * Read-only view of a parsed VAST creative: its ids, universal ad ids and extensions, with linear,
 * non-linear and companion content each optional.
 */
package tracking

import com.naver.ads.tracking.CompanionAds
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.UniversalAdId
// Written from its callers: the VAST element that com.naver.ads.internal.video.CreativeImpl parses.
interface Creative {
    val id: String?
    val adId: String?
    val sequence: Int?
    val apiFramework: String?
    val universalAdIds: List<UniversalAdId>
    val creativeExtensions: List<Extension>
    val linear: Linear?
    val nonLinearAds: NonLinearAds?
    val companionAds: CompanionAds?
}
