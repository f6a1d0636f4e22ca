/*
 * Runs one account removal as a Kotlin suspend lambda that a coroutine scope can launch. The
 * constructor captures the activity, the id and two account callbacks. create() copies them into a
 * new instance bound to a fresh continuation, and invoke() builds that instance and starts
 * invokeSuspend() with Unit. invokeSuspend() rethrows a failed incoming result. It then passes the
 * activity as the context, along with the id, true and both callbacks, to
 * NidAccountManager.removeAccount.
 */
package com.navercorp.nid.login.info;

import android.accounts.AccountManagerCallback;

import com.navercorp.nid.account.NidAccountManager;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

// Suspend block that removes the given account from the device.
public final class RemoveAccountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NidLoginInfoActivity this$0;
    public final String $naverId;
    public final AccountManagerCallback $callback;
    public final AccountManagerCallback $secondCallback;

    public RemoveAccountCoroutine(NidLoginInfoActivity nidLoginInfoActivity, String naverId, AccountManagerCallback accountManagerCallback, AccountManagerCallback secondAccountManagerCallback, Continuation continuation) {
        // Arity 2 matches the two arguments invoke() receives: the coroutine scope and the
        // continuation.
        super(2, continuation);
        this.this$0 = nidLoginInfoActivity;
        this.$naverId = naverId;
        this.$callback = accountManagerCallback;
        this.$secondCallback = secondAccountManagerCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemoveAccountCoroutine(this.this$0, this.$naverId, this.$callback, this.$secondCallback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RemoveAccountCoroutine) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If the resumed value is a failed Result, its exception is thrown here and removeAccount
        // is never reached.
        ResultKt.throwOnFailure(obj);
        // Never suspends. The removal's outcome reaches the two account callbacks, not this
        // coroutine's return value, which is always Unit.INSTANCE.
        NidAccountManager.removeAccount(this.this$0, this.$naverId, true, this.$callback, this.$secondCallback, null);
        return Unit.INSTANCE;
    }
}
