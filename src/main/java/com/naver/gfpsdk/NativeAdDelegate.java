/*
 * NativeAd2 that forwards asset and behavior calls to a NativeNormalApi supplied through
 * setNativeApi, and identity and response calls to its UnifiedAdMediator. While no API is set, the
 * getters fall back: null for assets, a new empty GfpMediaDataImpl for media, true for
 * isAdInvalidated and false for the other flags. Mute and obstruction calls are ignored in that
 * state. destroy releases the mediator's resources but leaves nativeApi in place.
 */
package com.naver.gfpsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.gfpsdk.internal.GfpMediaDataImpl;
import com.naver.gfpsdk.internal.services.adcall.RenderType;
import com.naver.gfpsdk.mediation.NativeNormalApi;

public class NativeAdDelegate extends NativeAd2 {


    /**
     * Source of the call id, context info, provider name and response info; destroy also releases
     * through it.
     */
    public final UnifiedAdMediator mediator;
    /**
     * Null until setNativeApi is called; every forwarding method checks it first.
     */
    @VisibleForTesting
    public NativeNormalApi nativeApi;
    public final AdParam adParam;

    public NativeAdDelegate(@NonNull AdParam adParam, @NonNull UnifiedAdMediator adMediator) {
        this.adParam = adParam;
        mediator = adMediator;
    }

    public void reset() {

    }

    public void setNativeApi(@NonNull NativeNormalApi nativeApi) {
        this.nativeApi = nativeApi;
    }

    @NonNull
    @Override
    public MediaContent getMediaData() {
        // Returns a new GfpMediaDataImpl on each call when no API is set, which keeps the @NonNull
        // contract; callers get distinct instances.
        if (nativeApi != null) {
            return nativeApi.getMediaData();
        }
        return new GfpMediaDataImpl();
    }

    @Override
    public RenderType getRenderType() {
        if (nativeApi != null) {
            return nativeApi.getRenderType();
        }
        return null;
    }

    @Override
    public void destroy() {
        // releaseResources2 cancels the processor, releases the slot and clears mutableParam.
        // nativeApi stays set, so the getters still forward after destroy.
        mediator.releaseResources2();
    }

    @Nullable
    @Override
    public String getVisualKey() {
        if (nativeApi != null) {
            return nativeApi.getVisualKey();
        }
        return null;
    }

    @Nullable
    @Override
    public AdFeedbackOption getAdChoicesData() {
        if (nativeApi != null) {
            return nativeApi.getAdChoicesData();
        }
        return null;
    }

    @Override
    public NativeNormalApi getNativeApi() {
        return nativeApi;
    }

    @Override
    public void muteAd(AdMuteUrl adMuteUrl) {
        if (nativeApi != null) {
            nativeApi.muteAd(adMuteUrl);
        }
    }

    @Override
    public void registerFriendlyObstructionView(View view) {
        if (nativeApi != null) {
            nativeApi.registerFriendlyObstructionView(view);
        }
    }

    @Override
    public boolean isAdInvalidated() {
        // Without an API the ad is reported as invalidated, so an unloaded delegate is treated as
        // unusable.
        if (nativeApi != null) {
            return nativeApi.isAdInvalidated();
        }
        return true;
    }

    @Override
    public boolean isCustomAdChoicesEnabled() {
        if (nativeApi != null) {
            // Custom ad choices count as disabled until an API is set.
            return nativeApi.isCustomAdChoicesEnabled();
        }
        return false;
    }


    @Override
    public boolean isBodyHandled() {
        // Overrides the NativeAd2 default: the API decides instead of NativeBodyHandling, and the
        // result is false when there is no API.
        if (nativeApi != null) {
            return nativeApi.isBodyHandled();
        }
        return false;
    }

    @Override
    public String getAdCallId() {
        // This is the mediator's mediatorId, either a random UUID or the id passed to its
        // constructor.
        return mediator.getAdUnitId();
    }

    @Nullable
    @Override
    public AdContextInfo getAdContextInfo() {
        return mediator.getAdContextInfo();
    }

    @Override
    public AdParam getAdParam() {
        return adParam;
    }

    @Override
    public String getAdProviderName() {
        // The mediator returns its slot's call id here.
        return mediator.getAdProviderName();
    }

    @Nullable
    @Override
    public AdStyleOption getAdStyleOption() {
        if (nativeApi != null) {
            return nativeApi.getAdStyleOption();
        }
        return null;
    }

    @Override
    public String getAdvertiserName() {
        if (nativeApi != null) {
            return nativeApi.getAdvertiserName();
        }
        return null;
    }

    @Nullable
    @Override
    public TextAsset getAdvertiserNameWithOption() {
        // Each getter ending in WithOption returns the TextAsset form of the matching plain field,
        // or null without an API.
        if (nativeApi != null) {
            return nativeApi.getAdvertiserNameWithOption();
        }
        return null;
    }

    @Override
    public String getBody() {
        if (nativeApi != null) {
            return nativeApi.getBody();
        }
        return null;
    }

    @Nullable
    @Override
    public TextAsset getBodyWithOption() {
        if (nativeApi != null) {
            return nativeApi.getBodyWithOption();
        }
        return null;
    }

    @Override
    public String getCallToAction() {
        if (nativeApi != null) {
            return nativeApi.getCallToAction();
        }
        return null;
    }

    @Nullable
    @Override
    public TextAsset getCallToActionWithOption() {
        if (nativeApi != null) {
            return nativeApi.getCallToActionWithOption();
        }
        return null;
    }

    @Nullable
    @Override
    public ImageAsset getExtraImage(@NonNull String key) {
        if (nativeApi != null) {
            // The key is passed to the API unchanged, and the result is null when no API is set.
            return nativeApi.getExtraImage(key);
        }
        return null;
    }

    @Nullable
    @Override
    public String getExtraText(@NonNull String key) {
        if (nativeApi != null) {
            return nativeApi.getExtraText(key);
        }
        return null;
    }

    @Nullable
    @Override
    public TextAsset getExtraTextWithOption(@NonNull String key) {
        if (nativeApi != null) {
            return nativeApi.getExtraTextWithOption(key);
        }
        return null;
    }

    @Override
    public ImageAsset getIcon() {
        if (nativeApi != null) {
            return nativeApi.getIcon();
        }
        return null;
    }

    @Override
    public ImageAsset getImage() {
        if (nativeApi != null) {
            return nativeApi.getImage();
        }
        return null;
    }

    @Override
    public String getNotice() {
        if (nativeApi != null) {
            return nativeApi.getNotice();
        }
        return null;
    }

    @Nullable
    @Override
    public TextAsset getNoticeWithOption() {
        if (nativeApi != null) {
            return nativeApi.getNoticeWithOption();
        }
        return null;
    }

    @Override
    public GfpResponseInfo getResponseInfo() {
        // The mediator builds a fresh snapshot from its collector on each call.
        return mediator.getResponseInfo();
    }

    @Override
    public String getSocialContext() {
        if (nativeApi != null) {
            return nativeApi.getSocialContext();
        }
        return null;
    }

    @Nullable
    @Override
    public TextAsset getSocialContextWithOption() {
        if (nativeApi != null) {
            return nativeApi.getSocialContextWithOption();
        }
        return null;
    }

    @Override
    public String getTitle() {
        // Like the other asset getters, this returns null while no API is set.
        if (nativeApi != null) {
            return nativeApi.getTitle();
        }
        return null;
    }

    @Nullable
    @Override
    public TextAsset getTitleWithOption() {
        if (nativeApi != null) {
            return nativeApi.getTitleWithOption();
        }
        return null;
    }
}
