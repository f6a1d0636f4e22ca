package app.login2;

import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;

import continuation.CoroutineContinuation;
import coroutine.SuspendLambdaBase;
import function.SuspendFunction2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import runtime.ResultHelper;
import kotlin.Unit;

/**
 * Coroutine body that tells the login callback a request with this login type and state is
 * starting.
 */
public final class LoginStartNotifierCopy extends SuspendLambdaBase implements SuspendFunction2 {
    public final NaverLoginConnectionCallBack $callback;
    public final LoginType $loginType;
    public final String $state;

    public LoginStartNotifierCopy(NaverLoginConnectionCallBack callback, LoginType loginType, String state, CoroutineContinuation completion) {
        super(2, completion);
        this.$callback = callback;
        this.$loginType = loginType;
        this.$state = state;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation completion) {
        return new LoginStartNotifierCopy(this.$callback, this.$loginType, this.$state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoginStartNotifierCopy) create(scope, (CoroutineContinuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure passed in as the resumed result is thrown before the callback is touched.
        ResultHelper.throwOnFailure(result);
        NaverLoginConnectionCallBack callback = this.$callback;
        if (callback != null) {
            callback.onRequestStart(this.$loginType, this.$state);
            return Unit.INSTANCE;
        }
        // Without a callback the body returns null instead of Unit.
        return null;
    }
}
