/*
 * Holds one combined adapter and turns its callbacks into AdapterProcessorListener events. attach
 * registers the listener and then starts the adapter's request with the mutable param, with this
 * object as the adapter's callback. Load results are reported as ready through either the
 * container or the native binder, while errors, clicks and impressions are passed straight
 * through. Each callback reads the listener once and does nothing when none is set, and destroy
 * also empties the container.
 */
package com.naver.gfpsdk;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.core.ViewDisposer;
import com.naver.gfpsdk.internal.mediation.UnifiedAdMutableParam;
import com.naver.gfpsdk.mediation.CombinedAdapterListener;
import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter;
import com.naver.gfpsdk.mediation.NativeNormalApi;

/**
 * Bridges a combined adapter's callbacks to the attached AdapterProcessorListener. A loaded view is placed
 * in container, and a native result goes to nativeBinder.
 */
public class CombinedAdViewListener extends AdAdapterHolder<GfpCombinedAdAdapter> implements CombinedAdapterListener {

    /**
     * Receives the adapter's view on a view load; cleared by destroy.
     */
    @NonNull
    public final BannerAdViewBase container;

    /**
     * Handed unchanged to the adapter on attach.
     */
    @NonNull
    public final UnifiedAdMutableParam mutableParam;

    @NonNull
    public final NativeAdDelegate nativeBinder;

    public CombinedAdViewListener(@NonNull GfpCombinedAdAdapter adAdapter,
                                  @NonNull UnifiedAdMutableParam mutableParam,
                                  @NonNull BannerAdViewBase container,
                                  @NonNull NativeAdDelegate nativeBinder) {
        super(adAdapter);
        this.mutableParam = mutableParam;
        this.container = container;
        this.nativeBinder = nativeBinder;
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Removing the views after the holder's own teardown keeps the ad view out of the layout
        // once destroyed.
        container.removeAllViews();
    }

    @Override
    public void attach(@NonNull AdapterProcessorListener listener, @NonNull String adUnitId) {
        // Attaching first means callbacks raised while requestAd runs can already reach the
        // listener.
        super.attach(listener, adUnitId);
        adapter.requestAd(mutableParam, this);
    }


    @Override
    public void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter, @NonNull View adView, @Nullable AdSize2 adSize) {
        // An Android view can have only one parent, so addView would throw if the adapter's view
        // were still attached elsewhere.
        ViewDisposer.detachFromParent(adView);
        // Centers an ad view smaller than the container.
        container.setGravity(Gravity.CENTER);
        container.addView(adView);
        // Copying the field to a local keeps the null check and the call on the same reference.
        AdapterProcessorListener listener = this.listener;
        if (listener != null) {
            listener.onAdViewReady(container);
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter, @NonNull NativeNormalApi api) {
        // The api is set before notifying, so the listener receives a binder that already holds
        // the native ad.
        this.nativeBinder.setNativeApi(api);

        AdapterProcessorListener listener = this.listener;
        if (listener != null) {
            listener.onAdViewReady(this.nativeBinder);
        }
    }

    @Override
    public void onLoadError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError adError) {
        AdapterProcessorListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoadFailed(adError);
        }
    }

    @Override
    public void onAdRendered(@NonNull GfpCombinedAdAdapter adapter) {
        AdapterProcessorListener listener = this.listener;
        if (listener != null) {
            listener.onAdDestroyed();
        }
    }


    @Override
    public void onAdClicked(@NonNull GfpCombinedAdAdapter adapter) {
        AdapterProcessorListener listener = this.listener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(@NonNull GfpCombinedAdAdapter adapter) {
        AdapterProcessorListener listener = this.listener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public void onStartError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError adError) {
        AdapterProcessorListener listener = this.listener;
        if (listener != null) {
            listener.onAdError(adError);
        }
    }

}
