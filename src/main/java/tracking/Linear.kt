package tracking

import com.naver.ads.video.vast.raw.Tracking
// Written from its callers: the VAST element that com.naver.ads.internal.video.VastLinearAd parses.
interface Linear {
    val skipOffset: Long
    val duration: Long
    val mediaFiles: MediaFilesProvider?
    val adParameters: AdParameters?
    val trackingEvents: List<Tracking>
    val videoClicks: VideoClickSource?
    val icons: List<Icon>
}
