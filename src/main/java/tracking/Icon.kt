/*
 * Read-only view of a parsed VAST icon: placement and size as optional values, display timing as
 * required Longs (duration, offset), and its image as static, iframe or HTML resources.
 */
package tracking

import com.naver.ads.internal.video.IconClicks
import com.naver.ads.video.vast.raw.StaticResource
// Written from its callers: the VAST element that com.naver.ads.internal.video.IconImpl parses.
interface Icon {
    val program: String?
    val width: Int?
    val height: Int?
    val xPosition: String?
    val yPosition: String?
    val duration: Long
    val offset: Long
    val apiFramework: String?
    val iconViewTracking: String?
    val iconClicks: IconClicks?
    val staticResources: List<StaticResource>
    val iFrameResources: List<String>
    val htmlResources: List<String>
}
