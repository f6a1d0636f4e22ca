package com.naver.ads.tracking

import com.naver.ads.video.vast.ResolvedCompanion
import tracking.CompanionAd

// Written from its callers: the VAST CompanionAds element that com.naver.ads.internal.video.CompanionAdsImpl parses.
interface CompanionAds {
    val required: ResolvedCompanion.Required?
    val companions: List<CompanionAd>
}
