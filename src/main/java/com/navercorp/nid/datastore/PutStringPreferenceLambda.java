/*
 * A suspend function of two arguments that writes $value under a string preference key named $key
 * into the MutablePreferences it receives, and finishes without ever suspending.
 */
package com.navercorp.nid.datastore;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class PutStringPreferenceLambda extends SuspendLambda implements Function2 {
    public final String $key;
    public final String $value;
    /**
     * Set only by create from the first argument; invokeSuspend reads it back as
     * MutablePreferences.
     */
    public Object mutablePrefs;

    public PutStringPreferenceLambda(String str, String str2, Continuation completion) {
        // Arity 2 matches Function2: the preferences and the continuation.
        super(2, completion);
        this.$key = str;
        this.$value = str2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object mutablePrefs2, Continuation coroutineContinuation) {
        PutStringPreferenceLambda nidDataStore$putString$3 = new PutStringPreferenceLambda(this.$key, this.$value, coroutineContinuation);
        nidDataStore$putString$3.mutablePrefs = mutablePrefs2;
        return nidDataStore$putString$3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the new copy at once with Unit as the resume value; a ClassCastException follows if
        // obj is not a MutablePreferences.
        return ((PutStringPreferenceLambda) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resume value carries a failure, before any preference is touched.
        ResultKt.throwOnFailure($result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.mutablePrefs;
        Preferences.Key key = PreferencesKeys.stringKey(this.$key);
        String str = this.$value;
        // a null value is stored as an empty string
        mutablePreferences.set(key, str == null ? "" : str);
        return Unit.INSTANCE;
    }
}
