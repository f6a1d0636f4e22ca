/*
 * Reads the stored load timeout, which falls back to 8000 only when the request has no extra
 * bundle; a bundle that lacks the key yields Bundle's default of 0.
 */
@file:JvmName("MediaExtensionVideoAdsRequestFactoryKt")

package com.naver.gfpsdk.internal.mediation.nda

import com.naver.ads.video.VideoAdsRequest

internal val VideoAdsRequest.videoLoadTimeout: Long
    get() = extra?.getLong("video_load_timeout")
        ?: 8000L
