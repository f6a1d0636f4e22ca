package com.naver.ads.video.vast;

import android.os.Parcelable;

import render.CreativeBase;
import render.ResponseDataHandler;

import ads.vast.model.VastResources;

import org.jetbrains.annotations.Nullable;

/**
 * 비디오 영역에서 표시되는 Icon 정보.
 */
public interface ResolvedIcon extends CreativeBase, VastResources, ResponseDataHandler, Parcelable {

    @Nullable
    String getApiFramework();

    /**
     * Offset and duration are primitive longs and always return a number, while width and height
     * may be null.
     */
    long getOffset();

    long getDuration();

    @Nullable Integer getWidth();

    @Nullable Integer getHeight();

    /**
     * Positions are strings, not numbers, so they can hold non-numeric values.
     */
    @Nullable String getXPosition();

    @Nullable String getYPosition();

    @Nullable String getProgram();
}
