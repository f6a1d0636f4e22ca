/*
 * Wraps a video adapter: attach registers the processor listener, then asks the adapter for an ad
 * with the mutable param and this object as its listener. Playback events (start, pause, resume,
 * skip, complete) go only to the in-stream view and load errors only to the listener, while clicks
 * and start errors reach both, the view first.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.mediation.VideoAdMutableParam;
import com.naver.gfpsdk.mediation.GfpVideoAdAdapter;
import com.naver.gfpsdk.mediation.VideoAdapterListener;

/**
 * Forwards GfpVideoAdAdapter callbacks to eventTracker and to the attached AdapterProcessorListener.
 */
public final class VideoAdListenerWrapper extends AdAdapterHolder<GfpVideoAdAdapter> implements VideoAdapterListener {
    @NonNull
    public final VideoAdMutableParam mutableParam;
    public final AbstractInStreamAdView eventTracker;

    public VideoAdListenerWrapper(
            @NonNull GfpVideoAdAdapter adapter,
            @NonNull VideoAdMutableParam mutableParam,
            @NonNull AbstractInStreamAdView eventTracker) {
        super(adapter);
        this.mutableParam = mutableParam;
        this.eventTracker = eventTracker;
    }


    /**
    * Listener를 attach한 뒤 Adapter에 광고를 요청한다.
    */
    @Override
    public void attach(@NonNull AdapterProcessorListener listener, @NonNull String eventTarget) {
        // Attaching first means the processor listener is registered before requestAd is issued.
        super.attach(listener, eventTarget);
        adapter.requestAd(mutableParam, this);
    }

    @Override
    public void onAdClicked(@NonNull GfpVideoAdAdapter adapter) {
        eventTracker.notifyAdClicked();
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdCompleted(@NonNull GfpVideoAdAdapter adapter) {
        eventTracker.notifyAdCompleted();
    }

    @Override
    public void onAdLoaded(@NonNull GfpVideoAdAdapter adapter) {
        // The player controller is attached before onAdViewReady, so the listener receives a view
        // that already holds the adapter's player controller.
        eventTracker.attachVideoPlayerController(adapter.getPlayerController());
        if (listener != null) {
            listener.onAdViewReady(eventTracker);
        }
    }

    @Override
    public void onAdPaused(@NonNull GfpVideoAdAdapter adapter) {
        eventTracker.notifyAdPaused();
    }

    @Override
    public void onAdResumed(@NonNull GfpVideoAdAdapter adapter) {
        eventTracker.notifyAdResumed();
    }

    @Override
    public void onAdSkipped(@NonNull GfpVideoAdAdapter adapter) {
        eventTracker.notifyAdSkipped();
    }

    @Override
    public void onAdStarted(@NonNull GfpVideoAdAdapter adapter) {
        eventTracker.notifyAdStarted();
    }

    @Override
    public void onLoadError(@NonNull GfpVideoAdAdapter adapter, @NonNull GfpError error) {
        if (listener != null) {
            // Load errors never reach eventTracker; only the processor listener sees them.
            listener.onAdLoadFailed(error);
        }
    }

    @Override
    public void onStartError(@NonNull GfpVideoAdAdapter adapter, @NonNull GfpError error) {
        // The view records the error before the listener is told, matching the order used for
        // clicks.
        eventTracker.onAdError(error);

        if (listener != null) {
            listener.onAdError(error);
        }
    }
}
