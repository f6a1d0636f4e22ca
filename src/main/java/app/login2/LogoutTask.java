/*
 * Runs logout handling as a coroutine body, with no response to read. invoke copies the
 * LoginResult, context, id and callback into a fresh instance through create and calls
 * invokeSuspend with Unit. The body runs processAfterLogout on the shared LoginResult and then
 * reports it through onResult; both steps use the same id.
 */
package app.login2;

import android.content.Context;

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

public final class LogoutTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NaverLoginConnectionCallBack $callback;
    public final Context $context;
    public final LoginResult $loginResult;
    public final String $id;

    public LogoutTask(LoginResult loginResult, Context context, String id, NaverLoginConnectionCallBack callback, Continuation completion) {
        super(2, completion);
        this.$loginResult = loginResult;
        this.$context = context;
        this.$id = id;
        this.$callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogoutTask(this.$loginResult, this.$context, this.$id, this.$callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LogoutTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Both boolean flags are fixed to false and the last argument to null, so only the context
        // and id change between runs.
        this.$loginResult.processAfterLogout(this.$context, false, false, this.$id, null);
        NaverLoginConnectionCallBack callback = this.$callback;
        if (callback != null) {
            // The login type passed is null, so an onResult handler reached from here has to
            // accept a null type.
            callback.onResult(null, this.$id, this.$loginResult);
        }
        return Unit.INSTANCE;
    }
}
