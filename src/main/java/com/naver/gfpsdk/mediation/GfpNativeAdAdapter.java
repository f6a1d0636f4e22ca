package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.AdStat;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.BooleanCallback;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpNativeAdView;
import com.naver.gfpsdk.NativeAdOptions;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.mediation.NativeAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.AutoPlayConfig;
import com.naver.gfpsdk.internal.services.adcall.CreativeType;

import java.lang.ref.WeakReference;

import app.ads.core.Assertions;
import app.ads.core.ViewDisposer;

import annotations.ExperimentalMarker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/**
 * Base for native adapters. It also receives NativeNormalApi callbacks and routes them to the
 * matching ad* methods. Most events fire only while isActive() is true.
 */
public abstract class GfpNativeAdAdapter extends GfpAdAdapter implements NativeNormalApi.Callback {
    private static final String LOG_TAG = "GfpNativeAdAdapter";

    protected NativeAdOptions nativeAdOptions;
    /**
     * 동영상 자동 재생 관련 설정값 <br/>
     */
    protected AutoPlayConfig autoPlayConfig;
    /**
     * true 이면 광고 준비 완료 시 adLoaded 대신 adCached 를 호출한다. <br/>
     */
    protected boolean diskCacheMode;
    /**
     * 네이티브 광고에서 사용하는 사용자 관심표시 수신 리스너 <br/>
     */
    protected @Nullable
    BooleanCallback userShowInterestListener;
    /**
     * Adapter에서 분리된 광고 콜백 listener
     */
    @ExperimentalMarker
    NativeAdapterListener adapterListener;
    /**
     * 추적 중인 광고 뷰
     */
    @ExperimentalMarker
    @Nullable
    WeakReference<View> weakAdView = null;

    public GfpNativeAdAdapter(@NonNull Context context, @NonNull AdParam adParam, @NonNull Ad ad, @NonNull EventReporter eventReporter, @NonNull Bundle extraParameters) {
        super(context, adParam, ad, eventReporter, extraParameters);
        // After this block autoPlayConfig is never null. A missing key or a null parcelable falls
        // back to a default AutoPlayConfig.
        if (extraParameters.containsKey("video_auto_play_config")) {
            autoPlayConfig = extraParameters.getParcelable("video_auto_play_config");
        }
        if (autoPlayConfig == null) {
            autoPlayConfig = new AutoPlayConfig();
        }
    }

