package com.navercorp.nid.utils;

import r60.f_2;
import t60.d_2;

public final class IsLteNetworkContinuation extends d_2 {
    public int label;
    public Object result;
    public final NidNetworkUtil this$0;

    public IsLteNetworkContinuation(NidNetworkUtil nidNetworkUtil, f_2 continuation) {
        super(continuation);
        this.this$0 = nidNetworkUtil;
    }

    /**
     * Stores the resumed value, then passes this same object back into isLTENetworkResponse to
     * continue.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.isLTENetworkResponse(this);
    }
}
