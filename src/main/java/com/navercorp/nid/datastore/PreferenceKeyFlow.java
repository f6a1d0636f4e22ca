/*
 * A Flow that, when collected, collects its upstream through a PreferenceKeyCollector built from
 * the downstream collector and prefKey, so every upstream value reaches that collector first.
 */
package com.navercorp.nid.datastore;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PreferenceKeyFlow implements Flow {
    public final String prefKey;
    public final Flow upstream;

    public PreferenceKeyFlow(Flow upstream2, String prefKey2) {
        this.upstream = upstream2;
        this.prefKey = prefKey2;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector $this$collect, Continuation $completion) {
        Object collect = this.upstream.collect(new PreferenceKeyCollector($this$collect, this.prefKey), $completion);
        // COROUTINE_SUSPENDED must be passed back unchanged so the caller suspends too; any other
        // result means collection has finished, and that is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
