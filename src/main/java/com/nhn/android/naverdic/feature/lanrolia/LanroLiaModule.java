package com.nhn.android.naverdic.feature.lanrolia;

import androidx.lifecycle.l2_2;

@i40.a_2(topLevelClass = LanroLiaViewModel.class)
public final class LanroLiaModule {

    @s30.h_2
    @u30.e_2(w30.f_2.class)
    public abstract static class LanroLiaBindingModule {
        /**
         * This binds LanroLiaViewModel into a map keyed by its class. It is paired with the flag
         * under the same key below.
         */
        @s30.a_2
        @z40.d_2
        @z40.f_2(LanroLiaViewModel.class)
        @dagger.hilt.android.internal.lifecycle.f_2
        public abstract l2_2 bindViewModel(LanroLiaViewModel viewModel);
    }

    @s30.h_2
    @u30.e_2(w30.b_2.class)
    public static final class LanroLiaFlagModule {
        @s30.i_2
        @z40.d_2
        @z40.f_2(LanroLiaViewModel.class)
        @dagger.hilt.android.internal.lifecycle.f_2.a_2
        public static boolean provideFlag() {
            // This always returns true, and LanroLiaKeySetEnabled reports exactly this value.
            return true;
        }
    }
}
