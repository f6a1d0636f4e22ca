/*
 * Parcelable, read-only advertiser record whose id and name may each be null.
 */
package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import org.jetbrains.annotations.Nullable;

public interface Advertiser extends Parcelable {

    @Nullable String getId();

    @Nullable String getName();
}
