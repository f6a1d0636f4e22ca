package com.naver.ads.video.vast

import render.CreativeBase

import ads.vast.model.VastResources

/**
 * VAST NonLinear creative 에 대한 SDK 내부 표현.
 */
interface ResolvedNonLinear : ResolvedCreative, CreativeBase, VastResources {

    /** NonLinear 의 최소 재생 시간. */
    val minSuggestedDuration: Long

    /**
     * Sizes and flags are boxed and nullable, so unset stays distinct from zero or false; only the
     * duration is primitive.
     */
    val width: Int?

    val height: Int?

    val expandedWidth: Int?

    val expandedHeight: Int?

    val scalable: Boolean?

    val maintainAspectRatio: Boolean?
}
