/*
 * A VAST ad as the SDK holds it once it is resolved: its VAST fields, its pod position and its
 * creatives, all parcelable and carrying impression and event tracking.
 */
package com.naver.ads.video.vast

import android.os.Parcelable

import com.naver.ads.video.vast.raw.AdSystem
import com.naver.ads.video.vast.raw.Advertiser
import com.naver.ads.video.vast.raw.Category
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Pricing
import com.naver.ads.video.vast.raw.Verification
import com.naver.ads.video.vast.raw.ViewableImpression

import ads.render.TrackingProvider
import render.ImpressionTrackable

import tracking.MediaKind

/**
 * SDK 내부에서 사용하는 Ad 정보.
 */
interface ResolvedAd : ImpressionTrackable, Parcelable, TrackingProvider {
    val id: String?

    val sequence: Int?

    val adType: MediaKind

    val expires: Int?

    val fallbackOnNoAd: Boolean?

    val blockedAdCategories: List<String>

    val survey: String?

    /**
     * Wrapper AD 설정값에 따라 파생된 하위 AD 를 모두 포함하는 여부.
     */
    val allowMultipleAds: Boolean

    val followAdditionalWrappers: Boolean

    val adChoices: ResolvedAdChoices?

    val categories: List<Category>

    val advertiser: Advertiser?

    val pricing: Pricing?

    val extensions: List<Extension>

    val adServingId: String?

    val adVerifications: List<Verification>

    val viewableImpression: ViewableImpression?

    val adTitle: String?

    val description: String?

    val adSystem: AdSystem?

    val errorUrlTemplates: List<String>

    /**
     * Non-null, unlike most fields here, so every resolved ad has a pod position.
     */
    val adPodInfo: ResolvedAdPodInfo

    /**
     * The ad's creatives. ResolvedAdDelegate.WithCreatives wraps an ad to change only this list
     * and keeps every other field.
     */
    val creatives: List<ResolvedCreative>
}
