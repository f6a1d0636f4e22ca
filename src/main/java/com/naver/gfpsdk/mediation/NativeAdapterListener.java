package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.GfpError;

import androidx.annotation.NonNull;

/**
 * Callbacks from a native adapter to the SDK. Each one carries the adapter that raised it, so a
 * single listener can tell its sources apart.
 */
public interface NativeAdapterListener {

    /**
     * This must be called when the native ad is loaded successfully from the ad network.
     */
    void onAdLoaded(@NonNull GfpNativeAdAdapter nativeAdapter, @NonNull NativeNormalApi nativeAd);

    /**
     * Raised when the ad network reports an impression. This is separate from onAdRendered, which
     * only signals that the assets are ready.
     */
    void onAdImpression(@NonNull GfpNativeAdAdapter nativeAdapter);

    /**
     * The callback tells that the ad network notified that the user has clicked the native ad.
     */
    void onAdClicked(@NonNull GfpNativeAdAdapter nativeAdapter);

    /**
     * This must be called if it fails to fetch the native ad for some reason from the ad network.
     */
    void onLoadError(@NonNull GfpNativeAdAdapter nativeAdapter, @NonNull GfpError gfpError);

    /**
     * The callback should be called if it's failed to start the ad despite the ad load was successful.
     */
    void onStartError(@NonNull GfpNativeAdAdapter nativeAdapter, @NonNull GfpError gfpError);

    /**
     * The callback should be called when the native ad assets are all ready for creating a view.
     */
    void onAdRendered(@NonNull GfpNativeAdAdapter nativeAdapter);

    void onAdMuted(@NonNull GfpNativeAdAdapter nativeAdapter);

    /**
     * Tells which slot of the native ad was clicked.
     *
     * @param slotIndex index of the clicked slot
     */
    void onAdSlotClicked(@NonNull GfpNativeAdAdapter nativeAdapter, final int slotIndex);

}
