package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

/**
 * Every field is non-null, unlike most other raw models here.
 */
public interface UniversalAdId extends Parcelable {

    @NotNull String getIdRegistry();

    @NotNull String getIdValue();

    @NotNull String getValue();
}
