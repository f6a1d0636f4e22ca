/*
 * Drives one interstitial ad through its lifecycle. Each load goes through createAdRequest, which
 * refuses to run after destroy and releases the previous InterstitialAdMediator. It then marks the
 * state LOADING and builds a new mediator that is given this manager; show and loadWithResponse
 * start the request on that mediator. The notify methods record the outcome and forward it to the
 * listener, and setListener replays a load that has finished. Queries are passed to the current
 * mediator and return null or false when there is none.
 */
package com.naver.gfpsdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.internal.mediation.InterstitialAdMutableParam;
import com.naver.gfpsdk.internal.mediation.Providers;
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse;

import app.ads.core.Assertions;
import app.ads.core.ClickHandler;

public class InterstitialAdManagerBase extends InterstitialAd {
    public static final String LOG_TAG = "GfpInterstitialAdManagerBase";
    /**
     * Null before the first load, and again after release or destroy; the delegating getters fall
     * back to null or false then.
     */
    @androidx.annotation.VisibleForTesting
    public InterstitialAdMediator adapter;
    public final Context context;
    @androidx.annotation.VisibleForTesting
    public ThemeOptions requestParam;
    /**
     * Passed into the request parameters of each new load.
     */
    public ClickHandler extras = null;
    /**
     * IDLE at start; createAdRequest sets LOADING, notifyLoaded sets LOADED, notifyLoadFailed sets
     * ERROR, and destroy sets DESTROYED.
     */
    @androidx.annotation.VisibleForTesting
    public AdInstance.LoadState state = AdInstance.LoadState.IDLE;
    /**
     * Kept so setListener can replay the failure; a new load does not clear it.
     */
    @androidx.annotation.VisibleForTesting
    public GfpError error = null;
    @androidx.annotation.VisibleForTesting
    public long timestamp = 0;
    public AdParam adParam;

    @androidx.annotation.VisibleForTesting
    public AdEventAdapter listener = null;

    public InterstitialAdManagerBase(@NonNull Context context, @NonNull AdParam adParam) {
        // Only the application context is kept, so the manager never holds on to an Activity.
        this.context = context.getApplicationContext();
        this.adParam = adParam;
    }

    @Override
    public synchronized void show() {
        InterstitialAdMutableParam createAdRequest = createAdRequest();
        this.adapter.requestAds(Providers.interstitialAdapterClasses, createAdRequest);
    }

    @Override
    public void destroy() {
        // Clearing the listener first means the notify methods find no listener, so no callback
        // reaches the caller after destroy.
        this.listener = null;
        release();
        // Set last; from here on createAdRequest fails its state check, so neither show nor
        // loadWithResponse can start another load.
        this.state = AdInstance.LoadState.DESTROYED;
    }

