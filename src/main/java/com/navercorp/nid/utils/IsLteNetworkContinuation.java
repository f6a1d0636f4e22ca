/*
 * Stores the resume state for NidNetworkUtil.isLTENetworkResponse. On resumption it keeps the
 * incoming result and sets the top bit of label while keeping its lower bits. It then calls that
 * method again with itself.
 */
package com.navercorp.nid.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IsLteNetworkContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final NidNetworkUtil this$0;

    public IsLteNetworkContinuation(NidNetworkUtil nidNetworkUtil, Continuation continuation) {
        super(continuation);
        this.this$0 = nidNetworkUtil;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.isLTENetworkResponse(this);
    }
}
