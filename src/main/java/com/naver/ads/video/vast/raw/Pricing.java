package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Currency and model are required; the price may be null and is kept as text.
 */
public interface Pricing extends Parcelable {

    @NotNull String getCurrency();

    @NotNull String getModel();

    @Nullable String getPrice();
}
