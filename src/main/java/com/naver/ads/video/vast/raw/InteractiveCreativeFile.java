package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import org.jetbrains.annotations.Nullable;

/**
 * Every field is nullable, including the URI and the variable-duration flag.
 */
public interface InteractiveCreativeFile extends Parcelable {

    @Nullable String getType();

    @Nullable String getApiFramework();

    @Nullable String getUri();

    @Nullable Boolean getVariableDuration();
}
