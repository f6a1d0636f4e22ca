/*
 * Abstract base that drives one ad request through a MediationProcessor and receives its callbacks
 * as both AdLoadListener and AdapterProcessorListener. requestAds or requestMediation store
 * mutableParam, stamp a start time and hand the processor the product type, its names, a time
 * offset, the instream flag and this mediator. onResponse, onAdReceived and onAdViewReady then
 * record the end time, request id, adapter entries and load time in the shared
 * ResponseInfoCollector. Terminal outcomes (onRequestFailed, onCreativeReady) end in
 * releaseResources2, which cancels the processor. Adapter-level failures call releaseResources
 * instead, which hands control back to the processor through renderAdsOrFail. Ad events are
 * forwarded to AdEvents with this mediator as the source.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import ads.loader.AdException;
import ads.loader.AdLoader;
import com.naver.ads.NasLogger;
import com.naver.gfpsdk.internal.AdLoadEvents;
import com.naver.gfpsdk.internal.AdLoadListener;
import com.naver.gfpsdk.internal.InternalGfpSdk;
import com.naver.gfpsdk.internal.MediationProcessor;
import com.naver.gfpsdk.internal.debugger.DebugLogger;
import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse;
import com.naver.gfpsdk.internal.services.adcall.ProductType;
import com.naver.gfpsdk.mediation.GfpAdAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class AdMediator<T1 extends GfpAdAdapter, T2>
        implements AdLoadListener<T1>, AdapterProcessorListener {
    public static final String TAG = "AdMediator";
    public final Context context;
    public final MediationProcessor<T1> mediationProcessor;
    /**
     * One collector per mediator, written by every timing, entry and error callback below;
     * getResponseInfo and DebugLogger read snapshots of it.
     */
    public final ResponseInfoCollector responseInfoCollector = new ResponseInfoCollector();

    public final AdParam adParam;
    public final String mediatorId;
    public final AdSlot adSlot;
    /**
     * Set only by prepareAndRequest; it stays null when requests start through requestAds or
     * requestMediation directly.
     */
    @Nullable
    public AdLoader.PrefetchCallback prefetchCallback;
    /**
     * Set by each request method and cleared to null by releaseResources2, so subclasses reading
     * it after release see null.
     */
    @Nullable
    public T2 mutableParam;

    /**
     * Called from onCreativeReady just before releaseResources2 runs.
     */
    public abstract void onAdAdapterPicked(@NonNull AdException e);

    /**
     * Called from onRequestFailed after the error is recorded and published to DebugLogger, and
     * before releaseResources2.
     */
    public abstract void onAdPickFailed(@NonNull GfpError error);

    public abstract ProductType getProductType();

    public abstract long getTimeOffsetMillis();

    /**
     * Generates a random UUID as mediatorId, so each mediator built this way gets a distinct id.
     */
    public AdMediator(@NonNull Context context, @NonNull AdParam adParam, boolean isPrefetched) {
        this(context, adParam, isPrefetched, UUID.randomUUID().toString());
    }

    public AdMediator(@NonNull Context context, @NonNull AdParam adParam, boolean isPrefetched,
            @NonNull String mediatorId) {
        // Initializes the SDK on demand, so a mediator can be built before the app initializes it
        // explicitly.
        if (!GfpSdk.isInitialized()) {
            GfpSdk.initialize(context);
        }
        this.context = context;
        this.adParam = adParam;
        this.mediatorId = mediatorId;
        // Processor and slot share the same mediatorId, which getAdUnitId also returns.
        mediationProcessor = new MediationProcessor<>(context, adParam, mediatorId, isPrefetched);
        adSlot = new AdSlot(this, mediatorId);
    }

    @Override
    public void onLoadCancelled() {
        AdLoadEvents.notifyLoadCancelled(this);
    }

    @Override
    public final void onRequestFailed(@NonNull GfpError error) {
        NasLogger.error(TAG, "onFailedToMediate: code[%d] subCode[%s] message[%s]", error.getErrorCode(),
                error.getErrorSubCode(), error.getErrorMessage());
        // The error is added and the debug snapshot published before onAdPickFailed, so that
        // snapshot already contains this error.
        responseInfoCollector.addError(error);
        DebugLogger.INSTANCE.putResponseInfo(mediatorId, responseInfoCollector.toResponseInfo());
        onAdPickFailed(error);
        releaseResources2();
    }

    @Override
    public final void onErrorDuringAdapterPick(@NonNull GfpError error) {
        // Not terminal: the error is recorded, and releaseResources lets the processor continue
        // through renderAdsOrFail rather than cancelling it.
        NasLogger.warning(TAG, "onErrorDuringAdapterPick: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        responseInfoCollector.addError(error);
        releaseResources();
    }

    @CallSuper
    @Override
    public void onResponse(@NonNull AdCallResponse adCallResponse) {
        responseInfoCollector.setEndTimeMillis(System.currentTimeMillis());
        String requestId = adCallResponse.getRequestId();
        // An empty request id is stored as null; for example, "" becomes null and "r1" stays "r1".
        responseInfoCollector.setRequestId(requestId.isEmpty() ? null : requestId);
    }

    @CallSuper
    @Override
    public void onAdReceived(@NonNull Ad ad) {
        GfpAdAdapter adapter = adSlot.getAdAdapter();
        // Uses the simple class name of the slot's adapter when one is set, otherwise the provider
        // name carried by the ad.
        String adapterClassName = adapter != null ? adapter.getClass().getSimpleName() : ad.getAdProviderName();
        String creativeId = ad.getAdInfo() != null ? ad.getAdInfo().getCreativeId() : null;
        responseInfoCollector.addAdapterEntry(adapterClassName, creativeId, System.currentTimeMillis());
    }

    @Override
    public final void onCreativeReady(@NonNull AdException adException) {
        // The subclass handles the picked result first; then the processor is cancelled and the
        // slot and mutableParam are released.
        AdMediator.this.onAdAdapterPicked(adException);
        releaseResources2();
    }

    @CallSuper
    public void requestMediation(@NonNull AdCallResponse adCallResponse,
            @NonNull Set<Class<? extends T1>> mediationAdapterClasses, @NonNull T2 mutableParam) {
        // Unlike requestAds, this path passes an already received AdCallResponse to the processor.
        this.mutableParam = mutableParam;
        responseInfoCollector.setStartTimeMillis(System.currentTimeMillis());
        mediationProcessor.requestMediation(getProductType(), getProductTypeNames(), adCallResponse,
                mediationAdapterClasses, getTimeOffsetMillis(), isInstreamVideo(), this);
    }

    public void prepareAndRequest(@NonNull Set<Class<? extends T1>> mediationAdapterClasses,
            @NonNull T2 mutableParam, @Nullable AdLoader.PrefetchCallback prefetchCallback) {
        // Stores the prefetch callback, then starts the same flow as requestAds.
        this.prefetchCallback = prefetchCallback;
        requestAds(mediationAdapterClasses, mutableParam);
    }

    @CallSuper
    public void requestAds(@NonNull Set<Class<? extends T1>> adapterClass, @NonNull T2 mutableParam) {
        this.mutableParam = mutableParam;
        responseInfoCollector.setStartTimeMillis(System.currentTimeMillis());
        mediationProcessor.requestAds(getProductType(), getProductTypeNames(), adapterClass,
                getTimeOffsetMillis(), isInstreamVideo(), this);
    }

    @CallSuper
    public void releaseResources2() {
        mediationProcessor.cancel();
        adSlot.release();
        mutableParam = null;
    }

    @CallSuper
    @Override
    public void onAdLoadFailed(@NonNull GfpError error) {
        // Marks the current adapter as failed at this time, then releases the slot and lets the
        // processor go on.
        responseInfoCollector.markAdapterError(System.currentTimeMillis(), error);
        releaseResources();
    }

    @Override
    public void onAdLoaded(AdSize2 adSize) {
        AdEvents.notifyAdLoaded(this, adSize);
    }

    /**
     * Releases only the slot, not the processor, and then asks the processor to render or fail; it
     * is final so that this order cannot be changed.
     */
    public final void releaseResources() {
        adSlot.release();
        mediationProcessor.renderAdsOrFail();
    }

    public final String getAdUnitId() {
        return mediatorId;
    }

    @NonNull
    public List<String> getProductTypeNames() {
        return Collections.singletonList(getProductType().getProductTypeName());
    }

    @Nullable
    public final AdContextInfo getAdContextInfo() {
        return adSlot.getAdContextInfo();
    }

    @Nullable
    public final String getAdProviderName() {
        // Returns the slot's call id, which may be null.
        return adSlot.getCallId();
    }

    public boolean isInstreamVideo() {
        // The default is false; VideoAdMediator overrides it, and the value is passed to the
        // processor on both request paths.
        return false;
    }

    public final GfpResponseInfo getResponseInfo() {
        // Builds a new snapshot from the collector on each call.
        return responseInfoCollector.toResponseInfo();
    }

    @CallSuper
    @Override
    public void onAdViewReady(@NonNull AdInstance adViewBridge) {
        // Records the load time and publishes it, then clears the processor's queue and cancels
        // its request timeout once a view is ready.
        responseInfoCollector.markAdapterLoaded(System.currentTimeMillis());
        DebugLogger.INSTANCE.putResponseInfo(mediatorId, responseInfoCollector.toResponseInfo());
        mediationProcessor.clearAdQueue();
        mediationProcessor.cancelRequestTimeout();
    }

    @Override
    public void onAdDestroyed() {
        // This and the following callbacks pass the event unchanged to AdEvents, with this
        // mediator as the source.
        AdEvents.notifyAdDestroyed(this);
    }

    @Override
    public void onAdClicked() {
        AdEvents.notifyAdClicked(this);
    }

    @Override
    public void onAdMuted() {
        AdEvents.notifyAdMuted(this);
    }

    @Override
    public void onVideoProgress(int i) {
        AdEvents.notifyVideoProgress(this, i);
    }

    @Override
    public void onAdImpression() {
        AdEvents.notifyAdImpression(this);
    }

    @Override
    public void onAdMetaChanged(Map<String, String> map) {
        AdEvents.notifyAdMetaChanged(this, map);
    }

    @Override
    public void onAdError(GfpError gfpError) {
        AdEvents.notifyAdError(this, gfpError);
    }

    @Override
    public void onExpandableAdEvent(ExpandableAdEvent expandableAdEvent) {
        AdEvents.notifyExpandableAdEvent(this, expandableAdEvent);
    }
}
