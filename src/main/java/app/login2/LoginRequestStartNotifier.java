/*
 * Runs as a coroutine body: invoke builds a fresh instance holding the same callback, login type
 * and id through create, then calls invokeSuspend with Unit. The login type and id are passed to
 * onRequestStart exactly as captured, without checks. The body returns Unit after the call, or
 * null with no call when the callback is null.
 */
package app.login2;

import com.nhn.android.login.data.LoginType;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Coroutine body that tells the login callback a request with this login type and id is
 * starting.
 */
public final class LoginRequestStartNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NaverLoginConnectionCallBack $callback;
    public final LoginType $loginType;
    public final String $id;

    public LoginRequestStartNotifier(NaverLoginConnectionCallBack callback, LoginType loginType, String id, Continuation completion) {
        super(2, completion);
        this.$callback = callback;
        this.$loginType = loginType;
        this.$id = id;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoginRequestStartNotifier(this.$callback, this.$loginType, this.$id, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoginRequestStartNotifier) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumed value is rethrown here, so onRequestStart is skipped in that case.
        ResultKt.throwOnFailure(result);
        NaverLoginConnectionCallBack callback = this.$callback;
        if (callback != null) {
            callback.onRequestStart(this.$loginType, this.$id);
            return Unit.INSTANCE;
        }
        // A caller that looks at the return value sees null rather than Unit when no callback was
        // given.
        return null;
    }
}
