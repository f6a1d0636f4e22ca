package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Each outcome list is non-null, so an outcome with no entries is an empty list.
 */
public interface ViewableImpression extends Parcelable {

    @NotNull List<String> getViewable();

    @NotNull List<String> getNotViewable();

    @NotNull List<String> getViewUndetermined();
}
