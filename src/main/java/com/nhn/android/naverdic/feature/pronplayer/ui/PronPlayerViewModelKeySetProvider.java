package com.nhn.android.naverdic.feature.pronplayer.ui;

import x40.h_2;
import x40.w_2;
import x40.x_2;

@x40.e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class PronPlayerViewModelKeySetProvider implements h_2<Boolean> {

    /**
     * INSTANCE is created when InstanceHolder is first initialized, on the first getInstance call.
     * The JVM runs that initialization only once.
     */
    public static final class InstanceHolder {
        public static final PronPlayerViewModelKeySetProvider INSTANCE = new PronPlayerViewModelKeySetProvider();
    }

    @Override
    public Boolean get() {
        return provideKeySet();
    }

    public static PronPlayerViewModelKeySetProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Forwards to the module method, so the result is always true.
     */
    public static boolean provideKeySet() {
        return PronPlayerViewModelModule.PronPlayerViewModelSetModule.provideViewModelFlag();
    }
}
