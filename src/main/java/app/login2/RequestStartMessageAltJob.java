/*
 * Coroutine body built through create and invoke. Each start makes a new copy bound to its
 * continuation, and that copy's body calls the stored callback's start hook if a callback exists.
 */
package app.login2;

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Suspend job that reports a request start with no login type and with the stored id.
 */
public final class RequestStartMessageAltJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NaverLoginConnectionCallBack callback;
    public final String id;

    /**
     * The arity 2 given to the superclass is the count of invoke arguments; the id is stored
     * unchecked and may be null.
     */
    public RequestStartMessageAltJob(NaverLoginConnectionCallBack naverLoginConnectionCallBack, String str, Continuation coroutineContinuation) {
        super(2, coroutineContinuation);
        this.callback = naverLoginConnectionCallBack;
        this.id = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation coroutineContinuation) {
        return new RequestStartMessageAltJob(this.callback, this.id, coroutineContinuation);
    }

    /**
     * The scope argument is only cast to CoroutineScope and never read, after which the new copy
     * runs with Unit as its input.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RequestStartMessageAltJob) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Rethrows a failed resume value first, then returns Unit after calling the callback, or null
     * when it is missing.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        NaverLoginConnectionCallBack naverLoginConnectionCallBack = this.callback;
        if (naverLoginConnectionCallBack != null) {
            naverLoginConnectionCallBack.onRequestStart(null, this.id);
            return Unit.INSTANCE;
        }
        return null;
    }
}
