package com.navercorp.nid.login.simple;

import android.accounts.AccountManagerCallback;

import com.navercorp.nid.account.NidAccountManager;

import functions.SuspendFunction2;

import runtime.ResultHelper;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import continuation.CoroutineContinuation;

import coroutine.SuspendLambdaBase;

/**
 * Coroutine body that removes one account through NidAccountManager. It has no suspension point,
 * so each run finishes in a single step.
 */
public final class RemoveAccountCoroutine extends SuspendLambdaBase implements SuspendFunction2 {
    public final NidSimpleLoginActivity activity;
    public final String accountId;
    public final AccountManagerCallback callback;
    public final AccountManagerCallback errorCallback;

    public RemoveAccountCoroutine(NidSimpleLoginActivity nidSimpleLoginActivity, String currentId, AccountManagerCallback accountManagerCallback, AccountManagerCallback accountManagerCallback2, CoroutineContinuation coroutineContinuation) {
        // Arity 2 matches invoke(scope, continuation).
        super(2, coroutineContinuation);
        this.activity = nidSimpleLoginActivity;
        this.accountId = currentId;
        this.callback = accountManagerCallback;
        this.errorCallback = accountManagerCallback2;
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation coroutineContinuation) {
        // Every start gets a fresh instance with the same captured values, so separate starts
        // share no coroutine state.
        return new RemoveAccountCoroutine(this.activity, this.accountId, this.callback, this.errorCallback, coroutineContinuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope, or the cast throws ClassCastException.
        return ((RemoveAccountCoroutine) create((CoroutineScope) obj, (CoroutineContinuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume value is rethrown here, before any account is touched.
        ResultHelper.throwOnFailure(obj);
        NidAccountManager.removeAccount(this.activity, this.accountId, true, this.callback, this.errorCallback, null);
        return Unit.INSTANCE;
    }
}