    /**
     * {@code NativeAdapter} 가 화면에 붙었음을 알림<br/>
     */
    @ExperimentalMarker
    public final void adAttached() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            fireEvent(AdapterEventType.ATTACHED, new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build());
        }
    }

    /**
     * 상속받은 Adapter 구현체에서 캐쉬가 준비되었음을 알림<br/>
     */
    public final void adCached(@NonNull NativeNormalApi nativeNormalApi) {
        // This is used in disk cache mode. It sets LOADED and notifies the listener like adLoaded,
        // but reports no ack impression.
        NasLogger.info(LOG_TAG, createEventLogMessage("adCached"));
        if (isActive()) {
            saveState(AdapterState.LOADED);
            // Prepare가 완료되는 순간
            getAdapterListener().onAdLoaded(this, nativeNormalApi);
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

            fireEvent(AdapterEventType.CLICKED, new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build());
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * 광고 데이터를 로드하는 동안 에러가 생긴 경우, 각 Adapter 구현체에서 호출<br/>
     */
    @Override
    public void adLoadError(@NonNull GfpError error) {
        fireErrorEvent(AdapterErrorType.OCCURRED_LOAD_ERROR, new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .build());
        getAdapterListener().onLoadError(this, error);
    }

    /**
     * 광고 데이터 로드가 성공하여 Mediation에서 광고를 보여줄 준비가 되었는지 알림 (Adapter -> GFP)<br/>
     */
    public final void adLoaded(@NonNull NativeNormalApi nativeNormalApi) {
        NasLogger.info(LOG_TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveState(AdapterState.LOADED);
            getAdapterListener().onAdLoaded(this, nativeNormalApi);
        }
        // The ack impression is reported after every adLoaded call, even when the adapter is
        // inactive.
        eventReporter.reportAckImpression(new EventReporterQueries.Builder().setResponseTimeMillis(getAckImpressionTimeMillis()).setCreativeType(CreativeType.NATIVE)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .setEventTrackingStatType(AdStat.NORMAL)
                .build());
    }

    /**
     * 비디오 광고 포함되었을 때 소음끄기/켜기(음소거 on/off) 이벤트가 일어났음을 알림 (Adapter -> GFP)<br/>
     */
    public final void adMuted() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adMuted"));
        if (isActive()) {
            fireEvent(AdapterEventType.MUTED, new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build());
            getAdapterListener().onAdMuted(this);
        }
    }

    /**
     * 광고소스가 랜더링되어 표시완료되었음을 알림 (Adapter -> GFP) <br/>
     */
    public final void adRenderedImpression() {
        NasLogger.info(LOG_TAG, createEventLogMessage("adRenderedImpression"));
        if (isActive()) {
            fireEvent(AdapterEventType.OCCURRED_RENDERED_IMPRESSION, new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build());
            getAdapterListener().onAdRendered(this);
        }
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
     * 해당 광고의 슬롯이 클릭되었음을 알림 (Adapter -> GFP) <br/>
     */
    public final void adSlotClicked(int index) {
        // No event is fired for a slot click; only the listener is told, with the given index.
        NasLogger.info(LOG_TAG, createEventLogMessage("adSlotClicked: " + index));
        if (isActive()) {
            getAdapterListener().onAdSlotClicked(this, index);
        }
    }

    /**
     * 광고를 보여주는 도중에 에러가 생긴 경우, 각 Native Adapter 구현체에서 호출<br/>
     */
    @Override
    public void adStartError(@NonNull GfpError error) {
        fireErrorEvent(AdapterErrorType.OCCURRED_START_ERROR, new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setElapsedTimeMillisFromCaching(getElapsedTimeMillisFromCaching())
                .build());
        getAdapterListener().onStartError(this, error);
    }

    /**
     * Creative가 노출조건을 만족시켜 사용자에게 '실제노출'이 발생했음을 알림 (Adapter -> GFP)<br/>
     */
    public void adViewableImpression() {
        // Unlike the other ad* methods this one is not final, so subclasses may override it.
        NasLogger.info(LOG_TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            fireEvent(AdapterEventType.OCCURRED_VIEWABLE_IMPRESSION, new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build());
            getAdapterListener().onAdImpression(this);
        }
    }

    /**
     * Adapter객체 폐기시, 리소스 해제를 위한 함수
     */
    @Override
    @UiThread
    public void destroy() {
        // The base cleanup runs before the listeners and the tracked view are released.
        super.destroy();

        adapterListener = null;
        userShowInterestListener = null;
        // The media view is disposed only if the tracked view is still reachable and is a
        // GfpNativeAdView holding a "gfp__ad__inner_ad_view" group.
        if (weakAdView != null) {
            View view = weakAdView.get();
            if (view instanceof GfpNativeAdView) {
                GfpNativeAdView nativeAdView = (GfpNativeAdView) view;
                ViewGroup mediaView = nativeAdView.findContainerByTag("gfp__ad__inner_ad_view");
                if (mediaView != null) {
                    ViewDisposer.dispose(mediaView);
                }
            }
            weakAdView.clear();
            weakAdView = null;
        }
    }

    /**
     * @return 설정된 콜백, 없으면 아무 동작도 하지 않는 콜백을 만들어 반환
     */
    public final NativeAdapterListener getAdapterListener() {
        // Created lazily so callers never need a null check. After destroy a new no-op listener
        // replaces the cleared one.
        if (adapterListener == null) {
            adapterListener = new NativeAdapterListener() {
                @Override
                public void onAdLoaded(@NonNull GfpNativeAdAdapter adapter, @NonNull NativeNormalApi nativeNormalApi) {

                }

                @Override
                public void onLoadError(@NonNull GfpNativeAdAdapter adapter, @NonNull GfpError error) {

                }

                @Override
                public void onAdRendered(@NonNull GfpNativeAdAdapter adapter) {

                }

                @Override
                public void onStartError(@NonNull GfpNativeAdAdapter adapter, @NonNull GfpError error) {

                }

                @Override
                public void onAdImpression(@NonNull GfpNativeAdAdapter adapter) {

                }

                @Override
                public void onAdMuted(@NonNull GfpNativeAdAdapter adapter) {

                }

                @Override
                public void onAdClicked(@NonNull GfpNativeAdAdapter adapter) {

                }

                @Override
                public void onAdSlotClicked(@NonNull GfpNativeAdAdapter adapter, int index) {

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

    /**
     * 해당 광고가 사용자에게 노출되기 위해서 미디어 로딩이 실패했음을 알림 (Adapter -> GFP) <br/>
     */
    public final void lazyRenderMediaFailed() {
        // This is not gated by isActive() and carries no creative type.
        fireEvent(AdapterEventType.LAZY_RENDER_MEDIA_FAILED, new EventReporterQueries.Builder().build());
    }

    /**
     * 해당 광고가 사용자에게 뷰 표시되었음을 알림 (Adapter -> GFP) <br/>
     */
    @Override
    public final void onActiveView() {
        // An active-view signal counts as a viewable impression.
        adViewableImpression();
    }

    /**
     * 광고소스를 화면에 표시하는 과정에 Error가 발생했음을 알림 (Adapter -> GFP) <br/>
     */
    @Override
    public void onApiError(@NonNull GfpError error) {
        NasLogger.warn(LOG_TAG, "onTrackViewFailed: code[%d] subCode[%s] message[%s]", error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        // Errors from the native API go through adError after logging code, subcode and message.
        adError(error);
    }


    @Override
    public void onAttached() {
        adAttached();
    }

    /**
     * 광고 준비가 완료되었음을 알림 (Adapter -> GFP). {@code diskCacheMode} 에 따라 adCached 또는 adLoaded 를 호출한다.<br/>
     */
    @Override
    public void onPrepared(@NonNull NativeNormalApi nativeNormalApi) {
        // The mode passed to requestAd picks the path. Only the adLoaded path reports an ack
        // impression.
        if (diskCacheMode) {
            adCached(nativeNormalApi);
        } else {
            adLoaded(nativeNormalApi);
        }
    }

    @Override
    public void onStartTrackingView() {
        startTrackingView();
    }

    @Override
    public void onTrackViewSuccess(@NonNull View adView) {
        trackViewSuccess(adView);
        // A weak reference so the adapter does not keep the view alive. It is stored even when
        // trackViewSuccess skipped its work because the adapter was inactive.
        weakAdView = new WeakReference<View>(adView);
    }

    @Override
    public void onUntrackView() {
        untrackView();
        // Dropping the reference means a later destroy will not dispose a view that is no longer
        // tracked.
        if (weakAdView != null) {
            weakAdView.clear();
            weakAdView = null;
        }
    }

    /**
     * 광고 요청 전에 필요한 값이 설정되었는지 확인한다.
     */
    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        // requestAd must run first. nativeAdOptions is also dereferenced there, so a null in the
        // param fails in requestAd before reaching this check.
        Assertions.checkNotNull(nativeAdOptions, "Native ad options is null.");
        Assertions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    /**
     * privacy 영역이 클릭되었음을 알림 (Adapter -> GFP)  <br/>
     */
    public final void privacyClicked() {
        NasLogger.info(LOG_TAG, createEventLogMessage("privacyClicked"));
        if (isActive()) {
            fireEvent(AdapterEventType.PRIVACY_CLICKED, new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build());
        }
    }


    /**
     * 네이티브 광고 로드를 위한 파라미터와 리스너를 설정하고 광고를 요청한다.  <br/>
     */
    public final void requestAd(@NonNull NativeAdMutableParam nativeAdMutableParam, @NonNull NativeAdapterListener listener, boolean isDiskCacheMode) {
        nativeAdOptions = nativeAdMutableParam.getNativeAdOptions();
        // Unlike the interstitial adapter, the click handler is always replaced, even with null.
        clickHandler = nativeAdMutableParam.getClickHandler();
        userShowInterestListener = nativeAdMutableParam.getUserShowInterestListener();

        adapterListener = listener;
        // Whether observing continues in the background follows the options' skipped flag.
        activateObservingOnBackground = nativeAdOptions.isSkipped();
        diskCacheMode = isDiskCacheMode;
        // Runs last so that the options, listeners and mode are set before the request starts.
        internalRequestAd();
    }

    /**
     * 해당 광고가 사용자에게 노출되기 위한 관측이 시작됬다는것을 알림 (Adapter -> GFP)  <br/>
     */
    public final void startTrackingView() {
        NasLogger.info(LOG_TAG, createEventLogMessage("startTrackingView"));
        if (isActive()) {
            // The RENDERED state is recorded when tracking starts, before any impression event.
            saveState(AdapterState.RENDERED);
        }
    }

    /**
     * 광고소스에서 광고를 표시하는 과정이 성공했음을 알림 (Adapter -> GFP)  <br/>
     */
    public final void trackViewSuccess(@NonNull View view) {
        NasLogger.info(LOG_TAG, createEventLogMessage("trackViewSuccess"));
        if (isActive()) {
            fireEvent(AdapterEventType.TRACKED_VIEW, null);
            // The view observer starts only while the adapter is active.
            startViewObserver(view);
        }
    }

    /**
     * 광고화면을 더이상 표시할수없음을 알림 (Adapter -> GFP)  <br/>
     */
    public final void untrackView() {
        NasLogger.info(LOG_TAG, createEventLogMessage("untrackView"));
        if (isActive()) {
            // The observer is paused before UNTRACKED_VIEW is reported.
            pauseViewObserver();
            fireEvent(AdapterEventType.UNTRACKED_VIEW, null);
        }
    }

}
