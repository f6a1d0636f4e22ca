/*
 * Manages one rewarded ad through loading, showing and reward verification, handing the ad work to
 * a RewardedAdProcessor that each load creates and that releaseLoader or destroy discards. The
 * load, notify and failure methods update the shared state and forward events to the single
 * registered AdLifecycleListener. Queries such as isReady, show or getAdProviderName return false
 * or null while there is no processor. Server-side verification needs both a reward notification
 * and the LOADED state, and its callback param is handed to the adapter when a load completes.
 */
package com.naver.gfpsdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.core.Assertions;
import app.ads.core.ClickHandler;
import com.naver.ads.NasLogger;
import com.naver.gfpsdk.AdInstance.LoadState;
import com.naver.gfpsdk.internal.mediation.Providers;
import com.naver.gfpsdk.internal.mediation.RewardVerificationListener;
import com.naver.gfpsdk.internal.mediation.RewardedAdMutableParam;
import com.naver.gfpsdk.mediation.GfpRewardedAdAdapter;
import reward.RewardCallbackParam;

public abstract class AbstractRewardedAd extends RewardedAd {
    /**
     * Overwritten with the processor's s2s info on each onAdLoaded that has a processor;
     * hasRewardCallbackParam reports whether it is non-null.
     */
    @androidx.annotation.VisibleForTesting
    public RewardCallbackParam rewardCallbackParam;
    /**
     * Never assigned in this class; load passes whatever value it holds into each request's
     * mutable param.
     */
    public ClickHandler requestInfo;

    public static final String TAG = RewardedAdImpl.class.getSimpleName();

    /**
     * Keeps the application context rather than the caller's, so an Activity passed in is not held
     * for the ad's lifetime.
     */
    public final Context appContext;
    @androidx.annotation.VisibleForTesting
    public RewardedAdOptions rewardParam;
    /**
     * IDLE at first; load sets LOADING, onAdLoaded LOADED, failedToLoad ERROR and destroy
     * DESTROYED.
     */
    public LoadState state = LoadState.IDLE;
    public AdParam adParam;

    /**
     * Kept so a callback registered after a failure can be given the error; a later load does not
     * clear it, and only the next failedToLoad replaces it.
     */
    @androidx.annotation.VisibleForTesting
    public GfpError lastError = null;
    /**
     * Null before the first load and after releaseLoader or destroy, which is when the delegating
     * getters return null or false.
     */
    @androidx.annotation.VisibleForTesting
    public RewardedAdProcessor rewardLoader;

    @androidx.annotation.VisibleForTesting
    public AdLifecycleListener rewardCallback;

    /**
     * Zero by default; setTimeoutMillis declares a non-negative range for it.
     */
    @androidx.annotation.VisibleForTesting
    public long timeoutMillis;

    public AbstractRewardedAd(@NonNull Context context, @NonNull AdParam adParam) {
        this.appContext = context.getApplicationContext();
        this.adParam = adParam;
    }

    /**
     * Load the managed Ad
     */
    @Override
    public synchronized void load() {
        // The check runs before anything changes, so a destroyed ad stays destroyed and is never
        // reloaded.
        Assertions.checkState(!isDestroyed(), "Cannot load ad after destroy. (it is no longer available)");
        // Releases the previous processor's resources and clears readyForVerification before a new
        // request, so an old reward does not carry over into the new load.
        releaseLoader();
        this.state = LoadState.LOADING;
        rewardLoader = new RewardedAdProcessor(appContext, adParam, this);
        // getRewardParam supplies default options when none were set, so the request never carries
        // null options.
        final RewardedAdMutableParam param = new RewardedAdMutableParam(getRewardParam(), requestInfo);
        rewardLoader.requestAds(Providers.rewardedAdapterClasses, param);
    }

    /**
     * Ad의 즉각적인 파괴. 파괴된 이후에는 이 Ad는 사용할 수 없다.
     */
    @Override
    public void destroy() {
        // With the listeners dropped first, later adapter events find no rewardCallback and are
        // ignored.
        this.rewardCallback = null;
        this.verificationListener = null;
        releaseLoader();
        this.state = LoadState.DESTROYED;
    }

