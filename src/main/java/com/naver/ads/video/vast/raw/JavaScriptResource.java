package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The API framework is required, yet the URI may be null.
 */
public interface JavaScriptResource extends Parcelable {

    @NotNull String getApiFramework();

    @Nullable Boolean getBrowserOptional();

    @Nullable String getUri();
}
