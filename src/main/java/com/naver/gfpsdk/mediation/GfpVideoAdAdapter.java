/*
 * Base for in-stream video ad adapters: subclasses report playback through the final lifecycle
 * methods, which fire tracking events only while the adapter is active and forward to the
 * VideoAdapterListener supplied to requestAd. Every event query that carries a creative type fixes
 * it to VIDEO. Playback itself is controlled through the InStreamVideoPlayerController a subclass
 * returns. The VAST and media-file hooks write debug log entries keyed by the ad call id rather
 * than firing tracking events.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;

import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.AdStat;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.debugger.DebugLogger;
import com.naver.gfpsdk.internal.mediation.VideoAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.CreativeType;

import com.naver.ads.NasLogger;

import app.events.AdEventType;

import app.ads.core.Assertions;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import org.json.JSONObject;

public abstract class GfpVideoAdAdapter extends GfpAdAdapter {

    private static final String LOG_TAG = GfpVideoAdAdapter.class.getSimpleName();

    /**
     * Set by requestAd; preRequestAd requires both it and its video position to be non-null.
     */
    protected VideoAdMutableParam videoAdMutableParam;
    @VisibleForTesting
    VideoAdapterListener adapterListener;

    public GfpVideoAdAdapter(
            @NonNull Context context,
            @NonNull AdParam adParam,
            @NonNull Ad ad,
            @NonNull EventReporter eventReporter,
            @NonNull Bundle metaData
    ) {
        super(context, adParam, ad, eventReporter, metaData);
    }

    /**
     * The controller through which callers start, pause, skip and destroy the video.
     */
    public abstract InStreamVideoPlayerController getPlayerController();

    /**
     * As in each lifecycle method here, the log line is always written but events fire only while
     * the adapter is active.
     */
    public final void adRequested() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            fireEvent(AdapterEventType.REQUESTED_TO_PROVIDER, null);
        }
    }

    /**
     * Fires ATTACHED without changing state; RENDERED is set by adRequestedToStart instead.
     */
    public final void adAttached() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            fireEvent(AdapterEventType.ATTACHED, new EventReporterQueries.Builder().setCreativeType(CreativeType.VIDEO).build());
        }
    }

    /**
     * State LOADED and the listener only when active; the ack impression below is reported
     * regardless, with the adcall response time and the elapsed time since caching.
     */
    public final void adLoaded() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveState(AdapterState.LOADED);
            getAdapterListener().onAdLoaded(this);
        }
        eventReporter.reportAckImpression(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getAckImpressionTimeMillis())
                .setCreativeType(CreativeType.VIDEO)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .setEventTrackingStatType(AdStat.NORMAL)
                .build()
        );
    }

    /**
     * The error event and the onLoadError call are not gated by isActive.
     */
    @Override
    public void adLoadError(@NonNull GfpError error) {
        fireErrorEvent(
                AdapterErrorType.OCCURRED_LOAD_ERROR,
                new EventReporterQueries.Builder()
                        .setResponseTimeMillis(getLoadErrorTimeMillis())
                        .setError(error)
                        .setAdCallResTimeMillis(
                                extraParameters.getLong("adcall_response_time")
                        )
                        .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                        .build()
        );
        getAdapterListener().onLoadError(this, error);
    }

    /**
     * Only marks the state RENDERED; fires no event and does not notify the listener.
     */
    public final void adRequestedToStart() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adRequestedToStart"));
        if (isActive()) {
            saveState(AdapterState.RENDERED);
        }
    }

    public final void adStarted() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adStarted"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.OCCURRED_RENDERED_IMPRESSION,
                    new EventReporterQueries.Builder().setCreativeType(CreativeType.VIDEO).build()
            );
            getAdapterListener().onAdStarted(this);
        }
    }

    /**
     * Like adLoadError, reported and forwarded to onStartError without an isActive check.
     */
    @Override
    public void adStartError(@NonNull GfpError error) {
        fireErrorEvent(
                AdapterErrorType.OCCURRED_START_ERROR,
                new EventReporterQueries.Builder()
                        .setResponseTimeMillis(getStartErrorTimeMillis())
                        .setError(error)
                        .setAdCallResTimeMillis(
                                extraParameters.getLong("adcall_response_time")
                        )
                        .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                        .build()
        );
        getAdapterListener().onStartError(this, error);
    }

    public final void adViewableImpression() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.OCCURRED_VIEWABLE_IMPRESSION,
                    new EventReporterQueries.Builder().setCreativeType(CreativeType.VIDEO).build()
            );
        }
    }

    /**
     * COMPLETED, SKIPPED, PAUSED and RESUMED are fired with a null query, so they carry no
     * creative type.
     */
    public final void adCompleted() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adCompleted"));
        if (isActive()) {
            fireEvent(AdapterEventType.COMPLETED, null);
            getAdapterListener().onAdCompleted(this);
        }
    }

    public final void adSkipped() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adSkipped"));
        if (isActive()) {
            fireEvent(AdapterEventType.SKIPPED, null);
            getAdapterListener().onAdSkipped(this);
        }
    }

    public final void adPaused() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adPaused"));
        if (isActive()) {
            fireEvent(AdapterEventType.PAUSED, null);
            getAdapterListener().onAdPaused(this);
        }
    }

    public final void adResumed() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adResumed"));
        if (isActive()) {
            fireEvent(AdapterEventType.RESUMED, null);
            getAdapterListener().onAdResumed(this);
        }
    }

    @Override
    public final void adClicked() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            // Base click handling runs first, then the CLICKED event, then the listener.
            super.adClicked();
            fireEvent(AdapterEventType.CLICKED, new EventReporterQueries.Builder().setCreativeType(CreativeType.VIDEO).build());
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * Each of these hooks records a single key and value pair for the current ad call.
     */
    public void onRequestVast(@NonNull String vastUrl) {
        logVideoEvent(AdEventType.VIDEO_VAST_REQUESTED, "vastUrl", vastUrl);
    }

    public void onVastReceived(@NonNull String vastUrl) {
        logVideoEvent(AdEventType.VIDEO_VAST_RECEIVED, "vastUrl", vastUrl);
    }

    public void onMediaFilePlayed(@NonNull String mediaFileUrl) {
        logVideoEvent(AdEventType.VIDEO_MEDIA_PLAYED, "mediaFileUrl", mediaFileUrl);
    }

    /**
     * Does nothing without an ad call id. The JSON is built inside the lambda handed to
     * DebugLogger and falls back to "{}" if building throws; for key vastUrl and value v it yields
     * {"vastUrl":"v"}.
     */
    private void logVideoEvent(AdEventType type, String key, String value) {
        String adCallId = getAdCallId();
        if (adCallId == null) {
            return;
        }
        String adUnitId = adParam.getAdUnitId();
        DebugLogger.INSTANCE.logAdCall(adCallId, type, adUnitId, false, () -> {
            try {
                JSONObject jo = new JSONObject();
                jo.put(key, value);
                return jo.toString();
            } catch (Exception e) {
                return "{}";
            }
        });
    }

    @Override
    @CallSuper
    public void destroy() {
        // Drops the listener after the base teardown; later events reach a no-op listener from
        // getAdapterListener.
        super.destroy();
        adapterListener = null;
    }

    /**
     * Never returns null: when no listener is set, one whose methods do nothing is stored and
     * returned.
     */
    public final VideoAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new VideoAdapterListener() {
                @Override
                public void onAdLoaded(@NonNull GfpVideoAdAdapter adAdapter) {
                }

                @Override
                public void onLoadError(
                        @NonNull GfpVideoAdAdapter adAdapter,
                        @NonNull GfpError error
                ) {
                }

                @Override
                public void onStartError(
                        @NonNull GfpVideoAdAdapter adAdapter,
                        @NonNull GfpError error
                ) {
                }

                @Override
                public void onAdStarted(@NonNull GfpVideoAdAdapter adAdapter) {

                }

                @Override
                public void onAdClicked(@NonNull GfpVideoAdAdapter adAdapter) {
                }

                @Override
                public void onAdResumed(@NonNull GfpVideoAdAdapter adAdapter) {
                }

                @Override
                public void onAdPaused(@NonNull GfpVideoAdAdapter adAdapter) {

                }

                @Override
                public void onAdSkipped(@NonNull GfpVideoAdAdapter adAdapter) {
                }

                @Override
                public void onAdCompleted(@NonNull GfpVideoAdAdapter adAdapter) {
                }
            };
        }
        return adapterListener;
    }

    @Override
    @CallSuper
    public void preRequestAd() throws Exception {
        super.preRequestAd();

        // getVideoAdOptions() must also be non-null for the position check to run.
        Assertions.checkNotNull(videoAdMutableParam, "Video ad mutable param is null.");
        Assertions.checkNotNull(videoAdMutableParam.getVideoAdOptions().getPosition(), "Linear ad type is null.");
        Assertions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    /**
     * Fields are set before internalRequestAd. Unlike the rewarded adapter, clickHandler is always
     * replaced by the param's value, even when that is null.
     */
    public final void requestAd(
            @NonNull VideoAdMutableParam videoAdMutableParam,
            @NonNull VideoAdapterListener adapterListener
    ) {
        this.videoAdMutableParam = videoAdMutableParam;
        this.clickHandler = videoAdMutableParam.getClickHandler();
        this.adapterListener = adapterListener;
        internalRequestAd();
    }
}
