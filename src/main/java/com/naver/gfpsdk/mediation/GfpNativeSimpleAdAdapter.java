/*
 * Base adapter that turns callbacks from a native simple ad implementation into adapter state
 * changes, reported events and calls on a listener. requestAd stores the options, click handler,
 * interest listener, adapter listener and cache mode, then starts the request, and preRequestAd
 * requires the options and listener to be set. The NativeSimpleApi.Callback methods (onPrepared,
 * onTrackViewSuccess, onActiveView and the rest) forward to the ad* and tracking methods. Most of
 * those act only while isActive() holds: they save LOADED or RENDERED state, fire events tagged
 * NATIVE with resolveResult, and notify getAdapterListener(). The tracked view is held weakly and
 * released on untrack and on destroy.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.AdStat;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.BooleanCallback;
import com.naver.gfpsdk.ExpandableAdEvent;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpNativeSimpleAdOptions;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.mediation.NativeSimpleAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.AutoPlayConfig;
import com.naver.gfpsdk.internal.services.adcall.CreativeType;

import java.lang.ref.WeakReference;

import app.ads.core.Assertions;

public abstract class GfpNativeSimpleAdAdapter extends GfpAdAdapter
        implements NativeSimpleApi.Callback {

    private static final String LOG_TAG = GfpNativeSimpleAdAdapter.class.getSimpleName();

    /**
     * Set by requestAd and nulled by destroy; read it through getAdapterListener, which replaces
     * null with a no-op listener.
     */
    @VisibleForTesting
    NativeSimpleAdapterListener adapterListener;

    protected GfpNativeSimpleAdOptions nativeSimpleAdOptions;

    /**
     * Weak so the adapter does not keep the tracked view reachable; set on track success and
     * cleared on untrack and destroy.
     */
    @VisibleForTesting
    @Nullable
    WeakReference<View> weakAdView = null;
    /**
     * Added to the queries of most reported events; destroy sets it to null.
     */
    @VisibleForTesting(otherwise = 4)
    NativeAdResolveResult resolveResult;
    @Nullable
    protected BooleanCallback userShowInterestListener;
    /**
     * Chooses in onPrepared whether a prepared ad goes through adCached or adLoaded.
     */
    protected boolean diskCacheMode;
    /**
     * Non-null once the constructor finishes.
     */
    protected AutoPlayConfig autoPlayConfig;

    public GfpNativeSimpleAdAdapter(@NonNull Context context,
                                    @NonNull AdParam adParam,
                                    @NonNull Ad ad,
                                    @NonNull EventReporter eventReporter,
                                    @NonNull Bundle extraParameters) {
        super(context, adParam, ad, eventReporter, extraParameters);
        // If the key is absent, or holds a null value, autoPlayConfig stays null here and the
        // check below falls back to a default AutoPlayConfig.
        if (extraParameters.containsKey("video_auto_play_config")) {
            autoPlayConfig = extraParameters.getParcelable("video_auto_play_config");
        }
        if (autoPlayConfig == null) {
            autoPlayConfig = new AutoPlayConfig();
        }
    }

    /**
     * Fires ATTACHED only while active; unlike most events, no listener method is called.
     */
    @VisibleForTesting
    public void adAttached() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.ATTACHED,
                    new EventReporterQueries.Builder()
                            .setCreativeType(CreativeType.NATIVE)
                            .setNativeAdResolveResult(resolveResult)
                            .build()
            );
        }
    }

    /**
     * Same state change and listener call as adLoaded, but without the ack impression report.
     */
    public final void adCached(@NonNull NativeSimpleApi adapterApi) {
        NasLogger.info(LOG_TAG, createEventLogMessage("adCached"));
        if (isActive()) {
            saveState(AdapterState.LOADED);
            getAdapterListener().onAdLoaded(this, adapterApi);
        }
    }

    /**
     * The base class handles the click first, then the CLICKED event is fired and the listener is
     * told; all three are skipped when inactive.
     */
    @Override
    public final void adClicked() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            super.adClicked();
            fireEvent(
                    AdapterEventType.CLICKED,
                    new EventReporterQueries.Builder()
                            .setCreativeType(CreativeType.NATIVE)
                            .setNativeAdResolveResult(resolveResult)
                            .build()
            );
            getAdapterListener().onAdClicked(GfpNativeSimpleAdAdapter.this);
        }
    }

    /**
     * Not gated by isActive, so the error is always reported and forwarded. Bundle.getLong gives 0
     * when "adcall_response_time" is absent.
     */
    @Override
    public void adLoadError(@NonNull GfpError gfpError) {
        fireErrorEvent(
                AdapterErrorType.OCCURRED_LOAD_ERROR,
                new EventReporterQueries.Builder()
                        .setResponseTimeMillis(getLoadErrorTimeMillis())
                        .setNativeAdResolveResult(resolveResult)
                        .setError(gfpError)
                        .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                        .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                        .build()
        );
        getAdapterListener().onLoadError(this, gfpError);
    }

    /**
     * The ack impression is reported even when inactive, after any listener call, so it is sent
     * whether or not the load was delivered.
     */
    public final void adLoaded(@NonNull NativeSimpleApi adapterApi) {
        NasLogger.info(LOG_TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveState(AdapterState.LOADED);
            getAdapterListener().onAdLoaded(this, adapterApi);
        }
        eventReporter.reportAckImpression(
                new EventReporterQueries.Builder()
                        .setResponseTimeMillis(getAckImpressionTimeMillis())
                        .setCreativeType(CreativeType.NATIVE)
                        .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                        .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                        .setEventTrackingStatType(AdStat.NORMAL)
                        .setNativeAdResolveResult(resolveResult)
                        .build()
        );
    }

    /**
     * Unlike the other events, MUTED carries no resolveResult.
     */
    public final void adMuted() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adMuted"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.MUTED,
                    new EventReporterQueries.Builder()
                            .setCreativeType(CreativeType.NATIVE)
                            .build()
            );
            getAdapterListener().onAdMuted(this);
        }
    }

    @VisibleForTesting(otherwise = 4)
    public void adRenderedImpression() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adRenderedImpression"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.OCCURRED_RENDERED_IMPRESSION,
                    new EventReporterQueries.Builder()
                            .setCreativeType(CreativeType.NATIVE)
                            .setNativeAdResolveResult(resolveResult)
                            .build()
            );
            getAdapterListener().onAdRendered(this);
        }
    }

    /**
     * The event carries no query parameters at all (null).
     */
    public final void adRequested() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            fireEvent(AdapterEventType.REQUESTED_TO_PROVIDER, null);
        }
    }

    /**
     * Like adLoadError, this is not gated by isActive and uses the start-error response time.
     */
    @Override
    public void adStartError(@NonNull GfpError error) {
        fireErrorEvent(
                AdapterErrorType.OCCURRED_START_ERROR,
                new EventReporterQueries.Builder()
                        .setResponseTimeMillis(getStartErrorTimeMillis())
                        .setNativeAdResolveResult(resolveResult)
                        .setError(error)
                        .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                        .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                        .build()
        );
        getAdapterListener().onStartError(this, error);
    }

    /**
     * Reached from onActiveView; fires the viewable impression event, then calls the listener's
     * onAdImpression.
     */
    @VisibleForTesting
    public void adViewableImpression() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.OCCURRED_VIEWABLE_IMPRESSION,
                    new EventReporterQueries.Builder()
                            .setCreativeType(CreativeType.NATIVE)
                            .setNativeAdResolveResult(resolveResult)
                            .build()
            );
            getAdapterListener().onAdImpression(this);
        }
    }

    /**
     * Subclasses must call this. The base class is destroyed first; then the listeners and
     * resolveResult are dropped, and the tracked view is released.
     */
    @CallSuper
    @Override
    public void destroy() {
        super.destroy();

        this.adapterListener = null;
        this.userShowInterestListener = null;
        this.resolveResult = null;

        if (weakAdView != null) {
            View view = weakAdView.get();
            // Only a ViewGroup has children to remove; a plain View is just dropped from the
            // reference.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            }
            weakAdView.clear();
            weakAdView = null;
        }
    }

    /**
     * The event type name is appended to the log text before the active check, so
     * expandableAdEvent must not be null.
     */
    public final void expandableAdEventFired(ExpandableAdEvent expandableAdEvent) {
        NasLogger.info(LOG_TAG, createEventLogMessage("expandableAdEvent") + expandableAdEvent.getType().name());
        if (isActive()) {
            getAdapterListener().onExpandableAdEvent(this, expandableAdEvent);
        }
    }

    /**
     * Lazily creates a listener whose methods do nothing, so callers never get null. After destroy
     * nulls the field, later calls land on a fresh no-op instance.
     */
    public NativeSimpleAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new NativeSimpleAdapterListener() {
                @Override
                public void onAdClicked(@NonNull GfpNativeSimpleAdAdapter adapter) {
                }

                @Override
                public void onAdImpression(@NonNull GfpNativeSimpleAdAdapter adapter) {
                }

                @Override
                public void onAdLoaded(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull NativeSimpleApi nativeSimpleApi) {
                }

                @Override
                public void onAdMuted(@NonNull GfpNativeSimpleAdAdapter adapter) {
                }

                @Override
                public void onAdRendered(@NonNull GfpNativeSimpleAdAdapter adapter) {
                }

                @Override
                public void onExpandableAdEvent(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull ExpandableAdEvent expandableAdEvent) {
                }

                @Override
                public void onLoadError(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull GfpError error) {
                }

                @Override
                public void onStartError(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull GfpError error) {
                }
            };
        }
        return adapterListener;
    }

    @Override
    @Nullable
    public BooleanCallback getUserShowInterestListener() {
        return userShowInterestListener;
    }

    /**
     * Fired with empty queries and not gated by isActive, unlike most other events.
     */
    public final void lazyRenderMediaFailed() {
        fireEvent(
                AdapterEventType.LAZY_RENDER_MEDIA_FAILED,
                new EventReporterQueries.Builder()
                        .build()
        );
    }

    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    /**
     * Logs the error code, subcode and message, then hands the error to adError.
     */
    @Override
    public void onApiError(@NonNull GfpError gfpError) {
        NasLogger.warn(LOG_TAG, "onTrackViewFailed: code[%d] subCode[%s] message[%s]", gfpError.getErrorCode(), gfpError.getErrorSubCode(), gfpError.getErrorMessage());
        adError(gfpError);
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    /**
     * Example: with diskCacheMode true, the ad is only marked cached and the listener notified,
     * and no ack impression is reported.
     */
    @Override
    public void onPrepared(@NonNull NativeSimpleApi adapterApi) {
        if (diskCacheMode) {
            adCached(adapterApi);
        } else {
            adLoaded(adapterApi);
        }
    }

    @Override
    public void onStartTrackingView() {
        startTrackingView();
    }

    /**
     * The success event fires and observation starts before the reference is stored; a previous
     * reference is replaced without being cleared.
     */
    @Override
    public void onTrackViewSuccess(@NonNull View adView) {
        trackViewSuccess(adView);
        weakAdView = new WeakReference<>(adView);
    }

    /**
     * Observation is paused before the view reference is dropped.
     */
    @Override
    public void onUntrackView() {
        untrackView();
        if (weakAdView != null) {
            weakAdView.clear();
            weakAdView = null;
        }
    }

    /**
     * Subclasses must call this. Both fields are assigned by requestAd, so requesting without
     * requestAd fails these checks.
     */
    @Override
    @CallSuper
    public void preRequestAd() throws Exception {
        super.preRequestAd();

        Assertions.checkNotNull(nativeSimpleAdOptions, "Native simple ad options is null.");
        Assertions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void privacyClicked() {
        NasLogger.info(LOG_TAG, createEventLogMessage("privacyClicked"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.PRIVACY_CLICKED,
                    new EventReporterQueries.Builder()
                            .setCreativeType(CreativeType.NATIVE)
                            .build()
            );
        }
    }

    /**
     * All fields are assigned before internalRequestAd runs, so the request sees the new options,
     * listener and cache mode. nativeSimpleAdOptions must be assigned before the
     * background-observing flag is read from it.
     */
    public final void requestAd(@NonNull NativeSimpleAdMutableParam mutableParam,
                                @NonNull NativeSimpleAdapterListener adapterListener,
                                boolean diskCacheMode) {
        this.nativeSimpleAdOptions = mutableParam.getNativeSimpleAdOptions();
        this.clickHandler = mutableParam.getClickHandler();
        this.userShowInterestListener = mutableParam.getUserShowInterestListener();
        this.adapterListener = adapterListener;
        this.activateObservingOnBackground = nativeSimpleAdOptions.isActivateObservingOnBackground();
        this.diskCacheMode = diskCacheMode;
        internalRequestAd();
    }

    /**
     * Only records RENDERED state; no event is fired here.
     */
    public void startTrackingView() {
        NasLogger.info(LOG_TAG, createEventLogMessage("startTrackingView"));
        if (isActive()) {
            saveState(AdapterState.RENDERED);
        }
    }

    /**
     * TRACKED_VIEW is fired before the view observer starts on the given view.
     */
    public void trackViewSuccess(@NonNull View view) {
        NasLogger.info(LOG_TAG, createEventLogMessage("trackViewSuccess"));
        if (isActive()) {
            fireEvent(AdapterEventType.TRACKED_VIEW, null);
            startViewObserver(view);
        }
    }

    /**
     * Pauses the view observer rather than stopping it, then fires UNTRACKED_VIEW.
     */
    @VisibleForTesting
    public void untrackView() {
        NasLogger.info(LOG_TAG, createEventLogMessage("untrackView"));
        if (isActive()) {
            pauseViewObserver();
            fireEvent(AdapterEventType.UNTRACKED_VIEW, null);
        }
    }

}
