/*
 * Runs one account removal as a coroutine body. create copies the captured activity, account id
 * and two callbacks into a fresh instance bound to the given continuation. invoke builds that
 * instance and runs invokeSuspend with Unit, and invokeSuspend hands the removal to
 * NidAccountManager and then completes with Unit in a single step.
 */
package com.navercorp.nid.login.simple;

import android.accounts.AccountManagerCallback;

import com.navercorp.nid.account.NidAccountManager;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RemoveAccountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NidSimpleLoginActivity activity;
    public final String accountId;
    public final AccountManagerCallback callback;
    public final AccountManagerCallback errorCallback;

    public RemoveAccountCoroutine(NidSimpleLoginActivity nidSimpleLoginActivity, String currentId, AccountManagerCallback accountManagerCallback, AccountManagerCallback accountManagerCallback2, Continuation coroutineContinuation) {
        // Arity 2 matches the Function2 shape, a coroutine scope plus a continuation, which invoke
        // casts back before creating the instance.
        super(2, coroutineContinuation);
        this.activity = nidSimpleLoginActivity;
        this.accountId = currentId;
        this.callback = accountManagerCallback;
        this.errorCallback = accountManagerCallback2;
    }

    @Override
    public final Continuation create(Object obj, Continuation coroutineContinuation) {
        return new RemoveAccountCoroutine(this.activity, this.accountId, this.callback, this.errorCallback, coroutineContinuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoveAccountCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows when the body is resumed with a failure result, so the removal is not started
        // after a failed resume.
        ResultKt.throwOnFailure(obj);
        // The outcome is not returned here; it reaches the caller only through callback or
        // errorCallback, which are passed on unchanged.
        NidAccountManager.removeAccount(this.activity, this.accountId, true, this.callback, this.errorCallback, null);
        return Unit.INSTANCE;
    }
}