    @Override
    public boolean isLoaded() {
        InterstitialAdMediator interstitialAdMediator = this.adapter;
        if (interstitialAdMediator != null) {
            return interstitialAdMediator.isLoaded();
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        InterstitialAdMediator interstitialAdMediator = this.adapter;
        if (interstitialAdMediator != null) {
            return interstitialAdMediator.isAdInvalidated();
        }
        return false;
    }

    @Override
    @Nullable
    public String getAdCallId() {
        AdMediator adMediator = this.adapter;
        if (adMediator != null) {
            return adMediator.getAdUnitId();
        }
        return null;
    }

    @Override
    @Nullable
    public AdContextInfo getAdContextInfo() {
        AdMediator adMediator = this.adapter;
        if (adMediator != null) {
            return adMediator.getAdContextInfo();
        }
        return null;
    }

    @Override
    public AdParam getAdParam() {
        return this.adParam;
    }

    @Override
    public String getAdProviderName() {
        AdMediator adMediator = this.adapter;
        if (adMediator != null) {
            return adMediator.getAdProviderName();
        }
        return null;
    }

    @Override
    public GfpResponseInfo getResponseInfo() {
        AdMediator adMediator = this.adapter;
        if (adMediator != null) {
            return adMediator.getResponseInfo();
        }
        return null;
    }

    @Override
    public boolean canShow(@NonNull Activity activity) {
        InterstitialAdMediator interstitialAdMediator = this.adapter;
        if (interstitialAdMediator != null) {
            return interstitialAdMediator.showAd(activity);
        }
        return false;
    }

    /**
     * Events that arrive while no listener is set are dropped; unlike load results, setListener
     * does not replay them.
     */
    public void notifyAdImpression() {
        AdEventAdapter adEventAdapter = this.listener;
        if (adEventAdapter != null) {
            adEventAdapter.onAdStarted(this);
        }
    }

    public void notifyAdClicked() {
        AdEventAdapter adEventAdapter = this.listener;
        if (adEventAdapter != null) {
            adEventAdapter.onAdClicked(this);
        }
    }

    public void notifyAdDismissed() {
        AdEventAdapter adEventAdapter = this.listener;
        if (adEventAdapter != null) {
            adEventAdapter.onAdClosed(this);
        }
    }

    @androidx.annotation.VisibleForTesting
    public void release() {
        // Once adapter is null, further calls do nothing.
        InterstitialAdMediator interstitialAdMediator = this.adapter;
        if (interstitialAdMediator != null) {
            interstitialAdMediator.releaseResources2();
        }
        this.adapter = null;
    }

    // Replaces any previous mediator and prepares the parameters for a new load.
    public final InterstitialAdMutableParam createAdRequest() {
        // Throws once the state is DESTROYED.
        Assertions.checkState(!isDestroyed(), "Cannot load ad after destroy. (it is no longer available)");
        // Releasing before creating the new mediator keeps at most one mediator alive per manager.
        release();
        this.state = AdInstance.LoadState.LOADING;
        this.adapter = new InterstitialAdMediator(this.context, this.adParam, this);
        // Falls back to default theme options when none were set.
        return new InterstitialAdMutableParam(getRequestParam(), this.extras);
    }

    /**
     * Synchronized with setListener, so a listener set at the same moment gets this failure either
     * live or by replay.
     */
    public synchronized void notifyLoadFailed(GfpError gfpError) {
        this.state = AdInstance.LoadState.ERROR;
        this.error = gfpError;
        NasLogger.w(LOG_TAG, "failedToLoad: code[%d] subCode[%s] message[%s]", gfpError.getErrorCode(), gfpError.getErrorSubCode(), gfpError.getErrorMessage());
        AdEventAdapter adEventAdapter = this.listener;
        if (adEventAdapter != null) {
            adEventAdapter.onAdFailed(this, gfpError);
        }
    }

    /**
     * A show failure is reported but leaves state and error untouched, so setListener never
     * replays it.
     */
    public void notifyShowFailed(GfpError gfpError) {
        NasLogger.w(LOG_TAG, "failedToShow: code[%d] subCode[%s] message[%s]", gfpError.getErrorCode(), gfpError.getErrorSubCode(), gfpError.getErrorMessage());
        AdEventAdapter adEventAdapter = this.listener;
        if (adEventAdapter != null) {
            adEventAdapter.onAdFailed(this, gfpError);
        }
    }

    @NonNull
    public ThemeOptions getRequestParam() {
        // Builds the default only once and caches it for later loads.
        if (this.requestParam == null) {
            this.requestParam = new ThemeOptions.ThemeOptionsBuilder().build();
        }
        return this.requestParam;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Boolean isDestroyed() {
        return this.state == AdInstance.LoadState.DESTROYED;
    }

    /**
     * Hands an already-received ad call response to the new mediator's requestMediation, rather
     * than calling requestAds as show does.
     */
    public void loadWithResponse(AdCallResponse adCallResponse) {
        InterstitialAdMutableParam createAdRequest = createAdRequest();
        this.adapter.requestMediation(adCallResponse, Providers.interstitialAdapterClasses, createAdRequest);
    }

    // Replays the current load result to a newly set listener.
    public synchronized void setListener(AdEventAdapter adEventAdapter) {
        this.listener = adEventAdapter;
        // IDLE, LOADING and DESTROYED replay nothing; the listener waits for the live callback.
        if (adEventAdapter != null) {
            AdInstance.LoadState loadState = this.state;
            if (loadState == AdInstance.LoadState.LOADED) {
                adEventAdapter.onAdLoaded(this);
            } else if (loadState == AdInstance.LoadState.ERROR) {
                GfpError gfpError = this.error;
                if (gfpError != null) {
                    adEventAdapter.onAdFailed(this, gfpError);
                } else {
                    adEventAdapter.onAdFailed(this, GfpError.create(AdErrorType.LOAD_ERROR, "GFP_INTERNAL_ERROR"));
                }
            }
        }
    }

    public void setAdParam(@NonNull AdParam adParam) {
        this.adParam = adParam;
    }

    public void setExtras(ClickHandler clickHandler) {
        this.extras = clickHandler;
    }

    /**
     * The IntRange annotation only guides lint checks; negative values are stored at run time
     * without a check.
     */
    public void setTimestamp(@IntRange(from = 0L) long timestamp) {
        this.timestamp = timestamp;
    }

    public synchronized void notifyLoaded() {
        this.state = AdInstance.LoadState.LOADED;
        AdEventAdapter adEventAdapter = this.listener;
        if (adEventAdapter != null) {
            adEventAdapter.onAdLoaded(this);
        }
    }
}
