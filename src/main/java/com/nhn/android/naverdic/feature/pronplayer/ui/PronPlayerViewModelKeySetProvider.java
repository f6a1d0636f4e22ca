/*
 * Supplies the Boolean key-set entry for PronPlayerViewModel by delegating to
 * PronPlayerViewModelSetModule.provideViewModelFlag, which returns true.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class PronPlayerViewModelKeySetProvider implements Factory<Boolean> {

    /**
     * Holds the one shared factory, created when the holder class first loads.
     */
    public static final class InstanceHolder {
        public static final PronPlayerViewModelKeySetProvider INSTANCE = new PronPlayerViewModelKeySetProvider();
    }

    /**
     * Boxes the true from provideKeySet into a Boolean.
     */
    @Override
    public Boolean get() {
        return provideKeySet();
    }

    public static PronPlayerViewModelKeySetProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provideKeySet() {
        return PronPlayerViewModelModule.PronPlayerViewModelSetModule.provideViewModelFlag();
    }
}
