/*
 * Mediates one ad request that may resolve to a banner, native or simple native ad, and relays
 * every outcome to a UnifiedAdApi callback. It creates one banner view and two native delegates up
 * front. When an adapter loads, its type decides which wrapper and delegate serve it, and the
 * mediator implements the same listener interface those wrappers call. Each listener callback
 * becomes a notify or dispatch call on the callback and is dropped once releaseResources2 has
 * cleared it. The callback's flags decide the requested product names, and its start time decides
 * the timeout.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.internal.mediation.UnifiedAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse;
import com.naver.gfpsdk.internal.services.adcall.ProductType;
import com.naver.gfpsdk.mediation.GfpAdAdapter;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;
import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter;
import com.naver.gfpsdk.mediation.GfpNativeAdAdapter;
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.ads.core.Assertions;
import ads.loader.AdException;

public final class UnifiedAdMediator extends AdMediator<GfpAdAdapter, UnifiedAdMutableParam>
        implements AdapterProcessorListener {
    public static final String TAG = "UnifiedAdMediator";

    /**
     * Cleared in releaseResources2; every callback below checks it for null, so events after
     * release are ignored.
     */
    @Nullable
    public UnifiedAdApi mediatorCallback;
    @Nullable
    public BannerAdView bannerMediator;
    @Nullable
    public NativeAdDelegate nativeMediator;
    @Nullable
    public NativeSimpleAdDelegate nativeSimpleMediator;
    public final boolean preloadNative;

    public UnifiedAdMediator(
            @NonNull Context context,
            @NonNull AdParam adParam,
            @NonNull UnifiedAdApi mediatorCallback,
            boolean preloadNative
    ) {
        // Uses a fresh random UUID string when no id is supplied.
        this(context, adParam, mediatorCallback, preloadNative, UUID.randomUUID().toString());
    }

    public UnifiedAdMediator(
            @NonNull Context context,
            @NonNull AdParam adParam,
            @NonNull UnifiedAdApi mediatorCallback,
            boolean preloadNative,
            @NonNull String uuid) {
        super(context, adParam, preloadNative, uuid);
        this.mediatorCallback = mediatorCallback;
        // The banner view and native delegates are built once here and reused by onAdapterLoaded
        // for whichever adapter type arrives.
        this.bannerMediator = new BannerAdView(context, adParam, this);
        this.nativeMediator = new NativeAdDelegate(adParam, this);
        this.nativeSimpleMediator = new NativeSimpleAdDelegate(adParam, this);
        this.preloadNative = preloadNative;
    }

    @Override
    public void onAdapterLoaded(@NonNull GfpAdAdapter adapter) {
        AdAdapterHolder adapterHolder = null;
        UnifiedAdMutableParam mutableParam = Assertions.checkNotNull(this.mutableParam);
        // The instanceof checks run in this order and the first match wins, so an adapter
        // implementing several of these interfaces gets the banner wrapper first. The combined
        // wrapper receives the whole mutable parameter object plus both the banner view and the
        // native delegate.
        if (adapter instanceof GfpBannerAdAdapter) {
            adapterHolder = new BannerAdListenerWrapper((GfpBannerAdAdapter) adapter,
                    mutableParam.getBannerAdMutableParam(),
                    Assertions.checkNotNull(bannerMediator));
        } else if (adapter instanceof GfpNativeAdAdapter) {
            adapterHolder = new NativeAdListenerWrapper((GfpNativeAdAdapter) adapter,
                    mutableParam.getNativeAdMutableParam(),
                    Assertions.checkNotNull(nativeMediator),
                    preloadNative);
        } else if (adapter instanceof GfpCombinedAdAdapter) {
            adapterHolder = new CombinedAdViewListener((GfpCombinedAdAdapter) adapter, mutableParam,
                    Assertions.checkNotNull(bannerMediator),
                    Assertions.checkNotNull(nativeMediator));
        } else if (adapter instanceof GfpNativeSimpleAdAdapter) {
            adapterHolder = new NativeSimpleAdListenerWrapper((GfpNativeSimpleAdAdapter) adapter,
                    mutableParam.getNativeSimpleAdMutableParam(),
                    Assertions.checkNotNull(nativeSimpleMediator),
                    preloadNative);
        }
        // An adapter of none of the four types gets no holder, so the slot is not loaded and
        // resources are released instead.
        if (adapterHolder != null) {
            adSlot.setAdAdapter(adapterHolder);
            adSlot.load();
        } else {
            releaseResources();
        }
    }

    @Override
    public void onAdAdapterPicked(@NonNull AdException exception) {
        // The exception from a picked adapter is reported to the callback as a prefetch error.
        if (mediatorCallback != null) {
            mediatorCallback.notifyPrefetchError(exception);
        }
    }

    @Override
    public void onAdPickFailed(@NonNull GfpError gfpError) {
        NasLogger.warn(TAG, "onFailed: code[%d] subCode[%s] message[%s]",
                gfpError.getErrorCode(), gfpError.getErrorSubCode(), gfpError.getErrorMessage());

        if (mediatorCallback != null) {
            mediatorCallback.notifyLoadFailed(gfpError);
        }
    }

    @Override
    public void onAdLoaded(@NonNull AdSize2 adSize) {
        if (mediatorCallback != null) {
            mediatorCallback.notifyAdSizeChanged(adSize);
        }
    }

    @Override
    public void onAdViewReady(@NonNull AdInstance adInstance) {
        // Base handling runs first. The instance type then picks the dispatch call, checked as
        // banner view, then NativeAd2, then BaseNativeAd; any other type is not dispatched.
        super.onAdViewReady(adInstance);
        if (mediatorCallback != null) {
            if (adInstance instanceof BannerAdView) {
                mediatorCallback.dispatchBannerAd((BannerAdView) adInstance);
            } else if (adInstance instanceof NativeAd2) {
                mediatorCallback.dispatchNativeAd((NativeAd2) adInstance);
            } else if (adInstance instanceof BaseNativeAd) {
                mediatorCallback.dispatchNativeSimpleAd((BaseNativeAd) adInstance);
            }
        }
    }

    @Override
    public void onAdDestroyed() {
        if (mediatorCallback != null) {
            mediatorCallback.notifyAdExpired();
        }
    }

    @Override
    public void onResponse(@NonNull AdCallResponse adCallResponse) {
        // The base class sees the ad call response before the callback is told the ad loaded.
        super.onResponse(adCallResponse);

        if (mediatorCallback != null) {
            mediatorCallback.notifyAdLoaded(adCallResponse);
        }
    }

    @Override
    public void onVideoProgress(int progressSeconds) {
        if (mediatorCallback != null) {
            mediatorCallback.notifyAdProgress(progressSeconds);
        }
    }

    @Override
    public void onLoadCancelled() {
        if (mediatorCallback != null) {
            mediatorCallback.notifyLoadCancelled();
        }
    }

    @Override
    public void releaseResources2() {
        // Base release runs first. The native delegates are then reset and released while still
        // referenced, and only after that are all four references cleared.
        super.releaseResources2();
        if (nativeMediator != null) {
            nativeMediator.reset();
        }
        if (nativeSimpleMediator != null) {
            nativeSimpleMediator.release();
        }
        mediatorCallback = null;
        bannerMediator = null;
        nativeMediator = null;
        nativeSimpleMediator = null;
    }

    @Override
    public void onAdClicked() {
        if (mediatorCallback != null) {
            mediatorCallback.notifyAdClicked();
        }
    }

    @Override
    public void onAdError(@NonNull GfpError error) {
        if (mediatorCallback != null) {
            mediatorCallback.notifyAdError(error);
        }
    }

    @Override
    public void onAdImpression() {
        if (mediatorCallback != null) {
            mediatorCallback.notifyAdImpression();
        }
    }

    @Override
    public void onAdMetaChanged(@NonNull Map<String, String> adMeta) {
        if (mediatorCallback != null) {
            mediatorCallback.notifyAdMetaChanged(adMeta);
        }
    }

    @Override
    public void onAdMuted() {
        if (mediatorCallback != null) {
            mediatorCallback.notifyAdMuted();
        }
    }

    @Override
    public void onExpandableAdEvent(@NonNull ExpandableAdEvent expandableAdEvent) {
        if (mediatorCallback != null) {
            // Expandable events are reported as notifyAdViewed.
            mediatorCallback.notifyAdViewed(expandableAdEvent);
        }
    }

    @NonNull
    @Override
    public List<String> getProductTypeNames() {
        // With no callback, the base list is used. Otherwise each set flag adds a name: flags 2
        // and 8 give [BANNER, NATIVE_SIMPLE]. If no flag matches, it also falls back to the base
        // list.
        if (mediatorCallback == null) {
            return super.getProductTypeNames();
        }
        List<String> productTypeNames = new ArrayList<>();

        // flags 2, 4 and 8 request banner, native and native simple ads
        if (mediatorCallback.hasFlag(2)) {
            productTypeNames.add("BANNER");
        }

        if (mediatorCallback.hasFlag(4)) {
            productTypeNames.add("NATIVE");
        }

        if (mediatorCallback.hasFlag(8)) {
            productTypeNames.add("NATIVE_SIMPLE");
        }

        return productTypeNames.isEmpty() ? super.getProductTypeNames() : productTypeNames;
    }

    @Override
    public ProductType getProductType() {
        // Always BANNER, whichever product names were requested.
        return ProductType.BANNER;
    }

    @Override
    public long getTimeOffsetMillis() {
        // A positive callback start time is returned as the offset. No callback (-1), or a zero or
        // negative value, falls back to the SDK unified-ad timeout; for example, 0 gives
        // getUnifiedAdRequestTimeoutMillis().
        long timeoutMillis = mediatorCallback != null ? mediatorCallback.getStartTime() : -1;
        if (timeoutMillis > 0) {
            return timeoutMillis;
        }
        return GfpSdk.getSdkProperties().getUnifiedAdRequestTimeoutMillis();
    }

    @Override
    public boolean isInstreamVideo() {
        // True exactly when getTimeOffsetMillis uses the callback's start time.
        return mediatorCallback != null && mediatorCallback.getStartTime() > 0;
    }
}
