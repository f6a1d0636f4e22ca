package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import org.jetbrains.annotations.Nullable;

/**
 * Every field is nullable, including the URI, so a caption file may have nothing to load.
 */
public interface ClosedCaptionFile extends Parcelable {

    @Nullable String getUri();

    @Nullable String getLanguage();

    @Nullable String getType();
}
