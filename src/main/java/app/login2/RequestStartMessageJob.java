package app.login2;

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;

import base.ResultHelper;
import kotlin.Unit;
import continuation.CoroutineContinuation;
import function.SuspendFunction2;
import lambda.SuspendLambdaBase;

/**
 * Suspend job that reports a request start with no login type and with the stored message.
 */
public final class RequestStartMessageJob extends SuspendLambdaBase implements SuspendFunction2 {
    public final NaverLoginConnectionCallBack callback;
    public final String message;

    public RequestStartMessageJob(NaverLoginConnectionCallBack naverLoginConnectionCallBack, String str, CoroutineContinuation coroutineContinuation) {
        super(2, coroutineContinuation);
        this.callback = naverLoginConnectionCallBack;
        this.message = str;
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation coroutineContinuation) {
        return new RequestStartMessageJob(this.callback, this.message, coroutineContinuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RequestStartMessageJob) create((kotlinx.coroutines.s0_2) obj, (CoroutineContinuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.d_2.l();
        ResultHelper.throwOnFailure(obj);
        NaverLoginConnectionCallBack naverLoginConnectionCallBack = this.callback;
        if (naverLoginConnectionCallBack != null) {
            naverLoginConnectionCallBack.onRequestStart(null, this.message);
            return Unit.INSTANCE;
        }
        return null;
    }
}
