/*
 * Coroutine body that, when started, calls the optional connection callback's no-argument
 * onRequestStart to mark the start of a request.
 */
package app.login2;

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CommonRequestStartAltJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommonConnectionCallBack callback;

    /**
     * The arity 2 given to the superclass matches invoke's two arguments, the coroutine scope and
     * the continuation.
     */
    public CommonRequestStartAltJob(CommonConnectionCallBack commonConnectionCallBack, Continuation coroutineContinuation) {
        super(2, coroutineContinuation);
        this.callback = commonConnectionCallBack;
    }

    /**
     * Builds a fresh job with the same callback for the new continuation; the received value is
     * ignored.
     */
    @Override
    public final Continuation create(Object obj, Continuation coroutineContinuation) {
        return new CommonRequestStartAltJob(this.callback, coroutineContinuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CommonRequestStartAltJob) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Returns Unit after notifying, or null when no callback was supplied, so callers cannot rely
     * on a Unit result.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        CommonConnectionCallBack commonConnectionCallBack = this.callback;
        if (commonConnectionCallBack != null) {
            commonConnectionCallBack.onRequestStart();
            return Unit.INSTANCE;
        }
        return null;
    }
}
