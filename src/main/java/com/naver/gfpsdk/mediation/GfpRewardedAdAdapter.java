/*
 * Base for rewarded-ad adapters: a subclass drives the ad by calling the final lifecycle methods,
 * which record adapter state, fire tracking events and forward to the RewardedAdapterListener
 * given to requestAd. Once the ad is loaded, an optional expiration timer marks it expired unless
 * showAd runs first. showAd cancels that timer and accepts only one show. The expiration flag,
 * isActive() and showAdCalled together decide isAdInvalidated. Server-side reward verification
 * runs through requestAdVerification and reports its outcome to an optional external
 * RewardVerificationListener and then to this adapter's own overridable callbacks.
 */
package com.naver.gfpsdk.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.AdErrorType;
import com.naver.gfpsdk.AdStat;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.RewardItem;
import com.naver.gfpsdk.RewardedAdOptions;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.mediation.RewardStatus;
import com.naver.gfpsdk.internal.mediation.RewardVerificationListener;
import com.naver.gfpsdk.internal.mediation.RewardedAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.CreativeType;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import reward.RewardCallbackParam;
import reward.RewardRequest;
import reward.RewardServerResponse;
import reward.RewardVerifier;

import app.ads.core.Assertions;
import app.ads.core.DelayedTask2;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import deferred.tasks.DeferredTasks;
import deferred.tasks.CancellationTokenSource;

public abstract class GfpRewardedAdAdapter extends GfpAdAdapter implements RewardVerificationListener {

    private static final String LOG_TAG = GfpRewardedAdAdapter.class.getSimpleName();
    /**
     * Sentinel returned by getExpirationDelay to mean no expiration timer; adLoaded compares with
     * Objects.equals, so any Long of value -1 counts as the sentinel, not just this object.
     */
    protected static final Long INVALID_EXPIRE_TIME = Long.valueOf(-1);
    /**
     * Shares the same -1 object as INVALID_EXPIRE_TIME.
     */
    protected static final Long INVALID_ELAPSED_TIME = INVALID_EXPIRE_TIME;

    /**
     * Set by the timer scheduled in adLoaded or by adExpired and never reset in this class, so
     * once expired the adapter stays invalidated.
     */
    protected final AtomicBoolean isAdExpiration = new AtomicBoolean(false);

    protected RewardedAdOptions rewardedAdOptions;

    /**
     * Becomes true on the first accepted showAd call and is never cleared here, so every later
     * showAd call is refused and isAdInvalidated returns true.
     */
    protected AtomicBoolean showAdCalled = new AtomicBoolean(false);

    /**
     * Set by requestAd, cleared by destroy, and replaced by a no-op listener in getAdapterListener
     * whenever it is null.
     */
    @VisibleForTesting
    RewardedAdapterListener adapterListener;

    /**
     * Built on a Handler for the main looper; scheduled in adLoaded and cancelled by showAd,
     * stopAllAction and destroy.
     */
    @VisibleForTesting
    final DelayedTask2 expirationAction = new DelayedTask2(new Handler(Looper.getMainLooper()));

    /**
     * Source for the current verification request; created on demand in requestAdVerification,
     * then cancelled and dropped by adLoadError or adStartError.
     */
    private CancellationTokenSource cancellationTokenSource = null;

    /**
     * When null, requestAdVerification returns without doing anything.
     */
    private RewardCallbackParam rewardCallbackParam = null;

    /**
     * Optional outside listener, always told of a verification result before this adapter's own
     * callback runs.
     */
    @VisibleForTesting
    RewardVerificationListener rewardVerificationListener = null;

    public GfpRewardedAdAdapter(
            @NonNull Context context,
            @NonNull AdParam adParam,
            @NonNull Ad ad,
            @NonNull EventReporter eventReporter,
            @NonNull Bundle metaData
    ) {
        super(context, adParam, ad, eventReporter, metaData);
    }

    /**
     * Delay handed to the expiration timer after loading, or INVALID_EXPIRE_TIME to skip the
     * timer; adLoaded calls it up to three times, so it should return the same value each time.
     */
    @NonNull
    public abstract Long getExpirationDelay();

