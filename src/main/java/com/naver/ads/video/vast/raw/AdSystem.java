package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import org.jetbrains.annotations.Nullable;

/**
 * Both the server name and the version may be missing.
 */
public interface AdSystem extends Parcelable {

    @Nullable String getAdServerName();

    @Nullable String getVersion();
}
