/*
 * Receives the outcome of one disk-cache prefetch and only logs it under the UnifiedAdApi tag. A
 * failure becomes a warning carrying the exception message, and a success becomes a debug line
 * naming the ad unit id. UnifiedAdApi.prefetch creates one per background prefetch.
 */
package com.naver.gfpsdk;

import ads.loader.AdException;
import ads.loader.AdLoader;
import com.naver.ads.NasLogger;

import org.jetbrains.annotations.NotNull;

/**
 * 디스크 캐시 프리페칭 결과를 로그로 남기는 콜백.
 */
public class DiskCacheCallback implements AdLoader.PrefetchCallback {
    public final UnifiedAdApi owner;
    public final String adUnitId;

    public DiskCacheCallback(UnifiedAdApi owner, String adUnitId) {
        this.owner = owner;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onError(@NotNull AdException exception) {
        NasLogger.warn(
                UnifiedAdApi.getTag(),
                "Failed to cache ad to disk:" + exception.getMessage()
        );
    }

    @Override
    public void onSuccess() {
        NasLogger.debug(
                UnifiedAdApi.getTag(),
                "Cached ad to disk successfully: " + adUnitId
        );
    }
}
