/*
 * Parcelable ad category pairing a non-null authority with a category code that may be null.
 */
package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Category extends Parcelable {

    @NotNull String getAuthority();

    @Nullable String getCategoryCode();
}