    public abstract boolean isLoaded();

    /**
     * Any one of the three conditions is enough: expired, inactive, or showAd already accepted.
     */
    public boolean isAdInvalidated() {
        return isAdExpiration.get() || !isActive() || showAdCalled.get();
    }

    /**
     * Converts the ad's creative type name to the enum placed in most event queries below.
     */
    public CreativeType getCreativeType() {
        return CreativeType.valueOfCreativeTypeName(ad.getCreativeType());
    }

    @Override
    public boolean shouldCaptureViewForDebugger() {
        return false;
    }

    /**
     * As in every lifecycle method here, the log line is always written but the event is fired
     * only while the adapter is active.
     */
    public final void adRequested() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            fireEvent(AdapterEventType.REQUESTED_TO_PROVIDER, null);
        }
    }

    /**
     * Sets RENDERED before firing ATTACHED; because showAd calls this first, the state changes
     * even when that show is then refused.
     */
    public final void adAttached() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveState(AdapterState.RENDERED);
            fireEvent(
                    AdapterEventType.ATTACHED,
                    new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build()
            );
        }
    }

    /**
     * Order when active: state LOADED, listener notified, then the expiration timer started.
     */
    public final void adLoaded() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveState(AdapterState.LOADED);
            getAdapterListener().onAdLoaded(this);
            // The timer callback only logs and sets isAdExpiration; it does not notify the
            // listener.
            if (!Objects.equals(getExpirationDelay(), INVALID_EXPIRE_TIME)) {
                expirationAction.schedule(
                        getExpirationDelay(), () -> {
                            NasLogger.warn(
                                    LOG_TAG, String.format(
                                            Locale.US,
                                            "%s expired since it was not shown within %d seconds of it being loaded.",
                                            GfpRewardedAdAdapter.this.getClass().getSimpleName(), getExpirationDelay()
                                    )
                            );
                            isAdExpiration.set(true);
                        }
                );
            }
        }
        // Reported even when the adapter is inactive, unlike the events above; the adcall response
        // time is read from extraParameters.
        eventReporter.reportAckImpression(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getAckImpressionTimeMillis())
                .setCreativeType(getCreativeType())
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .setEventTrackingStatType(AdStat.NORMAL)
                .build()
        );
    }

    @Override
    public void adLoadError(@NonNull GfpError error) {
        // Cancelling and clearing the source makes the failure listener in requestAdVerification
        // see a different source and skip its error callbacks for that request.
        if (cancellationTokenSource != null) {
            NasLogger.warn(LOG_TAG, "adLoadError - is it recycled?");
            cancellationTokenSource.cancel();
            cancellationTokenSource = null;
        }
        // The error event and the listener call below are not gated by isActive.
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
        getAdapterListener().onAdFailedToLoad(this, error);
    }

    @Override
    public void adStartError(@NonNull GfpError error) {
        // Same cancellation as in adLoadError, so a pending verification reports no error after a
        // start failure.
        if (cancellationTokenSource != null) {
            NasLogger.warn(LOG_TAG, "adStartError - is it recycled?");
            cancellationTokenSource.cancel();
            cancellationTokenSource = null;
        }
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
        // A start error reaches the listener as a failure to show.
        getAdapterListener().onAdFailedToShow(this, error);
    }

    public final void adStarted() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adStarted"));
        // The rendered impression is fired before the listener hears onAdStarted.
        if (isActive()) {
            fireEvent(
                    AdapterEventType.OCCURRED_RENDERED_IMPRESSION,
                    new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build()
            );
            getAdapterListener().onAdStarted(this);
        }
    }

    public final void adViewableImpression() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.OCCURRED_VIEWABLE_IMPRESSION,
                    new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build()
            );
        }
    }

    @Override
    public final void adClicked() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            // Base click handling runs first, then the CLICKED event, then the listener.
            super.adClicked();
            fireEvent(AdapterEventType.CLICKED, new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * The reward item is logged with the default locale and passed unchanged to onAdCompleted.
     */
    public final void adCompleted(@NonNull RewardItem rewardItem) {
        NasLogger.info(
                LOG_TAG, createEventLogMessage(
                        String.format(
                                Locale.getDefault(), "adCompleted: type[%s], amount[%d]",
                                rewardItem.getType(), rewardItem.getAmount()
                        )
                )
        );
        if (isActive()) {
            fireEvent(AdapterEventType.COMPLETED, new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
            getAdapterListener().onAdCompleted(this, rewardItem);
        }
    }

    /**
     * Empty hook for subclasses able to close their ad when asked.
     */
    public void requestToClose() {
    }

    /**
     * elapsedTimeMillis is carried in the CLOSED event query.
     */
    public final void adClosed(Long elapsedTimeMillis) {
        NasLogger.info(LOG_TAG, createEventLogMessage("adClosed"));
        if (isActive()) {
            fireEvent(
                    AdapterEventType.CLOSED, new EventReporterQueries.Builder()
                            .setCreativeType(getCreativeType())
                            .setElapsedTimeMillis(elapsedTimeMillis)
                            .build()
            );
            getAdapterListener().onAdClosed(this);
        }
    }

    /**
     * Overrides must call super, because this is the only place here besides the timer that sets
     * the flag read by isAdInvalidated.
     */
    @CallSuper
    public void adExpired() {
        isAdExpiration.set(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancelled after the base teardown so a pending expiration callback cannot fire on a
        // destroyed adapter; later callbacks reach a fresh no-op listener.
        expirationAction.cancel();
        adapterListener = null;
    }

    @CallSuper
    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();

        // Both fields are normally set by requestAd; a null options or listener is rejected here.
        Assertions.checkNotNull(rewardedAdOptions, "Rewarded ad options is null.");
        Assertions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    /**
     * Options and listener are stored before internalRequestAd so later request steps find them.
     * Click handler precedence: the param's handler, else the options' handler, else the current
     * clickHandler is kept.
     */
    public final void requestAd(@NonNull RewardedAdMutableParam param, @NonNull RewardedAdapterListener listener) {
        this.rewardedAdOptions = param.getRewardedAdOptions();
        this.adapterListener = listener;
        if (param.getClickHandler() != null) {
            clickHandler = param.getClickHandler();
        } else if (rewardedAdOptions.getClickHandler() != null) {
            clickHandler = rewardedAdOptions.getClickHandler();
        }
        internalRequestAd();
    }

    /**
     * Always fires the attach event first. The first call cancels the expiration timer, sets
     * showAdCalled and returns true; any later call reports REWARDED_RENDERING_ERROR through
     * adError and returns false, e.g. two calls in a row give true then false.
     */
    @CallSuper
    public boolean showAd(Activity activity) {
        adAttached();
        if (showAdCalled.get()) {
            adError(
                    GfpError.create(
                            AdErrorType.REWARDED_RENDERING_ERROR,
                            "GFP_FAILED_TO_RENDER_REWARDED_AD",
                            String.format(
                                    "%s has already been tried or shown.",
                                    this.getClass().getSimpleName()
                            )
                    )
            );
            return false;
        }
        expirationAction.cancel();
        showAdCalled.set(true);
        return true;
    }

    @Override
    public void stopAllAction() {
        super.stopAllAction();
        // Stops a pending expiration together with the base actions.
        expirationAction.cancel();
    }

    /**
     * Never returns null: before requestAd or after destroy a listener whose methods do nothing is
     * stored and returned, so the event methods can call it without a null check.
     */
    public final RewardedAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new RewardedAdapterListener() {
                @Override
                public void onAdLoaded(@NonNull GfpRewardedAdAdapter adAdapter) {
                }

                @Override
                public void onAdFailedToLoad(
                        @NonNull GfpRewardedAdAdapter adAdapter,
                        @NonNull GfpError error
                ) {
                }

                @Override
                public void onAdFailedToShow(
                        @NonNull GfpRewardedAdAdapter adAdapter,
                        @NonNull GfpError error
                ) {
                }

                @Override
                public void onAdStarted(@NonNull GfpRewardedAdAdapter adAdapter) {

                }

                @Override
                public void onAdClicked(@NonNull GfpRewardedAdAdapter adAdapter) {
                }

                @Override
                public void onAdCompleted(
                        @NonNull GfpRewardedAdAdapter adAdapter,
                        @NonNull RewardItem rewardItem
                ) {
                }

                @Override
                public void onAdClosed(@NonNull GfpRewardedAdAdapter adAdapter) {
                }
            };
        }
        return adapterListener;
    }

    /**
     * Must be called before requestAdVerification for any verification to run; the listener may be
     * null.
     */
    public void setRewardCallbackParam(RewardCallbackParam rewardCallbackParam, RewardVerificationListener rewardVerificationListener) {
        this.rewardCallbackParam = rewardCallbackParam;
        this.rewardVerificationListener = rewardVerificationListener;
    }

    /**
     * Runs RewardVerifier.verify through DeferredTasks.asyncOnBackground with the callback id and
     * params, maps the response to a RewardStatus and dispatches it through handleRewardStatus.
     * Repeated calls share one CancellationTokenSource until an error method clears it.
     */
    public void requestAdVerification() {
        if (rewardCallbackParam == null) return;
        if (cancellationTokenSource == null) {
            cancellationTokenSource = new CancellationTokenSource();
        }
        // Captured so the failure listener can compare it with the field and recognise a request
        // that an error method has since cancelled.
        final CancellationTokenSource tokenSource = cancellationTokenSource;

        DeferredTasks.asyncOnBackground(
                () -> {
                    RewardServerResponse response = RewardVerifier.verify(
                            new RewardRequest.Param(rewardCallbackParam.getCallbackId()),
                            rewardCallbackParam.getCallbackParams(),
                            tokenSource.getToken()
                    );
                    RewardStatus rewardStatus = RewardStatus.fromServerResponse(response);
                    handleRewardStatus(rewardStatus);
                    return response;
                }
        ).addOnFailureListener(
                throwable -> {
                    NasLogger.warn(
                            LOG_TAG,
                            "requestAdVerification failed - " + throwable.getClass().getSimpleName()
                    );
                    // The field was cleared or replaced after this request started, so its failure
                    // is dropped silently.
                    if (tokenSource != cancellationTokenSource) {
                        return;
                    }
                    if (rewardVerificationListener != null) {
                        rewardVerificationListener.onReceiveErrorServerRewardVerification();
                    }
                    onReceiveErrorServerRewardVerification();
                }
        );
    }

    @VisibleForTesting
    public void handleRewardStatus(RewardStatus status) {
        NasLogger.debug(LOG_TAG, "handleRewardStatus: " + status.name());
        if (status == RewardStatus.SUCCESS) {
            if (rewardVerificationListener != null) {
                rewardVerificationListener.onSuccessServerRewardVerification();
            }
            onSuccessServerRewardVerification();
        } else if (status == RewardStatus.FAIL) {
            GfpError error = GfpError.create(
                    AdErrorType.REWARDED_ERROR,
                    "GFP_INTERNAL_ERROR",
                    "Receive reject status from server"
            );
            if (rewardVerificationListener != null) {
                rewardVerificationListener.onFailedServerRewardVerification(error);
            }
            onFailedServerRewardVerification(error);
        } else {
            if (rewardVerificationListener != null) {
                rewardVerificationListener.onReceiveErrorServerRewardVerification();
            }
            onReceiveErrorServerRewardVerification();
        }
    }

    /**
     * The default callbacks only log; subclasses override them to react to the verification
     * result.
     */
    @Override
    public void onSuccessServerRewardVerification() {
        NasLogger.debug(LOG_TAG, "onSuccessServerRewardVerification");
    }

    @Override
    public void onFailedServerRewardVerification(@NonNull GfpError error) {
        NasLogger.debug(LOG_TAG, "onFailedServerRewardVerification");
    }

    @Override
    public void onReceiveErrorServerRewardVerification() {
        NasLogger.debug(LOG_TAG, "onReceiveErrorServerRewardVerification");
    }
}
