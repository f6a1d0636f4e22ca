/*
 * Dagger factory that reports whether NoticeViewModel's key is in Hilt's view-model key set,
 * always answering true by delegating to LanroLiaFlagModule.provideFlag().
 */
package com.nhn.android.naverdic.feature.lanrolia;

import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class LanroLiaKeySetEnabled implements dagger.internal.Factory<Boolean> {

    /**
     * The nested holder creates the single shared instance only when getInstance() first touches
     * it.
     */
    public static final class LanroLiaKeySetHolder {
        public static final LanroLiaKeySetEnabled INSTANCE = new LanroLiaKeySetEnabled();
    }

    public static LanroLiaKeySetEnabled getInstance() {
        return LanroLiaKeySetHolder.INSTANCE;
    }

    public static boolean provideEnabled() {
        return LanroLiaModule.LanroLiaFlagModule.provideFlag();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provideEnabled());
    }
}
