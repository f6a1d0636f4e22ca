package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creative type is required; the content may be null.
 */
public interface StaticResource extends Parcelable {

    @NotNull String getCreativeType();

    @Nullable String getContent();
}
