package app.login2;

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;

import continuation.CoroutineContinuation;
import coroutine.SuspendLambdaBase;
import function.SuspendFunction2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import runtime.ResultHelper;
import kotlin.Unit;

/**
 * Coroutine body that hands a captured throwable to the login callback's exception hook.
 */
public final class LoginExceptionNotifier extends SuspendLambdaBase implements SuspendFunction2 {
    public final NaverLoginConnectionCallBack $callback;
    public final Throwable $throwable;

    public LoginExceptionNotifier(Throwable throwable, NaverLoginConnectionCallBack callback, CoroutineContinuation completion) {
        super(2, completion);
        this.$throwable = throwable;
        this.$callback = callback;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation completion) {
        return new LoginExceptionNotifier(this.$throwable, this.$callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoginExceptionNotifier) create(scope, (CoroutineContinuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultHelper.throwOnFailure(result);
        Throwable throwable = this.$throwable;
        // Only Exception subclasses are reported. An Error or other Throwable is dropped without
        // notice, and the body still returns Unit.
        if (throwable instanceof Exception) {
            NaverLoginConnectionCallBack callback = this.$callback;
            // With no callback, the exception is not reported anywhere.
            if (callback != null) {
                callback.onExceptionOccured((Exception) throwable);
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
