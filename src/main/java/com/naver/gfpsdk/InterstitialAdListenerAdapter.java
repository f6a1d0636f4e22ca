/*
 * Wraps an interstitial adapter: attaching registers the processor listener and starts the ad
 * request with this object as the adapter's listener. Each adapter callback is forwarded to the
 * InterstitialAdManagerBase callback, to the processor listener, or to both, and when both are
 * notified the callback always goes first.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.mediation.InterstitialAdMutableParam;
import com.naver.gfpsdk.mediation.GfpInterstitialAdAdapter;
import com.naver.gfpsdk.mediation.InterstitialAdapterListener;

public final class InterstitialAdListenerAdapter extends AdAdapterHolder<GfpInterstitialAdAdapter> implements InterstitialAdapterListener {
    @NonNull
    public final InterstitialAdMutableParam mutableParam;

    @NonNull
    public final InterstitialAdManagerBase callback;


    public InterstitialAdListenerAdapter(@NonNull GfpInterstitialAdAdapter adapter, @NonNull InterstitialAdMutableParam mutableParam, @NonNull InterstitialAdManagerBase callback) {
        super(adapter);
        this.mutableParam = mutableParam;
        this.callback = callback;
    }

    /**
     * Listener를 attach한 뒤 Adapter에 광고를 요청한다.
     */
    @Override
    public void attach(@NonNull AdapterProcessorListener listener, @NonNull String eventTarget) {
        // Runs before requestAd so the processor listener is registered before the adapter is
        // asked for an ad.
        super.attach(listener, eventTarget);
        adapter.requestAd(mutableParam, this);
    }

    @Override
    public void onAdClicked(@NonNull GfpInterstitialAdAdapter adapter) {
        callback.notifyAdClicked();
        if (listener != null) {
            listener.onAdClicked();
         }
    }

    @Override
    public void onAdClosed(@NonNull GfpInterstitialAdAdapter adapter) {
        // Close and start events only reach the manager callback; the processor listener hears
        // nothing of them.
        callback.notifyAdDismissed();
    }

    @Override
    public void onAdLoaded(@NonNull GfpInterstitialAdAdapter adapter) {
        callback.notifyLoaded();
        if (listener != null) {
            // The listener receives the manager callback itself as the ready ad.
            listener.onAdViewReady(callback);
        }
    }

    @Override
    public void onAdStarted(@NonNull GfpInterstitialAdAdapter adapter) {
        callback.notifyAdImpression();
    }

    @Override
    public void onAdFailedToLoad(@NonNull GfpInterstitialAdAdapter adapter, @NonNull GfpError error) {
        // A load failure goes only to the processor listener, not to the manager callback.
        if (listener != null) {
            listener.onAdLoadFailed(error);
        }
    }

    @Override
    public void onAdFailedToShow(@NonNull GfpInterstitialAdAdapter adapter, @NonNull GfpError error) {
        callback.notifyShowFailed(error);
        if (listener != null) {
            listener.onAdError(error);
        }
    }
}
