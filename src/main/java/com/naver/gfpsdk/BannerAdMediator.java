/*
 * Mediates banner ad requests for a single banner view. When an adapter is loaded, it wraps the
 * adapter in a BannerAdListenerWrapper with the current mutable parameters and the view, then
 * loads the ad slot. Pick failures are logged and sent to the view. The view also sets the request
 * timeout until resources are released.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.internal.mediation.BannerAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.ProductType;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

import app.ads.core.Assertions;
import ads.loader.AdException;

public final class BannerAdMediator extends AdMediator<GfpBannerAdAdapter, BannerAdMutableParam> {
    public static final String TAG = "BannerAdMediator";

    @Nullable
    public BannerAdViewBase bannerView;

    public BannerAdMediator(
            @NonNull Context context,
            @NonNull AdParam adParam,
            @NonNull BannerAdViewBase bannerAdView) {
        super(context, adParam, false);
        this.bannerView = bannerAdView;
    }

    @Override
    public void onAdapterLoaded(@NonNull GfpBannerAdAdapter adapter) {
        // Both mutableParam and bannerView pass through Assertions.checkNotNull, so this path
        // expects both to be set and not yet cleared by releaseResources2.
        adSlot.setAdAdapter(
                new BannerAdListenerWrapper(
                        adapter,
                        Assertions.checkNotNull(mutableParam),
                        Assertions.checkNotNull(bannerView)));
        adSlot.load();
    }

    @Override
    public void onAdAdapterPicked(@NonNull AdException exception) {
        // no-op
    }

    @Override
    public void onAdPickFailed(@NonNull GfpError gfpError) {
        NasLogger.warn(TAG, "onFailed: code[%d] subCode[%s] message[%s]",
                gfpError.getErrorCode(), gfpError.getErrorSubCode(), gfpError.getErrorMessage());

        if (bannerView != null) {
            bannerView.notifyLoadFailed(gfpError);
        }
    }

    @Override
    public void releaseResources2() {
        super.releaseResources2();
        bannerView = null;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.BANNER;
    }

    @Override
    public long getTimeOffsetMillis() {
        // A positive view timeout wins. A null view (-1), or a zero or negative timeout, falls
        // back to the SDK banner timeout; for example, 0 gives getBannerAdRequestTimeoutMillis().
        long timeoutMillis = bannerView != null ? bannerView.getTimeoutMillis() : -1;
        if (timeoutMillis > 0) {
            return timeoutMillis;
        }
        return GfpSdk.getSdkProperties().getBannerAdRequestTimeoutMillis();
    }

    @Override
    public boolean isInstreamVideo() {
        // True exactly when getTimeOffsetMillis uses the view's own timeout rather than the SDK
        // default.
        return bannerView != null && bannerView.getTimeoutMillis() > 0;
    }
}
