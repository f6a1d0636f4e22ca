/*
 * Abstract native ad that combines AdInstance with NativeAssetProvider. Subclasses supply the
 * native API, media content, render type, visual key, ad-choices data, mute and obstruction
 * handling, and the validity flags. isBodyHandled defaults to asking NativeBodyHandling about this
 * ad.
 */
package com.naver.gfpsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.internal.services.adcall.RenderType;
import com.naver.gfpsdk.mediation.NativeAssetProvider;
import com.naver.gfpsdk.mediation.NativeBodyHandling;
import com.naver.gfpsdk.mediation.NativeNormalApi;

public abstract class NativeAd2 implements AdInstance, NativeAssetProvider {

    public abstract NativeNormalApi getNativeApi();

    @NonNull
    public abstract MediaContent getMediaData();

    public abstract void destroy();

    public abstract RenderType getRenderType();

    @Nullable
    public abstract String getVisualKey();

    @Nullable
    public abstract AdFeedbackOption getAdChoicesData();

    public abstract void muteAd(AdMuteUrl adMuteUrl);

    public abstract void registerFriendlyObstructionView(View view);

    public abstract boolean isAdInvalidated();

    public abstract boolean isCustomAdChoicesEnabled();

    @Override
    public boolean isBodyHandled() {
        return NativeBodyHandling.isProviderBodyHandled(this);
    }

    /**
     * A single callback that receives the native ad it concerns.
     */
    public interface NativeAdListener {

        void onNativeAdEvent(NativeAd2 nativeAd);
    }
}
