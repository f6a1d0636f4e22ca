/*
 * Runs a captured action once as a Kotlin coroutine body. invoke builds a fresh instance with the
 * same action through create and immediately calls invokeSuspend with Unit as the resumed value.
 * The body calls run on the action and returns Unit, or returns null without doing anything when
 * no action was captured.
 */
package app.login2;

import actions.ConfidentIdCallback;
import actions.RunnableAction;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ActionRunner extends SuspendLambda implements Function2 {
    public final ConfidentIdCallback $action;

    public ActionRunner(ConfidentIdCallback action, Continuation completion) {
        super(2, completion);
        this.$action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ActionRunner(this.$action, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ActionRunner) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A resumed value that holds a failure is rethrown here, before the action can run.
        ResultKt.throwOnFailure(result);
        RunnableAction action = this.$action;
        if (action != null) {
            action.run();
            return Unit.INSTANCE;
        }
        return null;
    }
}
