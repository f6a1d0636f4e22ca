/*
 * Presents a native simple ad by drawing identity data (call id, context info, provider name,
 * response info) from the UnifiedAdMediator and creative assets from a NativeSimpleApi supplied
 * later through setNativeApi. Until that api is set, asset getters return null, getMediaData falls
 * back to a new GfpMediaDataImpl and the ad counts as invalidated.
 */
package com.naver.gfpsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.gfpsdk.internal.GfpMediaDataImpl;
import com.naver.gfpsdk.mediation.NativeSimpleApi;

public class NativeSimpleAdDelegate extends BaseNativeAd {

    public final AdParam adParam;
    public final UnifiedAdMediator adCore;

    @VisibleForTesting
    public NativeSimpleApi nativeApi;

    public NativeSimpleAdDelegate(AdParam adParam, @NonNull UnifiedAdMediator adCore) {
        this.adParam = adParam;
        this.adCore = adCore;
    }

    @Override
    public void destroy() {
        // Only the mediator is released; nativeApi is left as it was set.
        adCore.releaseResources2();
    }

    @Override
    public void registerFriendlyObstructionView(View view) {
        if (nativeApi != null) {
            nativeApi.registerFriendlyObstructionView(view);
        }
    }

    public void setNativeApi(@NonNull NativeSimpleApi nativeApi) {
        this.nativeApi = nativeApi;
    }

    @Nullable
    @Override
    public String getVisualKey() {
        return nativeApi != null ? nativeApi.getVisualKey() : null;
    }

    @Override
    public NativeSimpleApi getNativeApi() {
        return nativeApi;
    }

    @Override
    public boolean isAdInvalidated() {
        // A missing api counts as invalidated, so an ad queried before setNativeApi reports true.
        return nativeApi == null || nativeApi.isAdInvalidated();
    }

    @Override
    public String getAdCallId() {
        // The call id is taken from the mediator's ad unit id.
        return adCore.getAdUnitId();
    }

    @Nullable
    @Override
    public AdContextInfo getAdContextInfo() {
        return adCore.getAdContextInfo();
    }

    @Override
    public AdParam getAdParam() {
        // Returns the AdParam given at construction, which may be null since the constructor
        // neither annotates nor checks it.
        return adParam;
    }

    @Override
    public String getAdProviderName() {
        return adCore.getAdProviderName();
    }

    @Nullable
    @Override
    public AdStyleOption getAdStyleOption() {
        return nativeApi != null ? nativeApi.getAdStyleOption() : null;
    }

    @NonNull
    @Override
    public MediaContent getMediaData() {
        // Builds a fresh GfpMediaDataImpl on each call while no api is set, keeping the @NonNull
        // promise.
        return nativeApi != null ? nativeApi.getMediaData() : new GfpMediaDataImpl();
    }

    @Override
    public GfpResponseInfo getResponseInfo() {
        return adCore.getResponseInfo();
    }

    @Override
    public ImageAsset getImage() {
        return nativeApi != null ? nativeApi.getImage() : null;
    }

    @Nullable
    @Override
    public TextAsset getExtraTextWithOption(@NonNull String key) {
        return nativeApi != null ? nativeApi.getExtraTextWithOption(key) : null;
    }

    @Nullable
    @Override
    public String getExtraText(@NonNull String key) {
        return nativeApi != null ? nativeApi.getExtraText(key) : null;
    }

    @Nullable
    @Override
    public ImageAsset getExtraImage(@NonNull String key) {
        return nativeApi != null ? nativeApi.getExtraImage(key) : null;
    }

    /**
     * Has no body, so calling it releases nothing; destroy is the method that frees the mediator.
     */
    public void release() {

    }
}
