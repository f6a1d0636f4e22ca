/*
 * Parcelable verification entry exposing a vendor, a JavaScriptResource, verification parameters
 * and a not-executed URL, each of which may be null.
 */
package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import org.jetbrains.annotations.Nullable;

public interface Verification extends Parcelable {

    @Nullable String getVendor();

    @Nullable JavaScriptResource getJavaScriptResource();

    @Nullable String getVerificationParameters();

    @Nullable String getVerificationNotExecutedUrl();
}
