/*
 * Dagger factory for the Boolean key-set entry: get() and isKeySetEnabled() both return
 * HiltViewModelModule.ViewModelKeyModule.provideEnabled(), which is always true. The factory has
 * no state, so getInstance hands out one shared instance kept in SingletonHolder.
 */
package com.nhn.android.naverdic.module.melveza.models;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata ( "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class HiltViewModelKeySetProvider implements Factory<Boolean> {

    public static boolean isKeySetEnabled() {
        return HiltViewModelModule.ViewModelKeyModule.provideEnabled();
    }

    @Override
    public Boolean get() {
        return isKeySetEnabled();
    }

    public static HiltViewModelKeySetProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // The JVM initializes this holder only when getInstance first reads INSTANCE, so the instance
    // is created lazily and exactly once.
    public static final class SingletonHolder {
        public static final HiltViewModelKeySetProvider INSTANCE =
                new HiltViewModelKeySetProvider();
    }
}
