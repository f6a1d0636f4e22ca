package com.nhn.android.naverdic.feature.lanrolia;

import x40.w_2;
import x40.x_2;

@x40.e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class LanroLiaKeySetEnabled implements x40.h_2<Boolean> {

    /**
     * The JVM creates INSTANCE only when getInstance first touches this holder class.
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
        // This is always Boolean.TRUE, since provideFlag never returns anything else.
        return Boolean.valueOf(provideEnabled());
    }
}
