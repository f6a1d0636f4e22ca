/*
 * Tells a CommonConnectionCallBack that a request is starting, as a coroutine body. invoke copies
 * the captured callback into a fresh instance through create and calls invokeSuspend with Unit.
 * The body calls the no-argument onRequestStart and returns Unit, or returns null with no call
 * when the callback is null.
 */
package app.login2;

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

public final class CommonRequestStartNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommonConnectionCallBack $callback;

    public CommonRequestStartNotifier(CommonConnectionCallBack callback, Continuation completion) {
        super(2, completion);
        this.$callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CommonRequestStartNotifier(this.$callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CommonRequestStartNotifier) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumed value is rethrown here, so in that case the callback is never told a
        // request started.
        ResultKt.throwOnFailure(result);
        CommonConnectionCallBack callback = this.$callback;
        if (callback != null) {
            callback.onRequestStart();
            return Unit.INSTANCE;
        }
        return null;
    }
}
