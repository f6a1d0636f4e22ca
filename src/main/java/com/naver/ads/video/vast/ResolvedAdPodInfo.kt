package com.naver.ads.video.vast

import android.os.Parcelable

/**
 * Written from its callers (ResolvedAdPodInfoImpl, the video players): where a resolved ad stands
 * in its pod (1-based position of the total) and the time offset at which the pod plays.
 */
interface ResolvedAdPodInfo : Parcelable {
    val adPosition: Int

    val totalAds: Int

    val timeOffsetMillis: Long
}
