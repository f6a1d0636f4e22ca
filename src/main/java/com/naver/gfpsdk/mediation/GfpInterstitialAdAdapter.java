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
import com.naver.gfpsdk.ThemeOptions;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.mediation.InterstitialAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.CreativeType;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.core.Assertions;
import app.ads.core.DelayedTask2;

import annotations.ExperimentalMarker;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Base for interstitial adapters. Subclasses report lifecycle steps through the ad* methods. Most
 * steps fire events and listener callbacks only while isActive() is true.
 */
public abstract class GfpInterstitialAdAdapter extends GfpAdAdapter {

    private static final String LOG_TAG = "GfpInterstitialAdAdapter";
    protected static final Long INVALID_EXPIRE_TIME = -1L;
    /**
     * Uses the same -1 sentinel as INVALID_EXPIRE_TIME.
     */
    protected static final Long INVALID_ELAPSED_TIME = INVALID_EXPIRE_TIME;


    protected ThemeOptions interstitialAdOptions;

    /**
     * 내부적으로 로드되는 광고가 만료되었는지 여부 <br>
     * {@code adapterListener}의 {@link InterstitialAdapterListener#onAdLoaded(GfpInterstitialAdAdapter)} 이벤트가 호출되었음에 불구하고 {@code show()}호출이 일정시간 이후에 발생할 때, Adapter구현체에서는 이 플래그를 이용하여 적절한 후속 처리를 해야한다. <br>
     */
    protected final AtomicBoolean isAdExpiration = new AtomicBoolean(false);

    /**
     * {@link #showAd(Activity)} 함수가 호출되었는지 여부 <br>
     *
     */
    protected AtomicBoolean showAdCalled = new AtomicBoolean(false);

    /**
     * The expiry callback is posted through a Handler on the main looper, so it runs on the UI
     * thread.
     */
    @ExperimentalMarker
    final DelayedTask2 expirationAction = new DelayedTask2(new Handler(Looper.getMainLooper()));

    /**
     * Adapter에서 분리된 광고 콜백 listener
     */
    @ExperimentalMarker
    InterstitialAdapterListener adapterListener;

    public GfpInterstitialAdAdapter(@NonNull Context context, @NonNull AdParam adParam, @NonNull Ad ad, @NonNull EventReporter eventReporter, @NonNull Bundle extraParameters) {
        super(context, adParam, ad, eventReporter, extraParameters);
    }

