/*
 * Read-only view of a parsed VAST non-linear ad: optional sizing and scaling flags, a required
 * minimum suggested duration, its content as static, iframe or HTML resources, and its
 * click-through and click-tracking URLs.
 */
package tracking

import com.naver.ads.video.vast.raw.StaticResource
// Written from its callers: the VAST element that com.naver.ads.internal.video.NonLinearAdImpl parses.
interface NonLinearAd {
    val id: String?
    val width: Int?
    val height: Int?
    val expandedWidth: Int?
    val expandedHeight: Int?
    val scalable: Boolean?
    val maintainAspectRatio: Boolean?
    val apiFramework: String?
    val minSuggestedDuration: Long
    val staticResources: List<StaticResource>
    val iFrameResources: List<String>
    val htmlResources: List<String>
    val nonLinearClickThrough: String?
    val nonLinearClickTrackings: List<String>
}
