/*
 * Holds at most one adapter holder for a slot, tied to an owner listener and a slot id. Replacing
 * or releasing the holder destroys the previous one first, load attaches owner and slotId to it,
 * and every getter returns null while no holder is set.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.gfpsdk.mediation.GfpAdAdapter;

public final class AdSlot {

    public final AdapterProcessorListener owner;
    public final String slotId;

    @VisibleForTesting
    public AdAdapterHolder<? extends GfpAdAdapter> adAdapter;


    public AdSlot(@NonNull AdapterProcessorListener owner, @NonNull String slotId) {
        this.owner = owner;
        this.slotId = slotId;
    }

    public void setAdAdapter(@NonNull AdAdapterHolder<? extends GfpAdAdapter> adAdapter) {
        // Destroys the outgoing holder before replacement so only one holder stays live per slot.
        if (this.adAdapter != null) {
            this.adAdapter.destroy();
        }
        this.adAdapter = adAdapter;
    }

    @Nullable
    public String getCallId() {
        return adAdapter != null ? adAdapter.getProviderName() : null;
    }

    @Nullable
    public AdContextInfo getAdContextInfo() {
        return adAdapter != null ? adAdapter.getContextInfo() : null;
    }

    @Nullable
    public GfpAdAdapter getAdAdapter() {
        return adAdapter != null ? adAdapter.getAdapter() : null;
    }

    public void load() {
        if (adAdapter != null) {
            adAdapter.attach(owner, slotId);
        }
    }

    public void release() {
        if (adAdapter != null) {
            adAdapter.destroy();
        }
        // Clearing the field turns later load calls into no-ops and makes the getters return null.
        adAdapter = null;
    }
}