    /**
     * {@code GfpInterstitialAdAdapter} 가 화면에 붙었음을 알림<br/>
     */
    public final void adAttached() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveState(AdapterState.RENDERED);
            fireEvent(AdapterEventType.ATTACHED, new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
        }
    }

    /**
     * 광고를 클릭했을 때, 각 Adapter 구현체에서 호출<br/>
     */
    @Override
    public final void adClicked() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            super.adClicked();

            fireEvent(AdapterEventType.CLICKED, new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * 광고를 닫는 이벤트를 처리하기 위해서 각 Adapter 구현체에서 호출<br/>
     *
     * @param elapsedTime 광고를 닫을 때까지의 경과 시간(millisecond)
     */
    public final void adClosed(Long elapsedTime) {
        NasLogger.info(LOG_TAG, createEventLogMessage("adClosed"));
        if (isActive()) {
            fireEvent(AdapterEventType.CLOSED, new EventReporterQueries.Builder().setCreativeType(getCreativeType()).setElapsedTimeMillis(elapsedTime).build());
            getAdapterListener().onAdClosed(this);
        }
    }

    /**
     * 광고 데이터를 로드하는 동안 에러가 생긴 경우, 각 Adapter 구현체에서 호출<br/>
     */
    @Override
    public void adLoadError(@NonNull GfpError error) {
        // This is not gated by isActive(), so load errors are reported in every state.
        // Bundle.getLong returns 0 when "adcall_response_time" is absent.
        fireErrorEvent(AdapterErrorType.OCCURRED_LOAD_ERROR, new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .build());
        getAdapterListener().onAdFailedToLoad(this, error);
    }

    /**
     * 광고 데이터 로드가 성공하여 Mediation에서 광고를 보여줄 준비가 되었는지 알림<br/>
     */
    public final void adLoaded() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveState(AdapterState.LOADED);
            getAdapterListener().onAdLoaded(this);
            // Both sides are unboxed before comparing, so boxed Long identity plays no part.
            // Returning INVALID_EXPIRE_TIME turns expiry off.
            if (getExpirationDelay().longValue() != INVALID_EXPIRE_TIME.longValue()) {
                // 어댑터의 만료시간설정에 관련된 상수값이 유효한지 확인한다.
                expirationAction.schedule(getExpirationDelay(), () -> {
                    // 지연메세지를 실행한다 :  만료시간 단위(초)만큼 대기뒤 지연메세지를 실행
                    NasLogger.warn(LOG_TAG, String.format(Locale.US, "%s expired since it was not shown within %d seconds of it being loaded.", this.getClass().getSimpleName(), getExpirationDelay()));
                    // From this point isAdInvalidated() returns true. showAd does not read this
                    // flag itself, so subclasses must check it before presenting.
                    isAdExpiration.set(true);
                });
            }
        }
        // The ack impression is reported after every adLoaded call, even when the adapter is no
        // longer active.
        eventReporter.reportAckImpression(new EventReporterQueries.Builder().setCreativeType(getCreativeType()).setResponseTimeMillis(getAckImpressionTimeMillis())
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .setEventTrackingStatType(AdStat.NORMAL)
                .build());
    }

    /**
     * 광고소스에 광고를 요청하기 직전에 Adapter에서 호출<br/>
     */
    public final void adRequested() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            fireEvent(AdapterEventType.REQUESTED_TO_PROVIDER, null);
        }
    }

    /**
     * 광고를 보여주는 함수({@code show(Activity)})를 호출하는 도중에 에러가 생긴 경우, 각 Interstitial Adapter 구현체에서 호출<br/>
     */
    @Override
    public void adStartError(@NonNull GfpError error) {
        fireErrorEvent(AdapterErrorType.OCCURRED_START_ERROR, new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .build());
        getAdapterListener().onAdFailedToShow(this, error);
    }

    /**
     * 광고를 보여주기 시작한 경우, 각 Adapter 구현체에서 호출<br/>
     */
    public final void adStarted() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adStarted"));
        if (isActive()) {
            fireEvent(AdapterEventType.OCCURRED_RENDERED_IMPRESSION, new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
            getAdapterListener().onAdStarted(this);
        }

    }

    /**
     * Creative가 노출조건을 만족시켜 사용자에게 노출되기 시작한것을 알림<br/>
     */
    public final void adViewableImpression() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            fireEvent(AdapterEventType.OCCURRED_VIEWABLE_IMPRESSION, new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
        }
    }

    /**
     * Adapter객체 폐기시, 리소스 해제를 위한 함수
     */
    @Override
    public void destroy() {
        super.destroy();
        // Cancels a pending expiry so it cannot fire on the main looper after destroy.
        expirationAction.cancel();
        // Any later callback goes to a fresh no-op listener from getAdapterListener().
        adapterListener = null;
    }

    /**
     * 설정된 콜백이 없으면 아무 동작도 하지 않는 콜백을 만들어 반환한다.
     */
    public final InterstitialAdapterListener getAdapterListener() {
        // Created lazily so callers never need a null check. After destroy a new no-op listener
        // replaces the cleared one.
        if (adapterListener == null) {
            adapterListener = new InterstitialAdapterListener() {
                @Override
                public void onAdLoaded(@NonNull GfpInterstitialAdAdapter adapter) {
                }

                @Override
                public void onAdFailedToLoad(@NonNull GfpInterstitialAdAdapter adapter, @NonNull GfpError error) {
                }

                @Override
                public void onAdStarted(@NonNull GfpInterstitialAdAdapter adapter) {
                }

                @Override
                public void onAdFailedToShow(@NonNull GfpInterstitialAdAdapter adapter, @NonNull GfpError error) {
                }

                @Override
                public void onAdClosed(@NonNull GfpInterstitialAdAdapter adapter) {
                }

                @Override
                public void onAdClicked(@NonNull GfpInterstitialAdAdapter adapter) {
                }
            };
        }
        return adapterListener;
    }

    /**
     * @return 현재 로드된 {@code GfpInterstitialAdAdapter}광고의 {@link CreativeType}을 얻는다.
     */
    public CreativeType getCreativeType() {
        return CreativeType.valueOfCreativeTypeName(ad.getCreativeType());
    }

    /**
     * 광고가 만료되었거나, 활성 상태가 아니거나, {@code GfpInterstitialAdAdapter#showAd}함수가 이미 호출된 경우 true<br/>
     *
     * @return 광고가 만료되었거나, 활성 상태가 아니거나, {@code GfpInterstitialAdAdapter#showAd}함수가 이미 호출된 경우 true
     */
    public boolean isAdInvalidated() {
        // Any one condition is enough. Once showAd succeeds, this stays true for the rest of the
        // adapter's life.
        return isAdExpiration.get() || !isActive() || showAdCalled.get();
    }

    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        // requestAd must run first. It copies the options from the param, which may itself hold
        // null.
        Assertions.checkNotNull(interstitialAdOptions, "Interstitial ad options is null.");
        // This checks adapterListener directly, not getAdapterListener(), so the lazy no-op
        // listener does not satisfy it.
        Assertions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    /**
     * 전면 광고 로드를 위한 인터스티셜 광고 파라매터(adParam)와 콜백을 처리하는 리스너등을 설정한다.
     */
    public final void requestAd(@NonNull InterstitialAdMutableParam interstitialAdMutableParam, @NonNull InterstitialAdapterListener listener) {
        interstitialAdOptions = interstitialAdMutableParam.getInterstitialAdOptions();
        adapterListener = listener;
        // ClickHandler가 전달된 경우에만 덮어쓴다.
        if (interstitialAdMutableParam.getClickHandler() != null) {
            clickHandler = interstitialAdMutableParam.getClickHandler();
        }
        // Runs last so that the options, listener and click handler are set before the request
        // starts.
        internalRequestAd();
    }

    /**
     * 전면 광고는 디버거를 위한 뷰 캡처를 하지 않는다.
     *
     * @return 항상 {@code false}
     */
    @Override
    public boolean shouldCaptureViewForDebugger() {
        return false;
    }


    /**
     * 전면 광고 컨텐츠를 앱에 표시한다. <br/>
     *
     * @param activity 광고를 표시할 액티비티
     * @return 광고 표시를 진행할 수 있는지 여부
     */
    @UiThread
    public boolean showAd(@NonNull Activity activity) {
        // ATTACHED fires before the duplicate check, so a repeated call still reports an attach
        // and then an error.
        adAttached();
        if (showAdCalled.get()) {
            adError(GfpError.create(AdErrorType.INTERSTITIAL_RENDERING_ERROR, "GFP_FAILED_TO_RENDER_INTERSTITIAL_AD", String.format("%s has already been tried or shown.", getClass().getSimpleName())));
            return false;
        }
        // Once showing starts, the ad can no longer be marked expired.
        expirationAction.cancel();
        // Set only on the first successful call. Any later call fails with
        // INTERSTITIAL_RENDERING_ERROR and returns false.
        showAdCalled.set(true);
        return true;
    }

    @Override
    public void stopAllAction() {
        super.stopAllAction();
        // Stopping also drops a pending expiry, so a stopped ad is not flagged as expired.
        expirationAction.cancel();
    }

    /**
     * 광고가 로드되었는지 여부
     */
    public abstract boolean isLoaded();


    /**
     * 광고 만료 시간(초), 만료를 사용하지 않으면 {@link #INVALID_EXPIRE_TIME}
     */
    @NonNull
    public abstract Long getExpirationDelay();
}
