/*
 * Connects a native adapter to a native ad delegate and an adapter-processor listener. Attaching
 * asks the adapter for an ad with the stored parameters and preload flag. When an ad loads, its
 * API is stored on the delegate, which is then reported ready. All other adapter callbacks are
 * only forwarded to the listener and are dropped while it is null.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.mediation.NativeAdMutableParam;
import com.naver.gfpsdk.mediation.GfpNativeAdAdapter;
import com.naver.gfpsdk.mediation.NativeAdapterListener;
import com.naver.gfpsdk.mediation.NativeNormalApi;

public final class NativeAdListenerWrapper extends AdAdapterHolder<GfpNativeAdAdapter>
        implements NativeAdapterListener {

    @NonNull
    public final NativeAdDelegate nativeMediator;
    @NonNull
    public final NativeAdMutableParam mutableParam;
    /**
     * Passed unchanged to requestAd as its third argument.
     */
    public final boolean preload;

    public NativeAdListenerWrapper(
            @NonNull GfpNativeAdAdapter nativeAdapter,
            @NonNull NativeAdMutableParam mutableParam,
            @NonNull NativeAdDelegate nativeMediator,
            boolean preload) {
        super(nativeAdapter);
        this.mutableParam = mutableParam;
        this.nativeMediator = nativeMediator;
        this.preload = preload;
    }

    @Override
    public void attach(@NonNull AdapterProcessorListener listener, @NonNull String tag) {
        super.attach(listener, tag);
        adapter.requestAd(mutableParam, this, preload);
    }

    @Override
    public void onAdClicked(@NonNull GfpNativeAdAdapter adapter) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(@NonNull GfpNativeAdAdapter adapter) {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpNativeAdAdapter adapter, @NonNull NativeNormalApi api) {
        // The delegate gets the API before it is handed to the listener, so it is already
        // populated when onAdViewReady sees it.
        nativeMediator.setNativeApi(api);
        if (listener != null) {
            listener.onAdViewReady(nativeMediator);
        }
    }

    @Override
    public void onAdMuted(@NonNull GfpNativeAdAdapter adapter) {
        if (listener != null) {
            listener.onAdMuted();
        }
    }

    @Override
    public void onAdRendered(@NonNull GfpNativeAdAdapter adapter) {
        // A render callback is forwarded as the listener's onAdDestroyed.
        if (listener != null) {
            listener.onAdDestroyed();
        }
    }

    @Override
    public void onAdSlotClicked(@NonNull GfpNativeAdAdapter adapter, int progressSeconds) {
        // The adapter's slot-click callback carries a seconds value that is forwarded as
        // onVideoProgress.
        if (listener != null) {
            listener.onVideoProgress(progressSeconds);
        }
    }

    @Override
    public void onLoadError(@NonNull GfpNativeAdAdapter adapter, @NonNull GfpError error) {
        if (listener != null) {
            listener.onAdLoadFailed(error);
        }
    }

    @Override
    public void onStartError(@NonNull GfpNativeAdAdapter adapter, @NonNull GfpError error) {
        if (listener != null) {
            listener.onAdError(error);
        }
    }
}
