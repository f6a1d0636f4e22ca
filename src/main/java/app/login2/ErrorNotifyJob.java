package app.login2;

import callback.ConfidentIdCallback;
import callback.RunnableAction;
import base.ResultHelper;
import kotlin.Unit;
import continuation.CoroutineContinuation;
import lambda.SuspendLambdaBase;
import function.SuspendFunction2;

/**
 * Suspend job that hands the stored error to the handler.
 */
public final class ErrorNotifyJob extends SuspendLambdaBase implements SuspendFunction2 {
    public final ConfidentIdCallback handler;
    public final Throwable error;

    public ErrorNotifyJob(ConfidentIdCallback confidentIdCallback, Throwable error, CoroutineContinuation coroutineContinuation) {
        super(2, coroutineContinuation);
        this.handler = confidentIdCallback;
        this.error = error;
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation coroutineContinuation) {
        return new ErrorNotifyJob(this.handler, this.error, coroutineContinuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorNotifyJob) create((kotlinx.coroutines.s0_2) obj, (CoroutineContinuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.d_2.l();
        ResultHelper.throwOnFailure(obj);
        // The handler is called through its RunnableAction type. A null handler is skipped, and
        // Unit is still returned.
        RunnableAction runnableAction = this.handler;
        if (runnableAction != null) {
            runnableAction.run(this.error);
        }
        return Unit.INSTANCE;
    }
}
