package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import tracking.DeliveryType;
import tracking.MediaType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaFile extends Parcelable {
    @Nullable String getId();

    /**
     * URI, type and media type are non-null; the id is optional.
     */
    @NotNull String getUri();

    @NotNull String getType();

    /**
     * Bitrate, width and height are primitive ints that always return a number, while min and max
     * bitrate may be null.
     */
    int getBitrate();

    @Nullable Integer getMinBitrate();

    @Nullable Integer getMaxBitrate();

    int getWidth();

    int getHeight();

    @Nullable Boolean getScalable();

    @Nullable Boolean getMaintainAspectRatio();

    @Nullable Integer getFileSize();

    @Nullable String getCodec();

    @Nullable DeliveryType getDelivery();

    @Nullable String getApiFramework();

    @NotNull MediaType getMediaType();
}
