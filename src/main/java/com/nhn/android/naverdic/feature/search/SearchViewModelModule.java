package com.nhn.android.naverdic.feature.search;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import s30.i_2;

@i40.a_2(topLevelClass = SearchViewModel.class)
public final class SearchViewModelModule {

    @s30.h_2
    @u30.e_2(w30.f_2.class)
    public abstract static class SearchViewModelBindingModule {
        /**
         * Exposes SearchViewModel as a ViewModel keyed by its class in Hilt's ViewModel map; the
         * method is abstract and only declares the binding.
         */
        @s30.a_2
        @z40.d_2
        @z40.f_2(SearchViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindSearchViewModel(SearchViewModel searchViewModel);
    }

    @s30.h_2
    @u30.e_2(w30.b_2.class)
    public static final class SearchFlagModule {
        @i_2
        @z40.d_2
        @z40.f_2(SearchViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideSearchEnabled() {
            return true;
        }
    }
}
