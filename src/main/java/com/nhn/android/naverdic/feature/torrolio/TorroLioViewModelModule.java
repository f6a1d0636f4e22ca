package com.nhn.android.naverdic.feature.torrolio;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import s30.h_2;
import s30.i_2;

import z40.d_2;

@i40.a_2(topLevelClass = TorroLioViewModel.class)
public final class TorroLioViewModelModule {

    /**
     * Binds TorroLioViewModel under the ViewModel type into the map marked HiltViewModelMap; the
     * method is abstract because the binding needs no body.
     */
    @h_2
    @u30.e_2({w30.f_2.class})
    public abstract static class TorroLioViewModelBindings {
        @s30.a_2
        @z40.f_2({TorroLioViewModel.class})
        @d_2
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(TorroLioViewModel viewModel);
    }

    @h_2
    @u30.e_2({w30.b_2.class})
    public static final class TorroLioViewModelSetModule {
        // Always returns true; TorroLioViewModelKeySetProvider hands back this same value.
        @i_2
        @z40.f_2({TorroLioViewModel.class})
        @d_2
        @HiltViewModelMap.KeySet
        public static boolean provideViewModelFlag() {
            return true;
        }
    }
}
