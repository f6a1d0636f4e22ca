/*
 * Connects a simple native adapter to its delegate and an adapter-processor listener, following
 * the same flow as the regular native wrapper. Attaching requests an ad with the stored parameters
 * and preload flag. On load, the delegate receives the API and is reported ready. Expandable ad
 * events are also passed through, and every callback is skipped while the listener is null.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.mediation.NativeSimpleAdMutableParam;
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter;
import com.naver.gfpsdk.mediation.NativeSimpleAdapterListener;
import com.naver.gfpsdk.mediation.NativeSimpleApi;

public final class NativeSimpleAdListenerWrapper extends AdAdapterHolder<GfpNativeSimpleAdAdapter>
        implements NativeSimpleAdapterListener {

    @NonNull
    public final NativeSimpleAdDelegate nativeSimpleMediator;
    @NonNull
    public final NativeSimpleAdMutableParam nativeSimpleMutableParam;
    public final boolean preload;

    public NativeSimpleAdListenerWrapper(
            @NonNull GfpNativeSimpleAdAdapter adapter,
            @NonNull NativeSimpleAdMutableParam nativeSimpleMutableParam,
            @NonNull NativeSimpleAdDelegate nativeSimpleMediator,
            boolean preload) {
        super(adapter);
        this.nativeSimpleMutableParam = nativeSimpleMutableParam;
        this.nativeSimpleMediator = nativeSimpleMediator;
        this.preload = preload;
    }

    @Override
    public void attach(@NonNull AdapterProcessorListener listener, @NonNull String tag) {
        // The base attach receives the listener and tag before requestAd registers this wrapper as
        // the adapter's callback target.
        super.attach(listener, tag);
        adapter.requestAd(nativeSimpleMutableParam, this, preload);
    }

    @Override
    public void onAdClicked(@NonNull GfpNativeSimpleAdAdapter adapter) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(@NonNull GfpNativeSimpleAdAdapter adapter) {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpNativeSimpleAdAdapter adapter,
            @NonNull NativeSimpleApi api) {
        // Setting the API before onAdViewReady means the listener is given a delegate that already
        // holds the API.
        nativeSimpleMediator.setNativeApi(api);
        if (listener != null) {
            listener.onAdViewReady(nativeSimpleMediator);
        }
    }

    @Override
    public void onAdMuted(@NonNull GfpNativeSimpleAdAdapter adapter) {
        if (listener != null) {
            listener.onAdMuted();
        }
    }

    @Override
    public void onAdRendered(@NonNull GfpNativeSimpleAdAdapter adapter) {
        // Rendering is reported to the listener as onAdDestroyed.
        if (listener != null) {
            listener.onAdDestroyed();
        }
    }

    @Override
    public void onExpandableAdEvent(@NonNull GfpNativeSimpleAdAdapter adapter,
            @NonNull ExpandableAdEvent expandableAdEvent) {
        if (listener != null) {
            // Forwarded unchanged; unlike the regular native wrapper, this type handles expandable
            // events.
            listener.onExpandableAdEvent(expandableAdEvent);
        }
    }

    @Override
    public void onLoadError(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull GfpError error) {
        if (listener != null) {
            // Load and start failures stay separate: this one reaches onAdLoadFailed, and the next
            // reaches onAdError.
            listener.onAdLoadFailed(error);
        }
    }

    @Override
    public void onStartError(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull GfpError error) {
        if (listener != null) {
            listener.onAdError(error);
        }
    }
}
