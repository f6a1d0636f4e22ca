package app.login2;

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack;

import base.ResultHelper;
import kotlin.Unit;
import continuation.CoroutineContinuation;
import function.SuspendFunction2;
import lambda.SuspendLambdaBase;

/**
 * Suspend job that reports a request start to a common callback, with no arguments.
 */
public final class CommonRequestStartAltJob extends SuspendLambdaBase implements SuspendFunction2 {
    public final CommonConnectionCallBack callback;

    public CommonRequestStartAltJob(CommonConnectionCallBack commonConnectionCallBack, CoroutineContinuation coroutineContinuation) {
        super(2, coroutineContinuation);
        this.callback = commonConnectionCallBack;
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation coroutineContinuation) {
        return new CommonRequestStartAltJob(this.callback, coroutineContinuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CommonRequestStartAltJob) create((kotlinx.coroutines.s0_2) obj, (CoroutineContinuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.d_2.l();
        ResultHelper.throwOnFailure(obj);
        CommonConnectionCallBack commonConnectionCallBack = this.callback;
        if (commonConnectionCallBack != null) {
            commonConnectionCallBack.onRequestStart();
            return Unit.INSTANCE;
        }
        return null;
    }
}