    @Override
    public void close() {
        // Null either when no processor exists or when the processor has no adapter; in both cases
        // close only logs a warning.
        GfpRewardedAdAdapter rewardedAdapter = rewardLoader != null ? rewardLoader.getRewardedAdapter() : null;
        if (rewardedAdapter != null) {
            rewardedAdapter.requestToClose();
        } else {
            NasLogger.warn(TAG, "close: current reward callback param is null");
        }
    }

    @Override
    public boolean isReady() {
        if (rewardLoader != null) {
            // A loaded ad that the processor has marked invalidated is not ready.
            return rewardLoader.isAdLoaded() && !rewardLoader.isAdInvalidated();
        }
        return false;
    }

    @Override
    public @Nullable
    String getAdCallId() {
        if (rewardLoader != null) {
            return rewardLoader.getAdUnitId();
        }
        return null;
    }

    @Override
    public @Nullable
    AdContextInfo getAdContextInfo() {
        if (rewardLoader != null) {
            return rewardLoader.getAdContextInfo();
        }
        return null;
    }

    @Override
    public AdParam getAdParam() {
        return adParam;
    }

    @Override
    public String getAdProviderName() {
        if (rewardLoader != null) {
            return rewardLoader.getAdProviderName();
        }
        return null;
    }

    @Override
    public GfpResponseInfo getResponseInfo() {
        if (rewardLoader != null) {
            return rewardLoader.getResponseInfo();
        }
        return null;
    }

    @Override
    public boolean isVerified() {
        if (rewardLoader != null) {
            return rewardLoader.isAdLoaded();
        }
        return false;
    }

    @Override
    public boolean hasRewardCallbackParam() {
        return rewardCallbackParam != null;
    }

    @Override
    public void tryToGetVerifiedAd() {
        // readyForVerification is set by notifyRewarded and cleared by releaseLoader, so
        // verification needs a reward in the current load and a LOADED state.
        if (readyForVerification && state == LoadState.LOADED) {
            GfpRewardedAdAdapter rewardedAdapter = rewardLoader.getRewardedAdapter();
            if (rewardedAdapter != null) {
                rewardedAdapter.requestAdVerification();
            } else {
                NasLogger.warn(TAG, "tryToGetVerifiedAd: current reward callback param is null");
            }
        } else {
            NasLogger.warn(TAG, "Not ready to request server verification");
        }
    }

    /**
     * Ad를 보여준다.
     *
     * @param activity Ad를 띄울 activity
     */
    @Override
    public boolean show(@NonNull Activity activity) {
        if (rewardLoader != null) {
            return rewardLoader.showAd(activity);
        }
        return false;
    }

    public void notifyClicked() {
        if (rewardCallback != null) {
            rewardCallback.onAdClicked(this);
        }
    }

    public void notifyClosed() {
        if (rewardCallback != null) {
            rewardCallback.onAdClosed(this);
        }
    }

    public void notifyRewarded() {
        if (rewardCallback != null) {
            rewardCallback.onAdCompleted(this);
        }
        // Set even when no callback is registered, since tryToGetVerifiedAd depends only on this
        // flag and the state.
        readyForVerification = true;
    }

    public void notifyShow() {
        if (rewardCallback != null) {
            rewardCallback.onAdStarted(this);
        }
    }

    public void releaseLoader() {
        if (this.rewardLoader != null) {
            this.rewardLoader.releaseResources2();
        }
        // Nulling the reference makes every delegating getter fall back to null or false until the
        // next load.
        this.rewardLoader = null;
        this.readyForVerification = false;
    }

