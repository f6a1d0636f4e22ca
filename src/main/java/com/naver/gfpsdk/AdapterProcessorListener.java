package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Receives an ad adapter's events: load success with a size or failure with an error, view
 * readiness, impression, click, mute, destruction, video progress, metadata changes, expandable-ad
 * state and errors after loading.
 */
public interface AdapterProcessorListener {

    void onAdLoaded(@NonNull AdSize2 adSize);

    void onAdViewReady(@NonNull AdInstance adInstance);

    void onAdLoadFailed(@NonNull GfpError error);

    void onAdImpression();

    void onAdClicked();

    void onAdMuted();

    void onAdDestroyed();

    void onVideoProgress(int progress);

    void onAdMetaChanged(@NonNull Map<String, String> meta);

    void onExpandableAdEvent(@NonNull ExpandableAdEvent eventState);

    void onAdError(@NonNull GfpError error);
}
