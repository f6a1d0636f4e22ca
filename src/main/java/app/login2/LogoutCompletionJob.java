/*
 * Coroutine body that finishes a logout. It runs the LoginResult's logout processing with the
 * stored context, cookie flag and identifier, then reports the same result to an optional callback
 * with a null login type. If processing throws, the callback is skipped and the throwable escapes
 * the coroutine.
 */
package app.login2;

import android.content.Context;

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LogoutCompletionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NaverLoginConnectionCallBack callback;
    public final boolean clearCookies;
    public final Context context;
    public final String identifier;
    public final LoginResult loginResult;

    /**
     * clearCookies and the identifier are passed straight to processAfterLogout, and nothing here
     * validates them.
     */
    public LogoutCompletionJob(LoginResult loginResult, Context context, boolean clearCookies, String str, NaverLoginConnectionCallBack naverLoginConnectionCallBack, Continuation coroutineContinuation) {
        super(2, coroutineContinuation);
        this.loginResult = loginResult;
        this.context = context;
        this.clearCookies = clearCookies;
        this.identifier = str;
        this.callback = naverLoginConnectionCallBack;
    }

    @Override
    public final Continuation create(Object obj, Continuation coroutineContinuation) {
        return new LogoutCompletionJob(this.loginResult, this.context, this.clearCookies, this.identifier, this.callback, coroutineContinuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogoutCompletionJob) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Runs before the callback so the listener receives the result after logout processing has
        // changed it; the true flag and the trailing null are fixed arguments.
        this.loginResult.processAfterLogout(this.context, true, this.clearCookies, this.identifier, null);
        NaverLoginConnectionCallBack naverLoginConnectionCallBack = this.callback;
        if (naverLoginConnectionCallBack != null) {
            naverLoginConnectionCallBack.onResult(null, this.identifier, this.loginResult);
        }
        // Unit is returned whether or not a callback was supplied.
        return Unit.INSTANCE;
    }
}
