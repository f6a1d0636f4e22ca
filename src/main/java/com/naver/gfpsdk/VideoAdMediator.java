/*
 * AdMediator for instream video. It keeps an AbstractInStreamAdView that supplies the start
 * position and receives load failures. A loaded adapter is wrapped in a VideoAdListenerWrapper
 * with the mutable param and that holder, then loaded into the slot. releaseResources2 also drops
 * the holder.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.loader.AdException;
import com.naver.ads.NasLogger;
import com.naver.gfpsdk.internal.mediation.VideoAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.ProductType;
import com.naver.gfpsdk.mediation.GfpVideoAdAdapter;

import app.ads.core.Assertions;

public final class VideoAdMediator extends AdMediator<GfpVideoAdAdapter, VideoAdMutableParam> {

    public static final String TAG = "VideoAdMediator";

    @Nullable
    public AbstractInStreamAdView adParamHolder;

    public VideoAdMediator(@NonNull Context context, @NonNull AdParam adParam,
            @NonNull AbstractInStreamAdView adParamHolder) {
        super(context, adParam, false);
        this.adParamHolder = adParamHolder;
    }

    @Override
    public void onAdapterLoaded(@NonNull GfpVideoAdAdapter adapter) {
        // Requires both mutableParam and the holder to be set; releaseResources2 nulls each, so
        // this must run before release.
        adSlot.setAdAdapter(new VideoAdListenerWrapper(adapter,
                Assertions.checkNotNull(mutableParam), Assertions.checkNotNull(adParamHolder)));
        adSlot.load();
    }

    @Override
    public void releaseResources2() {
        super.releaseResources2();
        // Cleared after super's cleanup, so later calls see no holder.
        adParamHolder = null;
    }

    @Override
    public void onAdAdapterPicked(@NonNull AdException e) {

    }

    @Override
    public void onAdPickFailed(@NonNull GfpError error) {
        NasLogger.error(TAG, "onFailed: code[%d] subCode[%s] message[%s]", error.getErrorCode(),
                error.getErrorSubCode(), error.getErrorMessage());
        // The holder is null after releaseResources2, so a failure arriving then is only logged.
        if (adParamHolder != null) {
            adParamHolder.onLoadFailed(error);
        }
    }

    @Override
    public ProductType getProductType() {
        return ProductType.INSTREAM_VIDEO;
    }

    @Override
    public long getTimeOffsetMillis() {
        // A start position of 5000 returns 5000; a position of 0, or -1 when there is no holder,
        // falls back to the SDK default offset.
        long startPosition = adParamHolder != null ? adParamHolder.getStartPosition() : -1;
        if (startPosition > 0) {
            return startPosition;
        }

        return GfpSdk.getSdkProperties().getDefaultTimeOffsetMillis();
    }

    @Override
    public boolean isInstreamVideo() {
        // True under the same condition that makes getTimeOffsetMillis use the holder's start
        // position.
        return adParamHolder != null && adParamHolder.getStartPosition() > 0L;
    }
}
