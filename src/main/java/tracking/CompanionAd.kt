/*
 * Read-only view of a parsed VAST companion ad: only width and height are required sizes, and the
 * asset and expanded sizes are optional.
 */
package tracking

import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.raw.StaticResource
import com.naver.ads.video.vast.raw.Tracking
// Written from its callers: the VAST element that com.naver.ads.internal.video.CompanionAdImpl parses.
interface CompanionAd {
    val width: Int
    val height: Int
    val id: String?
    val assetWidth: Int?
    val assetHeight: Int?
    val expandedWidth: Int?
    val expandedHeight: Int?
    val adSlotId: String?
    val renderingMode: ResolvedCompanion.RenderingMode
    /**
     * Static, iframe and HTML resources are alternative sources for the same companion; the iframe
     * and HTML ones are held as plain strings.
     */
    val staticResources: List<StaticResource>
    val iFrameResources: List<String>
    val htmlResources: List<String>
    val adParameters: AdParameters?
    val altText: String?
    val companionClickTrackings: List<String>
    val companionClickThrough: String?
    val trackingEvents: List<Tracking>
}
