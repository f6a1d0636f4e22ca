/*
 * Connects a banner ad from a mediated network to the SDK. Subclasses supply the view and size
 * through getAdView and getAdSize, and report each lifecycle point by calling the ad* methods.
 * Most of those methods log, stop once isActive is false, send an event tagged with the banner
 * creative type and current size, and then notify the BannerAdapterListener. requestAd copies the
 * options, click handler and interest callback into fields before it starts the request, and
 * preRequestAd then asserts that the options and listener are set. destroy drops both callbacks,
 * after which getAdapterListener hands out a listener that does nothing.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.AdMetaData;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.AdSize2;
import com.naver.gfpsdk.AdSizeMode;
import com.naver.gfpsdk.AdStat;
import com.naver.gfpsdk.BannerOptions;
import com.naver.gfpsdk.BooleanCallback;
import com.naver.gfpsdk.AdErrorType;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.mediation.BannerAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.CreativeType;

import app.ads.core.Assertions;

import java.util.Map;

import annotations.ExperimentalMarker;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class GfpBannerAdAdapter extends GfpAdAdapter {

    private static final String LOG_TAG = "GfpBannerAdAdapter";
    /**
     * Caller's listener, stored by requestAd. It is null before that and after destroy, so the
     * event paths call getAdapterListener instead of reading this field.
     */
    @ExperimentalMarker
    BannerAdapterListener adapterListener;
    protected BannerOptions bannerAdOptions;
    protected AdMetaData hostParam;
    protected AdSizeMode layoutType;
    /**
     * Interest callback copied from the mutable param in requestAd and returned by
     * getUserShowInterestListener. destroy clears it, and the param itself may supply null.
     */
    @Nullable
    protected BooleanCallback userShowInterestListener;

    public GfpBannerAdAdapter(
        @NonNull Context context,
        @NonNull AdParam adParam,
        @NonNull Ad ad,
        @NonNull EventReporter eventReporter,
        @NonNull Bundle extraParameters
    ) {
        super(context, adParam, ad, eventReporter, extraParameters);
    }

    public final void adAttached() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adAttached"));

        if (!isActive()) {
            return;
        }

        // Carries the banner creative type and the current getAdSize, which may be null.
        fireEvent(
            AdapterEventType.ATTACHED,
            (new EventReporterQueries.Builder())
                .setCreativeType(CreativeType.BANNER)
                .setBannerAdSize(getAdSize())
                .build()
        );
    }

    @Override
    public final void adClicked() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adClicked"));

        if (!isActive()) {
            return;
        }

        // The base click handling runs before the CLICKED event is sent and before the listener
        // hears of it.
        super.adClicked();
        fireEvent(
            AdapterEventType.CLICKED,
            (new EventReporterQueries.Builder())
                .setCreativeType(CreativeType.BANNER)
                .setBannerAdSize(getAdSize())
                .build()
        );

        getAdapterListener().onAdClicked(this);
    }

    /**
     * Unlike the success callbacks, this has no isActive gate, so the error event and the listener
     * call happen in any state. Bundle.getLong returns 0 when the adcall_response_time extra is
     * absent.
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

    /**
     * A missing view turns the load into a no-fill error and returns early, which skips the
     * ack-impression report at the end. Otherwise that report runs whether or not the adapter is
     * active.
     */
    public final void adLoaded() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adLoaded"));

        if (isActive()) {
            if (getAdView() == null) {
                adError(
                    GfpError.of(
                        AdErrorType.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        "Banner ad view is null."
                    )
                );
                return;
            }
            // A banner counts as rendered as soon as it loads. Both states are saved back to back,
            // LOADED first, before the view observer starts and the listener receives the view.
            saveState(AdapterState.LOADED);
            saveState(AdapterState.RENDERED);
            // 렌더링이 되어야 할 시점이라 판단한다
            startViewObserver(getAdView());
            // The view was checked non-null just above, which matches the listener's NonNull view
            // parameter.
            getAdapterListener().onAdLoaded(this, getAdView(), getAdSize());
        }

        eventReporter.reportAckImpression(
            (new EventReporterQueries.Builder())
                .setCreativeType(CreativeType.BANNER)
                .setBannerAdSize(getAdSize())
                .setResponseTimeMillis(getAckImpressionTimeMillis())
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .setEventTrackingStatType(AdStat.NORMAL)
                .build()
        );
    }

    public final void adMetaChanged(Map<String, String> adMeta) {
        NasLogger.info(LOG_TAG, createEventLogMessage("adMetaChanged") + adMeta);

        if (!isActive()) {
            return;
        }

        getAdapterListener().onAdMetaChanged(this, adMeta);
    }

    @Keep
    public void adMuted() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adMuted"));

        if (!isActive()) {
            return;
        }

        fireEvent(
            AdapterEventType.MUTED,
            (new EventReporterQueries.Builder())
                .setCreativeType(CreativeType.BANNER)
                .setBannerAdSize(getAdSize())
                .build()
        );
        getAdapterListener().onAdMuted(this);
    }

    @Keep
    public boolean adRenderedImpression() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adRenderedImpression"));

        if (!isActive()) {
            return false;
        }

        fireEvent(
            AdapterEventType.OCCURRED_RENDERED_IMPRESSION,
            (new EventReporterQueries.Builder())
                .setCreativeType(CreativeType.BANNER)
                .setBannerAdSize(getAdSize())
                .build()
        );
        getAdapterListener().onAdRendered(this);
        return true;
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

    /**
     * Forwards the new size to the listener only; no event is reported for a size change.
     */
    public final void adSizeChanged() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adSizeChanged") + getAdSize());

        if (!isActive()) {
            return;
        }

        getAdapterListener().onAdSizeChanged(this, getAdSize());
    }

    /**
     * Same shape as adLoadError, but with the start-error timing and error type. It also has no
     * isActive gate.
     */
    @Override
    public void adStartError(@NonNull GfpError adError) {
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

    @Keep
    public boolean adViewableImpression() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adViewableImpression"));

        if (!isActive()) {
            return false;
        }

        fireEvent(
            AdapterEventType.OCCURRED_VIEWABLE_IMPRESSION,
            (new EventReporterQueries.Builder())
                .setCreativeType(CreativeType.BANNER)
                .setBannerAdSize(getAdSize())
                .build()
        );
        getAdapterListener().onAdImpression(this);
        return true;
    }

    @Override
    @Keep
    public void destroy() {
        // The base teardown runs first. Because the listener is cleared afterwards, any later ad*
        // call reaches a fresh no-op listener from getAdapterListener instead of the caller's.
        super.destroy();
        adapterListener = null;
        userShowInterestListener = null;
    }

    @Nullable
    public abstract AdSize2 getAdSize();

    @Nullable
    public abstract View getAdView();

    /**
     * When the field is null, this lazily stores a listener whose every method does nothing. Every
     * ad* method can then call it without a null check, including after destroy.
     */
    public final BannerAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            this.adapterListener = new BannerAdapterListener() {
                @Override
                public void onAdClicked(@NonNull GfpBannerAdAdapter adapter) {
                }

                @Override
                public void onAdImpression(@NonNull GfpBannerAdAdapter adapter) {
                }

                @Override
                public void onAdLoaded(
                    @NonNull GfpBannerAdAdapter adapter,
                    @NonNull View adView,
                    @Nullable AdSize2 adSize
                ) {
                }

                @Override
                public void onAdMetaChanged(
                    @NonNull GfpBannerAdAdapter adapter,
                    @NonNull Map<String, String> adMeta
                ) {
                }

                @Override
                public void onAdMuted(@NonNull GfpBannerAdAdapter adapter) {
                }

                @Override
                public void onAdRendered(@NonNull GfpBannerAdAdapter adapter) {
                }

                @Override
                public void onAdSizeChanged(
                    @NonNull GfpBannerAdAdapter adapter,
                    @Nullable AdSize2 adSize
                ) {
                }

                @Override
                public void onLoadError(
                    @NonNull GfpBannerAdAdapter adapter,
                    @NonNull GfpError adError
                ) {
                }

                @Override
                public void onStartError(
                    @NonNull GfpBannerAdAdapter adapter,
                    @NonNull GfpError adError
                ) {
                }
            };
        }

        return adapterListener;
    }

    @Nullable
    @Override
    public BooleanCallback getUserShowInterestListener() {
        return userShowInterestListener;
    }

    @Override
    public final void onActiveView() {
        // The boolean result of adViewableImpression is dropped here.
        adViewableImpression();
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    @Override
    @Keep
    public void preRequestAd() throws Exception {
        // Both checks read the fields directly, so they pass only after requestAd has filled them
        // (or, for the listener, an earlier getAdapterListener call).
        super.preRequestAd();
        Assertions.checkNotNull(bannerAdOptions, "Banner ad options is null.");
        Assertions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(
        @NonNull BannerAdMutableParam bannerAdMutableParam,
        @NonNull BannerAdapterListener listener
    ) {
        // The listener is stored first so that the request path can report to it.
        this.adapterListener = listener;
        // bannerAdOptions must be assigned before the next lines, which read from it. A null
        // options object fails there with a NullPointerException before preRequestAd's assertion
        // can report it.
        this.bannerAdOptions = bannerAdMutableParam.getBannerAdOptions();
        this.clickHandler = bannerAdMutableParam.getClickHandler();
        this.userShowInterestListener = bannerAdMutableParam.getUserShowInterestListener();
        this.layoutType = bannerAdOptions.getSize();
        this.hostParam = bannerAdOptions.getMediaPolicy();
        this.activateObservingOnBackground = bannerAdOptions.isAdaptive();
        // The request starts only after every field above is set, so it sees the caller's options,
        // click handler, interest callback and listener.
        internalRequestAd();
    }
}
