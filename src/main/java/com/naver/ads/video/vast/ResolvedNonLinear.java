package com.naver.ads.video.vast;

import render.CreativeBase;

import ads.vast.model.VastResources;

import org.jetbrains.annotations.Nullable;

/**
 * VAST NonLinear creative 에 대한 SDK 내부 표현.
 */
public interface ResolvedNonLinear extends ResolvedCreative, CreativeBase, VastResources {

    /** NonLinear 의 최소 재생 시간. */
    long getMinSuggestedDuration();

    /**
     * Sizes and flags are boxed and nullable, so unset stays distinct from zero or false; only the
     * duration is primitive.
     */
    @Nullable Integer getWidth();

    @Nullable Integer getHeight();

    @Nullable Integer getExpandedWidth();

    @Nullable Integer getExpandedHeight();

    @Nullable Boolean getScalable();

    @Nullable Boolean getMaintainAspectRatio();
}
