package com.naver.gfpsdk;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import annotations.ExperimentalMarker;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import com.naver.ads.NasLogger;
import com.naver.gfpsdk.internal.debugger.AdCallIdProvider;
import com.naver.gfpsdk.internal.debugger.OpenActionDetector;
import com.naver.gfpsdk.internal.mediation.BannerAdMutableParam;
import com.naver.gfpsdk.internal.mediation.Providers;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;
import app.ads.core.Assertions;

import java.util.Map;

/**
 * The base class for the GfpBannerAdView.
 */

public abstract class BannerAdViewBase
        extends RelativeLayout
        implements BannerAd, AdCallIdProvider {

    public static final String TAG = "GfpBannerAdViewBase";
    public static final String METHOD_NOT_AVAILABLE_MESSAGE = "Method not available in GfpBannerAdView loaded through GfpAdLoader.";

    /**
     * Standalone constructor. With no ad call yet, isStandalone() is true, so show() and the
     * setters are allowed.
     */
    public BannerAdViewBase(@NonNull Context context, @NonNull AdParam adParam) {
        super(context);
        this.adParam = adParam;
        this.touchLogger = new OpenActionDetector(this);
    }

    /**
     * Used when an ad call already exists. Unless that call is a BannerAdMediator, the view is not
     * standalone, so show() and the setters throw UnsupportedOperationException.
     */
    public BannerAdViewBase(
            @NonNull Context context,
            @NonNull AdParam adParam,
            @NonNull UnifiedAdMediator adCall
    ) {
        this(context, adParam);
        this.adCall = adCall;
    }

    @NonNull
    public abstract BannerAdMutableParam getMutableParam();

    //region Base

    /**
     * Loads a banner ad with the current AdParam.
     */
    @Override
    @CallSuper
    public void show() {
        // A view driven by an outside ad call cannot start its own load.
        if (!isStandalone()) {
            throw new UnsupportedOperationException(METHOD_NOT_AVAILABLE_MESSAGE);
        }
        // After destroy() the ad call is released and null, so a destroyed view passes the
        // standalone check and fails here instead.
        Assertions.checkState(!isDestroyed(), "Cannot load ad after destroy. (it is no longer available)");

        // Releases the previous call and clears the applied size before the new request, so the
        // view holds at most one call.
        releaseAdCall();

        // Create a new ad call.
        AdMediator<GfpBannerAdAdapter, BannerAdMutableParam> bannerAdCall = new BannerAdMediator(
                getContext(),
                adParam,
                this
        );
        // adCall is still null while requestAd runs, so getters called during the request return
        // null.
        bannerAdCall.requestAds(Providers.bannerAdapterClasses, getMutableParam());
        adCall = bannerAdCall;
    }

    /**
     * Disposes this banner ad.
     */
    @Override
    public void destroy() {
        // The flag is set before releasing, and the listener is dropped so no later notification
        // reaches the app. Unlike show(), this works on any view.
        destroyed = true;
        adListener = null;

        releaseAdCall();
    }

    /**
     * Forwards touch events to the open action detector before dispatching them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before dispatch, including events that a child later
        // consumes.
        touchLogger.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Notifies the listener that the banner ad was loaded.
     */
    public void notifyAdLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    /**
     * Logs the given error and notifies the listener about it.
     */
    public void notifyAdError(GfpError error) {
        // Logged before notifying, so the error is recorded even when no listener is set.
        NasLogger.warn(TAG, "adError: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(),
                error.getErrorSubCode(),
                error.getErrorMessage());
        if (adListener != null) {
            adListener.onAdFailed(this, error);
        }
    }

    //endregion

    //region GfpResponse

    /**
     * @return The AdCall ID created for this banner ad. Available only after a request is
     * made.
     */
    @Override
    @Nullable
    public String getAdCallId() {
        if (adCall != null) {
            return adCall.getAdUnitId();
        }
        return null;
    }

    /**
     * For internal use only.
     */
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Nullable
    public String getAdCallIdForDebugger() {
        return getAdCallId();
    }

    /**
     * @return The AdContextInfo for this banner ad. Available only after a request is made.
     */
    @Override
    @Nullable
    public AdContextInfo getAdContextInfo() {
        if (adCall != null) {
            return adCall.getAdContextInfo();
        }
        return null;
    }

    /**
     * @return The AdParam associated with this banner ad.
     */
    @Override
    public AdParam getAdParam() {
        return adParam;
    }

    /**
     * @return The name of the ad provider of the current ad call. Only available after a
     * banner ad is requested.
     */
    @Override
    public String getAdProviderName() {
        if (adCall != null) {
            return adCall.getAdProviderName();
        }
        return null;
    }

    /**
     * @return The options used for this banner ad view. Fixed-size options are created if none were set.
     */
    public BannerOptions getBannerAdOptions() {
        // Created lazily with FIXED size when no options were set. The default is stored, so later
        // calls return the same object.
        if (bannerAdOptions == null) {
            // @formatter:off
            bannerAdOptions = new BannerOptions.Builder()
                    .setSize(AdSizeMode.FIXED)
                    .build();
            // @formatter:on
        }
        return bannerAdOptions;
    }

    /**
     * @return The currently applied size of this banner ad view. Available only after
     * a request is made.
     */
    @Override
    public AdSize2 getBannerAdSize() {
        return bannerAdSize;
    }

    /**
     * @return GfpResponseInfo for this banner ad, or null if no ad call exists.
     */
    @Override
    public GfpResponseInfo getResponseInfo() {
        if (adCall != null) {
            return adCall.getResponseInfo();
        }
        return null;
    }

    //endregion

    //region GfpRequest

    /**
     * @param adListener BannerAdEventListener for this banner ad.
     */
    public void setAdListener(BannerAdListener adListener) {
        if (!isStandalone()) {
            throw new UnsupportedOperationException(METHOD_NOT_AVAILABLE_MESSAGE);
        }
        this.adListener = adListener;
    }

    /**
     * @param adParam The {@link AdParam} for this banner ad.
     */
    public void setAdParam(@NonNull AdParam adParam) {
        if (!isStandalone()) {
            throw new UnsupportedOperationException(METHOD_NOT_AVAILABLE_MESSAGE);
        }
        this.adParam = adParam;
    }

    /**
     * Pass in BannerOptions that will be used for this banner ad view.
     *
     * @param bannerAdOptions The options that will be used for this banner ad view.
     */
    public void setBannerAdOptions(@NonNull BannerOptions bannerAdOptions) {
        if (!isStandalone()) {
            throw new UnsupportedOperationException(METHOD_NOT_AVAILABLE_MESSAGE);
        }
        this.bannerAdOptions = bannerAdOptions;
    }

    /**
     * @param timeoutMillis The timeout for banner ad load in milliseconds.
     */
    public void setTimeoutMillis(@IntRange(from = 0) long timeoutMillis) {
        if (!isStandalone()) {
            throw new UnsupportedOperationException(METHOD_NOT_AVAILABLE_MESSAGE);
        }
        // Stored as given. The range of 0 or more is only an annotation and is not checked here.
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    //endregion

    //region internal

    public void notifyAdClicked() {
        if (adListener != null) {
            adListener.onAdClicked(this);
        }
    }

    public void notifyAdImpression() {
        if (adListener != null) {
            adListener.onAdImpression(this);
        }
    }

    public void notifyAdEvent(Map<String, String> eventData) {
        if (adListener != null) {
            adListener.onAdEvent(this, eventData);
        }
    }

    public void notifyAdExpanded() {
        if (adListener != null) {
            adListener.onAdShown(this);
        }
    }

    public void notifyAdCollapsed() {
        if (adListener != null) {
            adListener.onAdClosed(this);
        }
    }

    public void applyBannerSize(AdSize2 size) {
        this.bannerAdSize = size;
        if (adListener != null) {
            adListener.onAdLeftApp(this);
        }
    }

    /**
     * Leaves adCall null, so isStandalone() returns true afterwards, even if the view came from an
     * ad loader. The applied size is cleared along with the call.
     */
    public void releaseAdCall() {
        bannerAdSize = null;
        if (adCall != null) {
            adCall.releaseResources2();
        }
        adCall = null;
    }

    /**
     * Reaches the same listener callback as notifyAdError; only the log prefix differs.
     */
    public void notifyLoadFailed(GfpError adError) {
        NasLogger.warn(
                TAG,
                "failedToLoad: code[%d] subCode[%s] message[%s]",
                adError.getErrorCode(),
                adError.getErrorSubCode(),
                adError.getErrorMessage()
        );
        if (adListener != null) {
            adListener.onAdFailed(this, adError);
        }
    }

    /**
     * @return true unless this view was created with an ad call from an ad loader.
     */
    public final boolean isStandalone() {
        // A null call counts as standalone, so a fresh or released view accepts the setters.
        return adCall instanceof BannerAdMediator || adCall == null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void notifyBannerSizeChanged(AdSize2 size) {
        this.bannerAdSize = size;
    }

    //endregion

    public AdParam adParam;

    @ExperimentalMarker
    public BannerOptions bannerAdOptions;

    public AdMediator<?, ?> adCall;

    @ExperimentalMarker
    public BannerAdListener adListener;

    @ExperimentalMarker
    public AdSize2 bannerAdSize;

    @ExperimentalMarker
    public long timeoutMillis;

    public boolean destroyed = false;

    public final OpenActionDetector touchLogger;
}
