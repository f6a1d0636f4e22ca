package com.nhn.android.naverdic.feature.torrolio;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Module;
import dagger.Provides;

import dagger.multibindings.IntoMap;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = TorroLioViewModel.class)
public final class TorroLioViewModelModule {

    /**
     * Binds TorroLioViewModel under the ViewModel type into the map marked HiltViewModelMap; the
     * method is abstract because the binding needs no body.
     */
    @Module
    @dagger.hilt.InstallIn({dagger.hilt.android.components.ViewModelComponent.class})
    public abstract static class TorroLioViewModelBindings {
        @dagger.Binds
        @dagger.multibindings.LazyClassKey(TorroLioViewModel.class)
        @IntoMap
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(TorroLioViewModel viewModel);
    }

    @Module
    @dagger.hilt.InstallIn({dagger.hilt.android.components.ActivityRetainedComponent.class})
    public static final class TorroLioViewModelSetModule {
        // Always returns true; TorroLioViewModelKeySetProvider hands back this same value.
        @Provides
        @dagger.multibindings.LazyClassKey(TorroLioViewModel.class)
        @IntoMap
        @HiltViewModelMap.KeySet
        public static boolean provideViewModelFlag() {
            return true;
        }
    }
}
