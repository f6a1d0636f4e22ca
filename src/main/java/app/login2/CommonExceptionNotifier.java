/*
 * Delivers a captured Throwable to a CommonConnectionCallBack from inside a coroutine. invoke
 * copies the throwable and callback into a fresh instance through create, then calls invokeSuspend
 * with Unit. Only a Throwable that is an Exception reaches onExceptionOccured. An Error, a null
 * throwable or a null callback leaves the callback untouched. Every path returns Unit.
 */
package app.login2;

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

public final class CommonExceptionNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommonConnectionCallBack $callback;
    public final Throwable $throwable;

    public CommonExceptionNotifier(Throwable throwable, CommonConnectionCallBack callback, Continuation completion) {
        super(2, completion);
        this.$throwable = throwable;
        this.$callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CommonExceptionNotifier(this.$throwable, this.$callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CommonExceptionNotifier) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        Throwable throwable = this.$throwable;
        // instanceof is false for null, so a missing throwable falls through to the final return
        // without touching the callback.
        if (throwable instanceof Exception) {
            CommonConnectionCallBack callback = this.$callback;
            if (callback != null) {
                callback.onExceptionOccured((Exception) throwable);
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
