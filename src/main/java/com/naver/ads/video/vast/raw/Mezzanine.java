package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import tracking.DeliveryType;
import tracking.MediaType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Mezzanine extends Parcelable {

    @Nullable String getId();

    /**
     * Unlike MediaFile, the URI here may be null while delivery is required.
     */
    @Nullable String getUri();

    @NotNull DeliveryType getDelivery();

    @NotNull String getType();

    int getWidth();

    int getHeight();

    @Nullable Integer getFileSize();

    @Nullable String getCodec();

    @NotNull MediaType getMediaType();
}
