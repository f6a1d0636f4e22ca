/*
 * Wraps one ad adapter and links it to a listener for a single ad call. attach stores the listener
 * and passes the call id to the adapter. destroy tears down the adapter and then nulls the
 * listener, so a destroyed holder keeps no reference to it.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.mediation.GfpAdAdapter;

public abstract class AdAdapterHolder<T extends GfpAdAdapter> {

    @NonNull
    public final T adapter;

    /**
     * Public and mutable; null until attach runs and again after destroy.
     */
    public AdapterProcessorListener listener;

    public AdAdapterHolder(@NonNull T adapter) {
        this.adapter = adapter;
    }

    public void destroy() {
        adapter.destroy();
        listener = null;
    }

    @Nullable
    public final AdContextInfo getContextInfo() {
        return adapter.getAdContextInfo();
    }

    public final String getProviderName() {
        return adapter.getAdProviderName();
    }

    @NonNull
    public final T getAdapter() {
        return adapter;
    }

    public void attach(@NonNull AdapterProcessorListener listener, @NonNull String adCallId) {
        this.listener = listener;
        adapter.setAdCallId(adCallId);
    }
}
