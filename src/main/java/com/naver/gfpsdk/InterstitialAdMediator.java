/*
 * Drives interstitial mediation: once an adapter is chosen, onAdapterLoaded wraps it with the
 * mutable param and the manager callback, stores it in the inherited adSlot and loads it, and the
 * show and status methods later query whatever adapter that slot holds. Pick failures and show
 * failures are reported through the callback, which releaseResources2 clears; every other use
 * checks it for null, while onAdapterLoaded asserts it.
 */
package com.naver.gfpsdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.core.Assertions;
import ads.loader.AdException;
import com.naver.ads.NasLogger;
import com.naver.gfpsdk.internal.mediation.InterstitialAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.ProductType;
import com.naver.gfpsdk.mediation.GfpInterstitialAdAdapter;

/**
 * AdMediator for interstitial ad.
 */
public final class InterstitialAdMediator extends AdMediator<GfpInterstitialAdAdapter, InterstitialAdMutableParam> {
    public static final String TAG = "InterstitialAdMediator";

    @Nullable
    public InterstitialAdManagerBase callback;

    /**
     * Constructor for InterstitialAdMediator
     *
     * @param context    Context. Not null.
     * @param adParam    AdParam which contains ad request information. Not null.
     * @param callback   InterstitialAdManagerBase object which receives the ad events
     */
    public InterstitialAdMediator(@NonNull Context context, @NonNull AdParam adParam, @NonNull InterstitialAdManagerBase callback) {
        super(context, adParam, false);
        this.callback = callback;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.INTERSTITIAL;
    }

    @Override
    public long getTimeOffsetMillis() {
        // A positive callback timestamp wins; otherwise the SDK default applies, e.g. 5000 returns
        // 5000 while 0, a negative value or a missing callback returns
        // getDefaultTimeOffsetMillis().
        long timestamp = callback != null ? callback.getTimestamp() : -1L;

        if (timestamp > 0L) {
            return timestamp;
        }

        return GfpSdk.getSdkProperties().getDefaultTimeOffsetMillis();
    }

    @Override
    public boolean isInstreamVideo() {
        // Uses the same positive-timestamp test as getTimeOffsetMillis.
        return callback != null && callback.getTimestamp() > 0L;
    }

    public boolean isAdInvalidated() {
        // The instanceof check is also false for a null adapter, so an empty or released slot
        // reads as not invalidated.
        return adSlot.getAdAdapter() instanceof GfpInterstitialAdAdapter &&
                ((GfpInterstitialAdAdapter)adSlot.getAdAdapter()).isAdInvalidated();
    }

    public boolean isLoaded() {
        return adSlot.getAdAdapter() instanceof GfpInterstitialAdAdapter &&
                ((GfpInterstitialAdAdapter)adSlot.getAdAdapter()).isLoaded();
    }

    public boolean showAd(@NonNull Activity activity) {
        // An empty slot or a non-interstitial adapter returns false without reporting anything.
        if (!(adSlot.getAdAdapter() instanceof GfpInterstitialAdAdapter)) {
            return false;
        }

        try {
            return ((GfpInterstitialAdAdapter)adSlot.getAdAdapter()).showAd(activity);
        } catch (Exception e) {
            // A throwing showAd is turned into a rendering error for the callback, or only logged
            // once the callback is gone; either way the method falls through to false.
            if (callback != null) {
                callback.notifyShowFailed(GfpError.create(
                        AdErrorType.INTERSTITIAL_RENDERING_ERROR,
                        "GFP_FAILED_TO_RENDER_INTERSTITIAL_AD",
                        e.getMessage(),
                        AdStat.ERROR));
            } else {
                NasLogger.error(TAG, "Failed to show interstitial ad." +
                        " Because the InterstitialAdManager is null," +
                        " error is not passed to the callback and are only logged");
            }
        }

        return false;
    }

    @Override
    public void onAdapterLoaded(@NonNull GfpInterstitialAdAdapter adapter) {
        // Replacing the slot's holder destroys any earlier one; load then attaches the new
        // wrapper, which issues requestAd.
        adSlot.setAdAdapter(new InterstitialAdListenerAdapter(
                adapter,
                Assertions.notNull(mutableParam),
                Assertions.notNull(callback)));
        adSlot.load();
    }

    @Override
    public void onAdAdapterPicked(@NonNull AdException e) {
        // do nothing
    }

    @Override
    public void onAdPickFailed(@NonNull GfpError error) {
        NasLogger.warn(TAG, "onFailed: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (callback != null) {
            callback.notifyLoadFailed(error);
        }
    }

    @Override
    public void releaseResources2() {
        super.releaseResources2();
        callback = null;
    }
}
