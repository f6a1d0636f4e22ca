package com.navercorp.nid.login.info;

import android.accounts.AccountManagerCallback;

import com.navercorp.nid.account.NidAccountManager;

import e70.p_2;

import h60.l1_2;
import h60.y2_2;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import r60.f_2;

import t60.q_2;

// Suspend block that removes the given account from the device.
public final class RemoveAccountCoroutine extends q_2 implements p_2 {
    public final NidLoginInfoActivity this$0;
    public final String $naverId;
    public final AccountManagerCallback $callback;
    public final AccountManagerCallback $secondCallback;

    public RemoveAccountCoroutine(NidLoginInfoActivity nidLoginInfoActivity, String naverId, AccountManagerCallback accountManagerCallback, AccountManagerCallback secondAccountManagerCallback, f_2 continuation) {
        super(2, continuation);
        this.this$0 = nidLoginInfoActivity;
        this.$naverId = naverId;
        this.$callback = accountManagerCallback;
        this.$secondCallback = secondAccountManagerCallback;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new RemoveAccountCoroutine(this.this$0, this.$naverId, this.$callback, this.$secondCallback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Builds a fresh copy bound to the given continuation and runs it straight away. The scope
        // argument only passes through create.
        return ((RemoveAccountCoroutine) create((CoroutineScope) obj, (f_2) continuation)).invokeSuspend(y2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        l1_2.n(obj);
        // Never suspends. The removal's outcome reaches the two account callbacks, not this
        // coroutine's return value, which is always y2_2.a.
        NidAccountManager.removeAccount(this.this$0, this.$naverId, true, this.$callback, this.$secondCallback, null);
        return y2_2.a;
    }
}
