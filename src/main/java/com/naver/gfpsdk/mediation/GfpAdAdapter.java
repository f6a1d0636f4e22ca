/*
 * Base class for mediation ad adapters that tracks one ad's request-to-destroy lifecycle, enforces
 * a load timeout, reports tracking events and watches the ad view's visibility. A caller sets the
 * ad call id and then calls internalRequestAd. That method records REQUESTED, runs preRequestAd to
 * obtain the AdInfo, schedules the timeout and hands off to the subclass's doRequestAd. Subclasses
 * advance the state through saveState, and adError uses the current state to pick adLoadError or
 * adStartError. fireEvent and fireErrorEvent record a breadcrumb, write a debug log entry when an
 * ad call id is set, and forward the event to eventReporter. startViewObserver wires visibility
 * callbacks for attach, first pixel, active view, optional 100% impressions, user interest, and
 * bounce after a click.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.events.AdEventType;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.AdContextInfo;
import com.naver.gfpsdk.PelnoFen;
import com.naver.gfpsdk.AdStat;
import com.naver.gfpsdk.BooleanCallback;
import com.naver.gfpsdk.AdErrorType;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpSdk;
import com.naver.gfpsdk.internal.ActiveViewImpressionType;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.debugger.DebugLogger;
import com.naver.gfpsdk.internal.debugger.ViewHierarchyCapturer;
import com.naver.gfpsdk.internal.mediation.VideoAdCommonParam;
import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.AdInfo;
import com.naver.gfpsdk.internal.services.adcall.CreativeType;
import com.naver.gfpsdk.internal.InternalGfpSdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import app.ads.core.Assertions;
import app.ads.core.ClickHandler;
import app.ads.core.DelayedTask2;

import androidx.annotation.CallSuper;
import annotations.ExperimentalMarker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import visibility.DefaultViewObserverEntry;
import visibility.ObserverFulfillmentCallback;
import visibility.ViewObserver;

public abstract class GfpAdAdapter {

    /**
     * Bundle keys shared with the code that fills extraParameters; of these, this class itself
     * reads only CACHED_TIME_MILLIS and ACTIVE_VIEW_IMP_TYPE.
     */
    public static final String GFP_NO = "gfp_no";
    public static final String VIDEO_SKIP_AFTER = "video_skip_after";
    public static final String VIDEO_SKIP_MIN = "video_skip_min";
    public static final String VIDEO_AUTO_PLAY_CONFIG = "video_auto_play_config";
    public static final String CACHED_TIME_MILLIS = "cached_time_millis";
    public static final String ADCALL_RES_TIME = "adcall_response_time";
    public static final String ACTIVE_VIEW_IMP_TYPE = "active_vew_impression_type";
    protected final Context context;
    /**
     * captureViewForDebugger posts the hierarchy capture this many milliseconds after the
     * active-view callback.
     */
    private static final long CAPTURE_DELAY_MS = 300;
    /**
     * Together with INTEREST_VISIBILITY_TIME_MILLIS, the user-interest listener fires once the
     * view is at least half visible for one second.
     */
    private static final double INTEREST_VISIBLE_RATIO = 0.5;
    private static final long INTEREST_VISIBILITY_TIME_MILLIS = 1000L;
    private static final String JSON_KEY_ADAPTER_CLASS = "adapterClass";
    private static final String JSON_KEY_AD_PROVIDER_NAME = "adProviderName";
    private static final String LOG_TAG = GfpAdAdapter.class.getSimpleName();
    private final String adFormatName;
    protected final Bundle extraParameters;
    protected final com.naver.gfpsdk.AdParam adParam;
    protected final Ad ad;
    protected final com.naver.gfpsdk.internal.EventReporter eventReporter;
    protected final DelayedTask2 timeoutAction;
    protected AdInfo adInfo;
    protected ViewObserver viewObserver;
    /**
     * Starts as DESTROYED, so isActive is false and adError does nothing until internalRequestAd
     * saves REQUESTED.
     */
    @ExperimentalMarker
    AdapterState currentState = AdapterState.DESTROYED;
    /**
     * The three timestamps are set by saveState when their state is entered, stay null before
     * that, and are all cleared again on DESTROYED.
     */
    @ExperimentalMarker
    Long requestedTimeMillis = null;
    @ExperimentalMarker
    Long loadedTimeMillis = null;
    @ExperimentalMarker
    Long renderedTimeMillis = null;
    /**
     * When left null, getClickHandler falls back to the SDK-wide handler.
     */
    @Nullable
    protected ClickHandler clickHandler = null;
    /**
     * Default visibility threshold for the active-view callback; the constructor replaces it when
     * the bundle carries ACTIVE_VIEW_IMP_TYPE, and startViewObserver reads its ratio and time.
     */
    protected ActiveViewImpressionType activeViewImpressionType =
            ActiveViewImpressionType.HALF_VISIBLE_1S;
    /**
     * Passed to ViewObserver.observe every time observing starts or rebinds to a view.
     */
    protected boolean activateObservingOnBackground = false;
    /**
     * -1 means no click is pending; adClicked stores the click time, and the bounce callback reads
     * it and resets it to -1 through this single shared atomic value.
     */
    private final AtomicLong lastClickTimeMillis = new AtomicLong(-1L);
    /**
     * While null, saveState, fireEvent, fireErrorEvent and captureViewForDebugger skip all debug
     * logging and capture.
     */
    private String adCallId;

    public GfpAdAdapter(
            @NonNull final Context context,
            @NonNull final com.naver.gfpsdk.AdParam adParam,
            @NonNull Ad ad,
            @NonNull com.naver.gfpsdk.internal.EventReporter eventReporter,
            @NonNull Bundle extraParameters) {
        this.context = context;
        this.adParam = adParam;
        this.ad = ad;
        this.eventReporter = eventReporter;
        this.extraParameters = extraParameters;
        // The typed getParcelable overload exists only from API 33, so older devices use the
        // untyped call.
        if (extraParameters.containsKey(ACTIVE_VIEW_IMP_TYPE)) {
            if (Build.VERSION.SDK_INT >= 33) {
                activeViewImpressionType = extraParameters.getParcelable(ACTIVE_VIEW_IMP_TYPE, ActiveViewImpressionType.class);
            } else {
                activeViewImpressionType = extraParameters.getParcelable(ACTIVE_VIEW_IMP_TYPE);
            }
        }
        // The timeout task is bound to a Handler on the main looper.
        timeoutAction = new DelayedTask2(new Handler(Looper.getMainLooper()));
        // A redirect limit below 1 (zero or negative) becomes 5; for example, 0 gives 5 and 3
        // stays 3.
        int adChainCount = ad.getVastMaxRedirect();
        if (adChainCount < 1) {
            adChainCount = 5;
        }
        // Writes into the Bundle object passed in, so the subclass and any other holder of the
        // same Bundle see the video parameters.
        extraParameters.putParcelable(
                "video_ad_common_param",
                new VideoAdCommonParam(ad.getVastSkippable(), adChainCount, getVideoLoadTimeout(ad))
        );
        // instanceof on this already sees the concrete subclass inside the constructor, so the
        // format name is fixed once here.
        adFormatName = resolveAdFormatName();
    }

    /**
     * Returns "{}" on any exception; reportArgs is built with a null error because the error sits
     * at the top level of this payload.
     */
    private static String buildErrorFiredJson(
            String adapterClass,
            String errorType,
            @Nullable JSONObject error,
            @Nullable Long responseTimeMillis,
            @Nullable Long adCallResTimeMillis,
            @Nullable Long cachedElapsedTimeMillis
    ) {
        try {
            JSONObject json = new JSONObject();
            json.put(JSON_KEY_ADAPTER_CLASS, adapterClass);
            json.put("errorType", errorType);
            if (error != null) json.put("error", error);
            json.put("reportArgs", buildReportArgsJson(null, responseTimeMillis, adCallResTimeMillis, cachedElapsedTimeMillis));
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Adds reportArgs only when the caller had queries; unlike the error payload, the error goes
     * inside reportArgs and there is no caching time.
     */
    private static String buildEventFiredJson(
            String adapterClass,
            String adProviderName,
            String eventType,
            boolean hasReportArgs,
            @Nullable JSONObject error,
            @Nullable Long responseTimeMillis,
            @Nullable Long adCallResTimeMillis
    ) {
        try {
            JSONObject json = new JSONObject();
            json.put(JSON_KEY_ADAPTER_CLASS, adapterClass);
            json.put(JSON_KEY_AD_PROVIDER_NAME, adProviderName);
            json.put("eventType", eventType);
            if (hasReportArgs) {
                json.put("reportArgs", buildReportArgsJson(error, responseTimeMillis, adCallResTimeMillis, null));
            }
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Adds only the non-null values, so all-null inputs give an empty object.
     */
    private static JSONObject buildReportArgsJson(
            @Nullable JSONObject error,
            @Nullable Long responseTimeMillis,
            @Nullable Long adCallResTimeMillis,
            @Nullable Long cachedElapsedTimeMillis
    ) throws JSONException {
        JSONObject json = new JSONObject();
        if (error != null) json.put("error", error);
        if (responseTimeMillis != null) json.put("responseTimeMillis", responseTimeMillis);
        if (adCallResTimeMillis != null) json.put("adCallResTimeMillis", adCallResTimeMillis);
        if (cachedElapsedTimeMillis != null) json.put("elapsedTimeMillisFromCaching", cachedElapsedTimeMillis);
        return json;
    }

    private static String buildStateChangeJson(
            String adapterClass,
            String adapterName,
            String adProviderName,
            String state,
            String adFormat,
            String creativeId
    ) {
        try {
            JSONObject json = new JSONObject();
            json.put(JSON_KEY_ADAPTER_CLASS, adapterClass);
            json.put("adapterName", adapterName);
            json.put(JSON_KEY_AD_PROVIDER_NAME, adProviderName);
            json.put("state", state);
            json.put("adFormat", adFormat);
            json.put("creativeId", creativeId);
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Returns null when queries is null or carries no error, so the caller simply omits the error
     * key.
     */
    @Nullable
    private static JSONObject captureErrorJson(@Nullable EventReporterQueries queries) {
        return queries != null && queries.getError() != null
                ? captureErrorJson(queries.getError())
                : null;
    }

    /**
     * A failing toJson yields null instead of an exception, so debug logging cannot break event
     * reporting.
     */
    @Nullable
    private static JSONObject captureErrorJson(@NonNull GfpError error) {
        try {
            return error.toJson();
        } catch (Exception e) {
            return null;
        }
    }

    private String getAdFormatName() {
        return adFormatName;
    }

    /**
     * A missing AdInfo or a non-positive timeout falls back to 8000 ms; for example, 0 gives 8000
     * and 5000 stays 5000.
     */
    private long getVideoLoadTimeout(@NonNull Ad ad) {
        long defaultTimeout = 8000L;
        if (ad.getAdInfo() != null) {
            long timeout = ad.getAdInfo().getVideoLoadTimeout();
            if (timeout > 0) {
                return timeout;
            }
        }
        return defaultTimeout;
    }

    /**
     * The first matching check wins, so a class that matches more than one of these types gets the
     * earliest name; a class matching none gets UNKNOWN.
     */
    private String resolveAdFormatName() {
        if (this instanceof GfpNativeAdAdapter) {
            return "NATIVE";
        } else if (this instanceof GfpNativeSimpleAdAdapter) {
            return "NATIVE_SIMPLE";
        } else if (this instanceof GfpCombinedAdAdapter) {
            return "COMBINED";
        } else if (this instanceof GfpBannerAdAdapter) {
            return "BANNER";
        } else if (this instanceof GfpVideoAdAdapter) {
            return "VIDEO";
        } else if (this instanceof GfpInterstitialAdAdapter) {
            return "INTERSTITIAL";
        } else if (this instanceof GfpRewardedAdAdapter) {
            return "REWARDED";
        }
        return "UNKNOWN";
    }

    @CallSuper
    public void adClicked() {
        // Arms bounce detection in startViewObserver; an override that skips super means no bounce
        // is ever fired for that click.
        lastClickTimeMillis.set(System.currentTimeMillis());
    }

    public final void adError(@NonNull final GfpError error) {
        NasLogger.warn(LOG_TAG, "adError: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        // The pending load timeout is cancelled first, so a later timeout cannot raise a second
        // error. Errors while REQUESTED count as load errors, and errors while LOADED or RENDERED
        // count as start errors. In DESTROYED the error is only logged.
        stopAllAction();
        switch (currentState) {
            case REQUESTED:
                adLoadError(error);
                break;
            case LOADED:
            case RENDERED:
                adStartError(error);
                break;
        }
    }

    public abstract void adLoadError(@NonNull GfpError error);

    public abstract void adStartError(@NonNull GfpError error);

    public final void addBreadcrumb(@NonNull String event) {
        addBreadcrumb(event, null);
    }

    public void captureViewForDebugger(@NonNull final View view, @NonNull final String adFormatName) {
        // The id is read once into a local, so the delayed capture uses the id current at call
        // time; any exception from the capture is swallowed.
        if (PelnoFen.isEnabled()) {
            String adCallId = this.adCallId;
            if (adCallId != null) {
                view.postDelayed(() -> {
                    try {
                        ViewHierarchyCapturer.INSTANCE.captureViewHierarchy(view, adCallId, view.getContext().getCacheDir(), adFormatName);
                    } catch (Exception e) {
                    }
                }, CAPTURE_DELAY_MS);
            }
        }
    }

    public String createEventLogMessage(String logMessage) {
        // For an active adapter whose class is named Foo, "x" becomes "Foo(isActive=true): x "
        // with a trailing space.
        return String.format("%s(isActive=%b): %s ", getAdapterName(), isActive(), logMessage);
    }

    @CallSuper
    public void destroy() {
        // saveState(DESTROYED) clears the timestamps and cancels the timeout before the observer
        // is stopped; overrides must call super to keep this.
        saveState(AdapterState.DESTROYED);
        if (viewObserver != null) {
            stopViewObserver();
        }
    }

    @ExperimentalMarker
    public final void fireBounceEvent(long clickElapsedTimeMillis) {
        NasLogger.info(LOG_TAG, createEventLogMessage("fireBounceEvent: " + clickElapsedTimeMillis));
        // Reports the elapsed milliseconds since the click, and only while the adapter is not
        // destroyed.
        if (isActive()) {
            fireEvent(
                    AdapterEventType.OCCURRED_BOUNCE,
                    new EventReporterQueries.Builder()
                            .setBounceBackTimeMillis(clickElapsedTimeMillis)
                            .build()
            );
        }
    }

    public void fireErrorEvent(AdapterErrorType adapterErrorType, EventReporterQueries queries) {
        // queries must not be null because it is dereferenced right away. The debug entry needs
        // both an ad call id and an error, but the tracking report is sent in every case.
        GfpError error = queries.getError();
        addBreadcrumb(adapterErrorType.name(), error);
        String adCallId = this.adCallId;
        if (adCallId != null && error != null) {
            // The values are copied into locals because the lambda captures them; the JSON text is
            // built only when DebugLogger invokes the lambda.
            String adapterClass = getClass().getName();
            String errorTypeName = adapterErrorType.name();
            JSONObject errorJson = captureErrorJson(error);
            String adUnitId = adParam.getAdUnitId();
            Long responseTimeMillis = queries.getResponseTimeMillis();
            Long adCallResTimeMillis = queries.getAdCallResTimeMillis();
            Long elapsedTimeMillisFromCaching = queries.getElapsedTimeMillisFromCaching();
            DebugLogger.INSTANCE.logAdCall(adCallId, AdEventType.ADAPTER_ERROR_FIRED, adUnitId, true,
                    () -> buildErrorFiredJson(adapterClass, errorTypeName, errorJson,
                            responseTimeMillis, adCallResTimeMillis, elapsedTimeMillisFromCaching));
        }
        eventReporter.reportEvent(adapterErrorType.trackingType, queries);
    }

    public void fireEvent(AdapterEventType adapterEventType, @Nullable EventReporterQueries queries) {
        // A breadcrumb is always recorded. The tracker is called only for event types that map to
        // an AdTrackingEvent and only when queries is non-null; for example, TRACKED_VIEW is never
        // reported.
        addBreadcrumb(adapterEventType.name());
        String adCallId = this.adCallId;
        if (adCallId != null) {
            String adapterClass = getClass().getName();
            String adProviderName = getAdProviderName();
            String eventTypeName = adapterEventType.name();
            String adUnitId = adParam.getAdUnitId();
            boolean hasReportArgs = queries != null;
            JSONObject errorJson = captureErrorJson(queries);
            Long responseTimeMillis = hasReportArgs ? queries.getResponseTimeMillis() : null;
            Long adCallResTimeMillis = hasReportArgs ? queries.getAdCallResTimeMillis() : null;
            DebugLogger.INSTANCE.logAdCall(adCallId, AdEventType.ADAPTER_EVENT_FIRED, adUnitId, false,
                    () -> buildEventFiredJson(adapterClass, adProviderName, eventTypeName, hasReportArgs,
                            errorJson, responseTimeMillis, adCallResTimeMillis));
        }
        com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent trackingEvent = adapterEventType.trackingType;
        if (trackingEvent != null && queries != null) {
            eventReporter.reportEvent(trackingEvent, queries);
        }
    }

    @ExperimentalMarker
    public final void fireVImp100Event() {
        NasLogger.info(LOG_TAG, createEventLogMessage("fireVImp100Event"));
        // These three 1px/100%/100%-after-1s events are tagged as NATIVE creatives and are skipped
        // once destroyed.
        if (isActive()) {
            fireEvent(
                    AdapterEventType.OCCURRED_V_IMP_100,
                    new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build()
            );
        }
    }

    @ExperimentalMarker
    public final void fireVImp100pEvent() {
        NasLogger.info(LOG_TAG, createEventLogMessage("fireVImp100pEvent"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.OCCURRED_V_IMP_100P,
                    new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build()
            );
        }
    }

    @ExperimentalMarker
    public final void fireVImp1pxEvent() {
        NasLogger.info(LOG_TAG, createEventLogMessage("fireVImp1pxEvent"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.OCCURRED_V_IMP_1PX,
                    new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build()
            );
        }
    }

    /**
     * Get ack impression time
     *
     * @return Time to receive response in milliseconds
     */
    public long getAckImpressionTimeMillis() {
        // Returns 0 until both timestamps exist; for example, requested at 1000 and loaded at 1350
        // gives 350.
        if (loadedTimeMillis != null && requestedTimeMillis != null) {
            return loadedTimeMillis - requestedTimeMillis;
        }
        return 0;
    }

    public String getAdCallId() {
        return adCallId;
    }

    public AdContextInfo getAdContextInfo() {
        // adInfo is assigned in preRequestAd, so calling this before internalRequestAd would
        // dereference null.
        return adInfo.getAdContextInfo();
    }

    public String getAdProviderName() {
        return ad.getAdProviderName();
    }

    public final String getAdapterName() {
        return this.getClass().getSimpleName();
    }

    public abstract void doRequestAd();

    /**
     * Normal progression is REQUESTED, LOADED, RENDERED; DESTROYED clears the timestamps and makes
     * isActive false.
     */
    public enum AdapterState {
        REQUESTED, LOADED, RENDERED, DESTROYED
    }

    public enum AdapterEventType {
        /**
         * Constants built without an argument have a null trackingType, so fireEvent only logs
         * them and never reports them.
         */
        REQUESTED_TO_PROVIDER,
        ATTACHED(
                com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.ATTACHED),
        OCCURRED_RENDERED_IMPRESSION(
                com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.RENDERED_IMPRESSION),
        OCCURRED_VIEWABLE_IMPRESSION(
                com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.VIEWABLE_IMPRESSION),
        OCCURRED_V_IMP_1PX(
                com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.V_IMP_1PX),
        OCCURRED_V_IMP_100(
                com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.V_IMP_100),
        OCCURRED_V_IMP_100P(
                com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.V_IMP_100P),
        OCCURRED_BOUNCE(
                com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.BOUNCE),
        MUTED(com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.MUTED),
        PRIVACY_CLICKED(com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.PRIV),
        CLICKED(com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.CLICKED),
        TRACKED_VIEW,
        UNTRACKED_VIEW,
        PAUSED,
        RESUMED,
        SKIPPED,
        COMPLETED(com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.COMPLETED),
        CLOSED(com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.CLOSED),
        ACK_IMPRESSION(com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.ACK_IMPRESSION),
        LAZY_RENDER_MEDIA_FAILED(
                com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.LAZY_RENDER_MEDIA_FAILED);

        @Nullable
        com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent trackingType;

        AdapterEventType() {
            trackingType = null;
        }

        AdapterEventType(
                @Nullable com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent trackingType) {
            this.trackingType = trackingType;
        }
    }

    /**
     * Both constants carry a non-null tracking event, so fireErrorEvent reports them every time.
     */
    public enum AdapterErrorType {
        OCCURRED_LOAD_ERROR(
                com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.LOAD_ERROR),
        OCCURRED_START_ERROR(
                com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent.START_ERROR);

        @NonNull
        final com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent trackingType;

        AdapterErrorType(
                @NonNull com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent trackingType) {
            this.trackingType = trackingType;
        }
    }

    @NonNull
    public ClickHandler getClickHandler() {
        // The field is read once into a local so the null check and the return use the same value.
        final ClickHandler clickHandler = this.clickHandler;
        return clickHandler != null ? clickHandler : GfpSdk.getSdkProperties().getClickHandler();
    }

    @Nullable
    public Long getElapsedTimeMillisFromCaching() {
        // An absent key returns the -1 default, which means no caching time; for example, cached
        // at 10000 and now at 12500 gives 2500.
        long cachedTime = extraParameters.getLong(CACHED_TIME_MILLIS, -1);
        if (cachedTime == -1) {
            return null;
        }
        return System.currentTimeMillis() - cachedTime;
    }

    public long getLoadErrorTimeMillis() {
        // Returns 0 when no request is recorded, including after DESTROYED has cleared the
        // timestamp.
        if (requestedTimeMillis != null) {
            return System.currentTimeMillis() - requestedTimeMillis;
        }
        return 0;
    }

    public long getStartErrorTimeMillis() {
        // Measured from the RENDERED timestamp, so an error before rendering reports 0.
        if (renderedTimeMillis != null) {
            return System.currentTimeMillis() - renderedTimeMillis;
        }
        return 0;
    }

    @Nullable
    public BooleanCallback getUserShowInterestListener() {
        return null;
    }

    public boolean hasAdditionalImpressionEvents() {
        // The default false turns off the 1px, 100% and 100%-after-1s impression events in
        // startViewObserver.
        return false;
    }

    public final void internalRequestAd() {
        // REQUESTED is saved before preRequestAd runs, so an error from it reaches adLoadError
        // through adError's state switch.
        saveState(AdapterState.REQUESTED);

        try {
            preRequestAd();
        } catch (Exception e) {
            adError(GfpError.create(AdErrorType.LOAD_PARAM_ERROR,
                    "GFP_RECEIVED_INVALID_PROPERTY", e.getMessage()));
            return;
        }

        // adInfo is non-null here because the base preRequestAd returned normally. A timeout of
        // zero or less schedules no timeout at all. saveState(LOADED), adError or destroy cancel a
        // pending timeout.
        long adapterTimeoutTime = adInfo.getTimeout();
        if (adapterTimeoutTime > 0) {
            timeoutAction.schedule(adapterTimeoutTime, () -> {
                GfpError compositeError = GfpError.createWithStat(
                        AdErrorType.LOAD_NO_FILL_ERROR,
                        "GFP_ADAPTER_LOAD_TIMEOUT",
                        String.format("%s failed to respond in a timely manner.", getAdapterName()),
                        AdStat.TIMEOUT);
                adError(compositeError);
            });
        }
        doRequestAd();
    }

    public final boolean isActive() {
        // The adapter counts as active in every state except DESTROYED.
        return !currentState.equals(AdapterState.DESTROYED);
    }

    public void onActiveView() {
    }

    public void onAttached() {
    }

    public void onImpress1px() {
    }

    public final void pauseViewObserver() {
        // Detaches but keeps the observer, so a later startViewObserver reuses it through its else
        // branch; stopViewObserver drops it entirely.
        if (viewObserver != null) {
            viewObserver.onDetach();
        }
    }

    @CallSuper
    public void preRequestAd() throws Exception {
        // internalRequestAd turns any exception thrown here into a LOAD_PARAM_ERROR; overrides
        // must call super so adInfo is assigned.
        adInfo = Assertions.checkNotNull(ad.getAdInfo(), "AdInfo is null.");
    }

    public void saveState(AdapterState state) {

        // The state is stored before the switch. LOADED cancels the timeout but RENDERED does not.
        // Any other state, here DESTROYED, clears all three timestamps and cancels the timeout.
        currentState = state;
        long currentTimeMillis = System.currentTimeMillis();
        switch (state) {
            case REQUESTED:
                requestedTimeMillis = currentTimeMillis;
                break;
            case LOADED:
                loadedTimeMillis = currentTimeMillis;
                timeoutAction.cancel();
                break;
            case RENDERED:
                renderedTimeMillis = currentTimeMillis;
                break;
            default:
                requestedTimeMillis = null;
                loadedTimeMillis = null;
                renderedTimeMillis = null;
                timeoutAction.cancel();
                break;
        }
        // Every state change leaves a breadcrumb; the debug log entry additionally needs an ad
        // call id.
        addBreadcrumb(state.name());
        String adCallId = this.adCallId;
        if (adCallId != null) {
            String adapterClass = getClass().getName();
            String adapterName = getAdapterName();
            String adProviderName = getAdProviderName();
            String stateName = state.name();
            String adFormatName = getAdFormatName();
            String adUnitId = adParam.getAdUnitId();
            String creativeId = ad.getAdInfoLabel();
            DebugLogger.INSTANCE.logAdCall(adCallId, AdEventType.ADAPTER_STATE_CHANGED, adUnitId, false,
                    () -> buildStateChangeJson(adapterClass, adapterName, adProviderName, stateName, adFormatName, creativeId));
        }
    }

    public void setAdCallId(String adCallId) {
        // Must be set before the request for state changes, events and view captures to reach the
        // debug logger.
        this.adCallId = adCallId;
    }

    public boolean shouldCaptureViewForDebugger() {
        return PelnoFen.isEnabled();
    }

    public final void startViewObserver(@NonNull final View view) {
        // The first call builds the full chain of observations. Later calls only rebind the
        // existing observer to the given view. The 1px observation uses a count of 1 with no wait.
        // Active view uses the ratio and time of activeViewImpressionType.
        if (viewObserver == null) {
            viewObserver = ViewObserver.observe(view, (previousEntry, currentEntry) -> {
                        NasLogger.info(LOG_TAG, "ViewObserver: onAttached");
                        onAttached();
                    }).observeCountTimedInstance(1, 0, (previousEntry, currentEntry) -> {
                        NasLogger.info(LOG_TAG, "ViewObserver: onImpress1px");
                        onImpress1px();
                        if (hasAdditionalImpressionEvents()) {
                            fireVImp1pxEvent();
                        }
                    }).observeRatioTimedInstance(activeViewImpressionType.getVisibleRatio(),
                            activeViewImpressionType.getVisibleTimeMillis(),
                            (previousEntry, currentEntry) -> {
                                NasLogger.info(LOG_TAG, "ViewObserver: onActiveView");
                                onActiveView();
                                if (shouldCaptureViewForDebugger()) {
                                    captureViewForDebugger(view, getAdFormatName());
                                }
                            });

            if (hasAdditionalImpressionEvents()) {
                // Watches for full visibility with time keys 0 and 1000 ms; the set-based
                // onFulfilled overload fires the matching event for each fulfilled key, and the
                // entry overload is left empty.
                this.viewObserver.observeRatioSetInstance(1.0,
                        new HashSet<>(Arrays.asList(0L, 1000L)),
                        new ObserverFulfillmentCallback<DefaultViewObserverEntry>() {
                            @Override
                            public void onFulfilled(@NonNull DefaultViewObserverEntry previousEntry, @NonNull DefaultViewObserverEntry currentEntry) {
                            }

                            @Override
                            public void onFulfilled(@NonNull final Set<Long> fulfilledKeys) {
                                if (fulfilledKeys.contains(0L)) {
                                    fireVImp100Event();
                                }

                                if (fulfilledKeys.contains(1000L)) {
                                    fireVImp100pEvent();
                                }
                            }
                        });
            }

            final BooleanCallback userShowInterestListener = getUserShowInterestListener();
            if (userShowInterestListener != null) {
                // Fires once, passing whether the current entry has a visual, once the view is
                // half visible for one second.
                this.viewObserver.observeRatioOnceInstance(INTEREST_VISIBLE_RATIO,
                        INTEREST_VISIBILITY_TIME_MILLIS,
                        (previousEntry, currentEntry) -> userShowInterestListener.invoke(currentEntry.getHasVisual()));
            }

            // A click followed by the view becoming visible again counts as a bounce
            this.viewObserver.observeAttached((previousEntry, currentEntry) -> {

                long lastClickTimeMillis = this.lastClickTimeMillis.get();

                // Only a change from no visual to visual with a pending click counts. The click
                // time is reset before firing, so one click yields at most one bounce. For
                // example, a click at 5000 and visibility again at 8200 reports 3200.
                if (!previousEntry.getHasVisual() && currentEntry.getHasVisual()) {
                    if (lastClickTimeMillis != -1) {
                        this.lastClickTimeMillis.set(-1L);
                        fireBounceEvent(System.currentTimeMillis() - lastClickTimeMillis);
                    }
                }
            });

            // Starts observing only after every observation has been registered.
            this.viewObserver.observe(activateObservingOnBackground);
        } else {
            viewObserver.observe(view, activateObservingOnBackground);
        }
    }

    @CallSuper
    public void stopAllAction() {
        // Overrides must call super so adError still cancels the pending load timeout.
        timeoutAction.cancel();
    }

    public final void stopViewObserver() {
        if (viewObserver != null) {
            // Stops the observer and drops it, so the next startViewObserver builds a new one.
            viewObserver.onStop();
            viewObserver = null;
        }
    }

    public final void addBreadcrumb(@NonNull String event, @Nullable GfpError error) {
        // Error fields are added only when an error is given.
        Map<String, Object> params = new HashMap<>();
        params.put("adUnitId", adParam.getAdUnitId());
        params.put("adProviderName", ad.getAdProviderName());
        params.put("creativeType", ad.getCreativeType());
        params.put("renderType", ad.getRenderType());
        params.put("adapter", getAdapterName());
        if (error != null) {
            params.put("errorCode", error.getErrorCode());
            params.put("errorSubCode", error.getErrorSubCode());
            params.put("errorMessage", error.getErrorMessage());
        }
        // Locale.ROOT keeps lowercasing independent of the device locale; for example, "LOADED" is
        // tracked as "adapter.loaded".
        InternalGfpSdk.trackEvent("adapter." + event.toLowerCase(Locale.ROOT), params);
    }
}
