/*
 * Coroutine body that passes a stored Throwable to an optional callback's onExceptionOccured
 * method and returns Unit whenever it completes normally.
 */
package app.login2;

import confidentid.ConfidentIdCallback;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ErrorNotifyJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConfidentIdCallback handler;
    public final Throwable error;

    /**
     * The error is kept as given, including null, and is delivered unchanged when the job runs.
     */
    public ErrorNotifyJob(ConfidentIdCallback confidentIdCallback, Throwable error, Continuation coroutineContinuation) {
        super(2, coroutineContinuation);
        this.handler = confidentIdCallback;
        this.error = error;
    }

    /**
     * Copies both the handler and the error into a new job bound to the given continuation.
     */
    @Override
    public final Continuation create(Object obj, Continuation coroutineContinuation) {
        return new ErrorNotifyJob(this.handler, this.error, coroutineContinuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorNotifyJob) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume value is thrown here, so the handler is not called in that case.
        ResultKt.throwOnFailure(obj);
        // A null handler is skipped, and Unit is still returned.
        ConfidentIdCallback handler = this.handler;
        if (handler != null) {
            handler.onExceptionOccured(this.error);
        }
        return Unit.INSTANCE;
    }
}
