/*
 * Connects a network ad that may load as either a banner view or a native ad. The subclass calls
 * adLoaded() for a banner or adLoaded(NativeNormalApi) for a native ad, and that choice sets
 * creativeType, which later log lines and event queries carry. requestAd stores the options, click
 * handler and listener before starting the request, and preRequestAd asserts they are present. The
 * banner path saves LOADED and RENDERED together and starts observing its view. The native path
 * saves LOADED only and uses startTrackingView, trackViewSuccess and untrackView to mark rendering
 * and to start or pause observation.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.AdSize2;
import com.naver.gfpsdk.AdStat;
import com.naver.gfpsdk.BannerOptions;
import com.naver.gfpsdk.AdErrorType;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.NativeAdOptions;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.mediation.UnifiedAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.CreativeType;

import app.ads.core.Assertions;

import annotations.ExperimentalMarker;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class GfpCombinedAdAdapter extends GfpAdAdapter {

    private static final String LOG_TAG = "GfpCombinedAdAdapter";
    /**
     * Caller's listener, set by requestAd. It is null before that and after destroy, so the event
     * paths go through getAdapterListener.
     */
    protected CombinedAdapterListener adapterListener;
    protected BannerOptions bannerAdOptions;
    protected NativeAdOptions nativeAdOptions;
    /**
     * UNKNOWN until one of the two adLoaded methods runs while active. destroy puts it back to
     * UNKNOWN.
     */
    @ExperimentalMarker
    CreativeType creativeType = CreativeType.UNKNOWN;

    public GfpCombinedAdAdapter(
        @NonNull Context context,
        @NonNull AdParam adParam,
        @NonNull Ad ad,
        @NonNull EventReporter eventReporter,
        @NonNull Bundle extraParameters
    ) {
        super(context, adParam, ad, eventReporter, extraParameters);
    }

    public final void adAttached() {
        NasLogger.info(LOG_TAG, createEventLogMessage(String.format("adAttached[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        // getBannerAdSize is attached whatever the creative type, so a native creative may report
        // a null size here.
        fireEvent(
            AdapterEventType.ATTACHED,
            (new EventReporterQueries.Builder())
                .setCreativeType(getCreativeType())
                .setBannerAdSize(getBannerAdSize())
                .build()
        );
    }

    @Override
    public final void adClicked() {
        NasLogger.info(LOG_TAG, createEventLogMessage(String.format("adClicked[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        // The base click handling runs before the CLICKED event and the listener call.
        super.adClicked();
        fireEvent(
            AdapterEventType.CLICKED,
            (new EventReporterQueries.Builder())
                .setCreativeType(getCreativeType())
                .setBannerAdSize(getBannerAdSize())
                .build()
        );
        getAdapterListener().onAdClicked(this);
    }

    /**
     * This has no isActive gate, so the error event and the listener call happen in any state.
     * Bundle.getLong gives 0 if the adcall_response_time extra is missing.
     */
    @Override
    public void adLoadError(@NonNull GfpError adError) {
        fireErrorEvent(
            AdapterErrorType.OCCURRED_LOAD_ERROR,
            (new EventReporterQueries.Builder())
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(adError)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .build()
        );
        getAdapterListener().onLoadError(this, adError);
    }

    public final void adLoaded() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adLoaded[Banner]"));

        if (isActive()) {
            // creativeType is set before the view check, so a null view still leaves it as BANNER
            // when the no-fill error is raised. The method then returns without the ack-impression
            // report.
            creativeType = CreativeType.BANNER;
            if (getBannerAdView() == null) {
                adError(
                    GfpError.of(
                        AdErrorType.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        "Banner ad view is null."
                    )
                );
                return;
            }

            // The banner counts as rendered as soon as it loads. Both states are saved, LOADED
            // first, before observation starts on the banner view and the listener is told.
            saveState(AdapterState.LOADED);
            saveState(AdapterState.RENDERED);
            // 렌더링이 되어야 할 시점이라 판단한다
            startViewObserver(getBannerAdView());
            getAdapterListener().onAdLoaded(this, getBannerAdView(), getBannerAdSize());
        }

        // Runs even when inactive. In that case the assignment above was skipped, so creativeType
        // is whatever an earlier call or the initial UNKNOWN left.
        eventReporter.reportAckImpression(
            (new EventReporterQueries.Builder())
                .setResponseTimeMillis(getAckImpressionTimeMillis())
                .setCreativeType(creativeType)
                .setBannerAdSize(getBannerAdSize())
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .setEventTrackingStatType(AdStat.NORMAL)
                .build()
        );
    }

    /**
     * Unlike the banner-only adapter, this returns nothing, so callers cannot tell whether the
     * inactive early return was taken.
     */
    public final void adRenderedImpression() {
        NasLogger.info(LOG_TAG, createEventLogMessage(String.format("adRenderedImpression[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        fireEvent(
            AdapterEventType.OCCURRED_RENDERED_IMPRESSION,
            (new EventReporterQueries.Builder())
                .setCreativeType(getCreativeType())
                .setBannerAdSize(getBannerAdSize())
                .build()
        );
        getAdapterListener().onAdRendered(this);
    }

    public final void adRequested() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adRequested"));

        if (!isActive()) {
            return;
        }

        // This event is sent with null in place of a query object, so it carries no creative type
        // or size.
        fireEvent(
            AdapterEventType.REQUESTED_TO_PROVIDER,
            null
        );
    }

    @Override
    public void adStartError(@NonNull GfpError adError) {
        // Same shape as adLoadError, but with start-error timing and error type. It also has no
        // isActive gate.
        fireErrorEvent(
            AdapterErrorType.OCCURRED_START_ERROR,
            (new EventReporterQueries.Builder())
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(adError)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .build()
        );
        getAdapterListener().onStartError(this, adError);
    }

    @ExperimentalMarker
    public void adViewableImpression() {
        NasLogger.info(LOG_TAG, createEventLogMessage(String.format("adViewableImpression[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        fireEvent(
            AdapterEventType.OCCURRED_VIEWABLE_IMPRESSION,
            (new EventReporterQueries.Builder())
                .setCreativeType(getCreativeType())
                .setBannerAdSize(getBannerAdSize())
                .build()
        );
        getAdapterListener().onAdImpression(this);
    }

    @Override
    @Keep
    public void destroy() {
        // The base teardown runs first. Then the listener and creative type are reset, so later
        // log lines show UNKNOWN and later callbacks reach a fresh no-op listener.
        super.destroy();
        adapterListener = null;
        creativeType = CreativeType.UNKNOWN;
    }

    @Nullable
    public abstract AdSize2 getBannerAdSize();

    @Nullable
    public abstract View getBannerAdView();

    /**
     * When the field is null, this lazily stores a listener whose every method does nothing,
     * including both onAdLoaded overloads. The event paths can then call it with no null check,
     * even after destroy.
     */
    @ExperimentalMarker
    public final CombinedAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            this.adapterListener = new CombinedAdapterListener() {
                @Override
                public void onAdClicked(@NonNull GfpCombinedAdAdapter adapter) {
                }

                @Override
                public void onAdImpression(@NonNull GfpCombinedAdAdapter adapter) {
                }

                @Override
                public void onAdLoaded(
                    @NonNull GfpCombinedAdAdapter adapter,
                    @NonNull View bannerAdView,
                    @Nullable AdSize2 adSize
                ) {
                }

                @Override
                public void onAdLoaded(
                    @NonNull GfpCombinedAdAdapter adapter,
                    @NonNull NativeNormalApi nativeNormalApi
                ) {
                }

                @Override
                public void onAdRendered(@NonNull GfpCombinedAdAdapter adapter) {
                }

                @Override
                public void onLoadError(
                    @NonNull GfpCombinedAdAdapter adapter,
                    @NonNull GfpError adError
                ) {
                }

                @Override
                public void onStartError(
                    @NonNull GfpCombinedAdAdapter adapter,
                    @NonNull GfpError adError
                ) {
                }
            };
        }
        return adapterListener;
    }

    public final CreativeType getCreativeType() {
        return creativeType;
    }

    @Override
    public final void onActiveView() {
        // Routes the active-view hook to the viewable-impression event for whichever creative type
        // has loaded.
        adViewableImpression();
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    @Override
    @Keep
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        // All three checks read fields directly, so they pass only after requestAd has filled them
        // (or, for the listener, an earlier getAdapterListener call).
        Assertions.checkNotNull(bannerAdOptions, "Banner ad options is null.");
        Assertions.checkNotNull(nativeAdOptions, "Native ad options is null.");
        Assertions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(
        @NonNull UnifiedAdMutableParam unifiedAdMutableParam,
        @NonNull CombinedAdapterListener listener
    ) {
        // Nothing here dereferences the options, so null options reach preRequestAd's assertions
        // rather than failing early. The listener is stored before internalRequestAd so that the
        // request path can report to it.
        this.bannerAdOptions = unifiedAdMutableParam.getBannerAdOptions();
        this.nativeAdOptions = unifiedAdMutableParam.getNativeAdOptions();
        this.clickHandler = unifiedAdMutableParam.getClickHandler();
        this.adapterListener = listener;
        internalRequestAd();
    }

    /**
     * On the native path, rendering is marked here instead of at load, because
     * adLoaded(NativeNormalApi) saves LOADED only. No event is sent.
     */
    public final void startTrackingView() {
        NasLogger.info(LOG_TAG, createEventLogMessage(String.format("startTrackingView[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        saveState(AdapterState.RENDERED);
    }

    public final void trackViewSuccess(@NonNull View adView) {
        NasLogger.info(LOG_TAG, createEventLogMessage(String.format("trackViewSuccess[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        // TRACKED_VIEW goes out before observation starts on the view the caller passed in. For a
        // native creative, this is the only place the observer is started.
        fireEvent(
            AdapterEventType.TRACKED_VIEW,
            null
        );
        startViewObserver(adView);
    }

    public final void untrackView() {
        NasLogger.info(LOG_TAG, createEventLogMessage(String.format("untrackView[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        // Pauses observation first and then reports UNTRACKED_VIEW. A later trackViewSuccess calls
        // startViewObserver again with a view.
        pauseViewObserver();
        fireEvent(
            AdapterEventType.UNTRACKED_VIEW,
            null
        );
    }

    /**
     * On the native load path, only LOADED is saved; RENDERED waits for startTrackingView. The
     * listener receives the native API object instead of a view, and no null check is made on it.
     */
    public final void adLoaded(NativeNormalApi nativeNormalApi) {
        NasLogger.info(LOG_TAG, createEventLogMessage(String.format("adLoaded[%s]", CreativeType.NATIVE)));
        if (isActive()) {
            creativeType = CreativeType.NATIVE;
            saveState(AdapterState.LOADED);
            getAdapterListener().onAdLoaded(this, nativeNormalApi);
        }

        // The native ack report leaves out the banner size. As on the banner path, it runs even
        // when the adapter is inactive, with whatever creativeType was already set.
        eventReporter.reportAckImpression(
            (new EventReporterQueries.Builder())
                .setResponseTimeMillis(getAckImpressionTimeMillis())
                .setCreativeType(creativeType)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .setEventTrackingStatType(AdStat.NORMAL)
                .build()
        );
    }
}