    public synchronized void failedToLoad(GfpError error) {
        // Storing the error lets setRewardCallback replay it; error must be non-null because its
        // fields are read for the log.
        this.state = LoadState.ERROR;
        this.lastError = error;
        NasLogger.warn(TAG, "failedToLoad: code[%d] subCode[%s] message[%s]", error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (this.rewardCallback != null) {
            this.rewardCallback.onAdErrorOccurred(this, error);
        }
    }

    /**
     * Unlike failedToLoad, neither state nor lastError changes, so a callback registered later is
     * not given this error.
     */
    public void failedToShow(GfpError error) {
        NasLogger.warn(TAG, "failedToShow: code[%d] subCode[%s] message[%s]", error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (this.rewardCallback != null) {
            this.rewardCallback.onAdErrorOccurred(this, error);
        }
    }

    /**
     * Return reward parameter, creating default options if none were set.
     */
    @NonNull
    public RewardedAdOptions getRewardParam() {
        if (rewardParam == null) {
            // The default is cached, so later calls return the same instance until setRewardParam
            // replaces it.
            rewardParam = new RewardedAdOptions.RewardedAdOptionsBuilder().build();
        }
        return rewardParam;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isDestroyed() {
        return this.state == LoadState.DESTROYED;
    }

    /**
     * A callback registered after the outcome gets it replayed at once. LOADED reports the load,
     * and ERROR reports lastError, or a generic load error if none was stored. Other states report
     * nothing until the next event.
     */
    public synchronized void setRewardCallback(AdLifecycleListener callback) {
        // The replay runs inside this synchronized method, so the callback executes while this
        // instance's monitor is held.
        this.rewardCallback = callback;
        if (this.rewardCallback != null) {
            if (state == LoadState.LOADED) {
                this.rewardCallback.onAdLoaded(this);
            } else if (state == LoadState.ERROR) {
                if (this.lastError != null) {
                    this.rewardCallback.onAdErrorOccurred(this, lastError);
                } else {
                    this.rewardCallback.onAdErrorOccurred(this,
                            GfpError.create(AdErrorType.LOAD_ERROR, "GFP_INTERNAL_ERROR"));
                }
            }
        }
    }

    public void setAdParam(@NonNull AdParam adParam) {
        this.adParam = adParam;
    }

    /**
     * Passing null makes the next getRewardParam build default options again.
     */
    public void setRewardParam(RewardedAdOptions rewardParam) {
        this.rewardParam = rewardParam;
    }

    public void setTimeoutMillis(@IntRange(from = 0L) long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public synchronized void onAdLoaded() {
        // State becomes LOADED before the listener runs, so a listener calling tryToGetVerifiedAd
        // already sees the loaded state.
        this.state = LoadState.LOADED;
        if (this.rewardCallback != null) {
            this.rewardCallback.onAdLoaded(this);
        }
        // hand the reward callback param to the adapter for server-side reward verification
        if (rewardLoader != null && (this.rewardCallbackParam = rewardLoader.getS2sInfo()) != null) {
            GfpRewardedAdAdapter rewardedAdapter = this.rewardLoader.getRewardedAdapter();
            if (rewardedAdapter != null) {
                // verificationListener is null after destroy, so the adapter then receives no
                // listener.
                rewardedAdapter.setRewardCallbackParam(this.rewardCallbackParam, verificationListener);
            }
        }
    }

    @androidx.annotation.VisibleForTesting
    public boolean readyForVerification = false;

    /**
     * Forwards each server verification outcome to rewardCallback, dropping it when none is
     * registered; AbstractRewardedAd.this passes the outer ad rather than this anonymous listener.
     */
    public RewardVerificationListener verificationListener = new RewardVerificationListener() {
        @Override
        public void onFailedServerRewardVerification(@NonNull GfpError error) {
            if (rewardCallback != null) {
                rewardCallback.onAdFailed(AbstractRewardedAd.this, error);
            }
        }

        @Override
        public void onReceiveErrorServerRewardVerification() {
            if (rewardCallback != null) {
                rewardCallback.onAdSkipped(AbstractRewardedAd.this);
            }
        }

        @Override
        public void onSuccessServerRewardVerification() {
            if (rewardCallback != null) {
                rewardCallback.onAdResumed(AbstractRewardedAd.this);
            }
        }
    };

}
