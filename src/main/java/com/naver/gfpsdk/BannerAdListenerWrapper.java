/*
 * Connects a banner adapter to a banner view and an adapter-processor listener. Attaching requests
 * an ad with the stored mutable parameters and makes this wrapper the adapter's callback. Each
 * callback updates the banner view first and then forwards an event to the listener if one is set.
 * Destroy empties the view.
 */
package com.naver.gfpsdk;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.internal.mediation.BannerAdMutableParam;
import com.naver.gfpsdk.mediation.BannerAdapterListener;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

import java.util.Map;

import app.ads.core.ViewDisposer;

public final class BannerAdListenerWrapper extends AdAdapterHolder<GfpBannerAdAdapter>
        implements BannerAdapterListener {

    @NonNull
    public final BannerAdMutableParam bannerMutableParam;
    @NonNull
    public final BannerAdViewBase bannerView;

    public BannerAdListenerWrapper(
            @NonNull GfpBannerAdAdapter adapter,
            @NonNull BannerAdMutableParam bannerMutableParam,
            @NonNull BannerAdViewBase bannerView) {
        super(adapter);
        this.bannerMutableParam = bannerMutableParam;
        this.bannerView = bannerView;
    }

    @Override
    public void destroy() {
        // Runs the base teardown first, then clears focus and removes every child view, including
        // any ad view added in onAdLoaded.
        super.destroy();
        bannerView.clearFocus();
        bannerView.removeAllViews();
    }

    @Override
    public void attach(@NonNull AdapterProcessorListener listener, @NonNull String tag) {
        super.attach(listener, tag);
        adapter.requestAd(bannerMutableParam, this);
    }

    @Override
    public void onAdClicked(@NonNull GfpBannerAdAdapter adapter) {
        bannerView.notifyAdClicked();
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(@NonNull GfpBannerAdAdapter adapter) {
        bannerView.notifyAdImpression();
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpBannerAdAdapter adapter, @NonNull View view,
            @Nullable AdSize2 adSize2) {
        // The steps run in this order: the view goes through ViewDisposer.dispose, then the banner
        // is centred and the view added. The listener gets the banner view as ready only after the
        // size and load notices.
        ViewDisposer.dispose(view);

        this.bannerView.setGravity(Gravity.CENTER);
        this.bannerView.clearFocus();
        this.bannerView.addView(view);
        this.bannerView.notifyBannerSizeChanged(adSize2);
        this.bannerView.notifyAdLoaded();
        if (listener != null) {
            listener.onAdViewReady(bannerView);
        }
    }

    @Override
    public void onAdMetaChanged(@NonNull GfpBannerAdAdapter adapter,
            @NonNull Map<String, String> meta) {
        bannerView.notifyAdEvent(meta);
        if (listener != null) {
            listener.onAdMetaChanged(meta);
        }
    }

    @Override
    public void onAdMuted(@NonNull GfpBannerAdAdapter adapter) {
        // A mute from the adapter reaches the view through notifyAdExpanded and the listener as
        // onAdMuted.
        bannerView.notifyAdExpanded();
        if (listener != null) {
            listener.onAdMuted();
        }
    }

    @Override
    public void onAdRendered(@NonNull GfpBannerAdAdapter adapter) {
        // A render callback reaches the view as notifyAdCollapsed and the listener as
        // onAdDestroyed.
        bannerView.notifyAdCollapsed();
        if (listener != null) {
            listener.onAdDestroyed();
        }
    }

    @Override
    public void onAdSizeChanged(@NonNull GfpBannerAdAdapter adapter,
            AdSize2 adSize) {
        // Size changes are applied to the view, then passed to the listener's onAdLoaded with the
        // same size.
        this.bannerView.applyBannerSize(adSize);
        if (listener != null) {
            listener.onAdLoaded(adSize);
        }
    }

    @Override
    public void onLoadError(@NonNull GfpBannerAdAdapter adapter, @NonNull GfpError error) {
        // Load errors go only to the listener and the view is not told, unlike start errors below.
        if (listener != null) {
            listener.onAdLoadFailed(error);
        }
    }

    @Override
    public void onStartError(@NonNull GfpBannerAdAdapter adapter, @NonNull GfpError error) {
        bannerView.notifyAdError(error);
        if (listener != null) {
            listener.onAdError(error);
        }
    }
}
