package tracking

import com.naver.ads.video.vast.raw.Tracking
// Written from its callers: the VAST element that com.naver.ads.internal.video.NonLinearAdsImpl parses.
interface NonLinearAds {
    val nonLinears: List<NonLinearAd>
    val trackingEvents: List<Tracking>
}
