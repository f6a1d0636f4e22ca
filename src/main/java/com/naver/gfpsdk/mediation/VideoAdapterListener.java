/*
 * Callbacks a video ad adapter uses to report to the SDK its loading, load and start errors,
 * playback changes such as start, pause, resume, skip and completion, and clicks, each call naming
 * the reporting adapter.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.GfpError;

import androidx.annotation.NonNull;

public interface VideoAdapterListener {

    void onAdLoaded(@NonNull GfpVideoAdAdapter videoAdapter);

    void onLoadError(@NonNull GfpVideoAdAdapter videoAdapter,
            @NonNull GfpError gfpError);

    void onStartError(@NonNull GfpVideoAdAdapter videoAdapter,
            @NonNull GfpError gfpError);

    void onAdStarted(@NonNull GfpVideoAdAdapter videoAdapter);

    void onAdPaused(@NonNull GfpVideoAdAdapter videoAdapter);

    void onAdResumed(@NonNull GfpVideoAdAdapter videoAdapter);

    void onAdSkipped(@NonNull GfpVideoAdAdapter videoAdapter);

    void onAdCompleted(@NonNull GfpVideoAdAdapter videoAdapter);

    void onAdClicked(@NonNull GfpVideoAdAdapter videoAdapter);
}
