/*
 * Delivers a captured Throwable to the login callback from inside a coroutine. invoke copies the
 * throwable and callback into a fresh instance through create, then calls invokeSuspend with Unit.
 * Only an Exception is passed on, through onExceptionOccured. An Error, a null throwable or a null
 * callback leads to no call. Both returns give Unit, unlike the start notifiers, which return null
 * when the callback is missing.
 */
package app.login2;

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

public final class LoginExceptionNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NaverLoginConnectionCallBack $callback;
    public final Throwable $throwable;

    public LoginExceptionNotifier(Throwable throwable, NaverLoginConnectionCallBack callback, Continuation completion) {
        super(2, completion);
        this.$throwable = throwable;
        this.$callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoginExceptionNotifier(this.$throwable, this.$callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoginExceptionNotifier) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumed value is rethrown here, before the throwable is inspected.
        ResultKt.throwOnFailure(result);
        Throwable throwable = this.$throwable;
        if (throwable instanceof Exception) {
            NaverLoginConnectionCallBack callback = this.$callback;
            if (callback != null) {
                callback.onExceptionOccured((Exception) throwable);
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
