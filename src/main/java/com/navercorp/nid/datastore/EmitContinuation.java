/*
 * Holds the saved state of a suspended emit call on a PreferenceKeyCollector; resuming it stores
 * the result, sets the top bit of label and calls emit again with this object.
 */
package com.navercorp.nid.datastore;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final PreferenceKeyCollector this$0;
    public int label;
    public Object result;

    public EmitContinuation(PreferenceKeyCollector preferenceKeyCollector, Continuation $completion) {
        super($completion);
        this.this$0 = preferenceKeyCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // OR-ing in Integer.MIN_VALUE sets the sign bit and keeps the lower bits, so label 1
        // becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
