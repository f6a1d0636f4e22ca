package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import tracking.VastEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Tracking extends Parcelable {

    @NotNull VastEvent getEvent();

    @NotNull String getUrl();

    /**
     * Offset is kept as text and may be null; event and URL are always present.
     */
    @Nullable String getOffset();
}
