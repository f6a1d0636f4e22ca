package app.login2;

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack;

import continuation.CoroutineContinuation;
import coroutine.SuspendLambdaBase;
import function.SuspendFunction2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import runtime.ResultHelper;
import kotlin.Unit;

/**
 * Coroutine body that tells the common callback a request is starting. It carries no login type or
 * state.
 */
public final class CommonRequestStartNotifier extends SuspendLambdaBase implements SuspendFunction2 {
    public final CommonConnectionCallBack $callback;

    public CommonRequestStartNotifier(CommonConnectionCallBack callback, CoroutineContinuation completion) {
        super(2, completion);
        this.$callback = callback;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation completion) {
        return new CommonRequestStartNotifier(this.$callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CommonRequestStartNotifier) create(scope, (CoroutineContinuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure passed in as the resumed result is thrown before the callback is touched.
        ResultHelper.throwOnFailure(result);
        CommonConnectionCallBack callback = this.$callback;
        if (callback != null) {
            callback.onRequestStart();
            return Unit.INSTANCE;
        }
        // Without a callback the body returns null instead of Unit.
        return null;
    }
}
