package com.nhn.android.naverdic.feature.pronplayer.ui;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import s30.h_2;
import s30.i_2;

import z40.d_2;

@i40.a_2(topLevelClass = PronPlayerViewModel.class)
public final class PronPlayerViewModelModule {

    /**
     * Binds PronPlayerViewModel under the ViewModel type into the map marked HiltViewModelMap; the
     * method is abstract because the binding needs no body.
     */
    @h_2
    @u30.e_2({w30.f_2.class})
    public abstract static class PronPlayerViewModelBindings {
        @s30.a_2
        @z40.f_2({PronPlayerViewModel.class})
        @d_2
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(PronPlayerViewModel viewModel);
    }

    @h_2
    @u30.e_2({w30.b_2.class})
    public static final class PronPlayerViewModelSetModule {
        // Always returns true; PronPlayerViewModelKeySetProvider hands back this same value.
        @i_2
        @z40.f_2({PronPlayerViewModel.class})
        @d_2
        @HiltViewModelMap.KeySet
        public static boolean provideViewModelFlag() {
            return true;
        }
    }
}
