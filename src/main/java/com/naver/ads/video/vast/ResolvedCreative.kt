/*
 * A creative of a resolved ad, shared by the linear and non-linear kinds that extend it. It is
 * parcelable and carries its ids, tracking events and extensions.
 */
package com.naver.ads.video.vast

import android.os.Parcelable

import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Tracking
import com.naver.ads.video.vast.raw.UniversalAdId

import render.CreativeBase

/**
 * SDK 내부에서 사용되는 Creative 정보.
 */
interface ResolvedCreative : CreativeBase, Parcelable {
    val id: String?

    val sequence: Int?

    val adId: String?

    val apiFramework: String?

    val universalAdIds: List<UniversalAdId>

    val trackingEvents: List<Tracking>

    val creativeExtensions: List<Extension>
}
