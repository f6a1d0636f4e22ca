/*
 * Parcelable root type for ad request sources, which VideoAdsRequest writes into its parcel.
 */
package com.naver.ads.video

import android.os.Parcelable

/**
 * Sealed, so subclasses such as VastRequestSource must live in this package and module.
 */
sealed class VideoAdsRequestSource : Parcelable
