/*
 * Callbacks a simple native ad adapter uses to report to the SDK: load success with its
 * NativeSimpleApi, load and start errors, impression, click, render, mute and expandable-ad
 * events, each naming the reporting adapter.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.ExpandableAdEvent;
import com.naver.gfpsdk.GfpError;

import androidx.annotation.NonNull;

public interface NativeSimpleAdapterListener {

    void onAdLoaded(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter,
            @NonNull NativeSimpleApi nativeAd);

    void onAdImpression(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter);

    void onAdClicked(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter);

    void onLoadError(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter,
            @NonNull GfpError gfpError);

    void onStartError(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter,
            @NonNull GfpError gfpError);

    void onAdRendered(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter);

    void onAdMuted(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter);

    /**
     * Reports an ExpandableAdEvent raised by the ad; unlike the full native listener, this one has
     * no slot-click callback.
     */
    void onExpandableAdEvent(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter, @NonNull ExpandableAdEvent event);
}
