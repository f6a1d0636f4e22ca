/*
 * Holds the saved state of a suspended double load on NidDataStore, with D$0 keeping a double
 * across suspension; resuming stores the result, flags label and calls load again with this
 * object.
 */
package com.navercorp.nid.datastore;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadDoubleContinuation extends ContinuationImpl {
    public final NidDataStore this$0;
    public double D$0;
    public int label;
    public Object result;

    public LoadDoubleContinuation(NidDataStore nidDataStore, Continuation $completion) {
        super($completion);
        this.this$0 = nidDataStore;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // OR-ing in Integer.MIN_VALUE leaves the lower bits untouched, so label 3 becomes
        // 0x80000003.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load((String) null, 0.0d, this);
    }
}
