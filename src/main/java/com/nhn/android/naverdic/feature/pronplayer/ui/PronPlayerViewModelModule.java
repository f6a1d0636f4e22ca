/*
 * Registers PronPlayerViewModel with Hilt in two parts, both under the same lazy class key. The
 * first binds the concrete class as a ViewModel in the view model component. The second puts a
 * true flag in the activity-retained component.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Module;
import dagger.Provides;

import dagger.multibindings.IntoMap;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = PronPlayerViewModel.class)
public final class PronPlayerViewModelModule {

    @Module
    @dagger.hilt.InstallIn({dagger.hilt.android.components.ViewModelComponent.class})
    public abstract static class PronPlayerViewModelBindings {
        @dagger.Binds
        @dagger.multibindings.LazyClassKey(PronPlayerViewModel.class)
        @IntoMap
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(PronPlayerViewModel viewModel);
    }

    /**
     * PronPlayerViewModelKeySetProvider returns this module's true entry, so both must stay keyed
     * by PronPlayerViewModel.class.
     */
    @Module
    @dagger.hilt.InstallIn({dagger.hilt.android.components.ActivityRetainedComponent.class})
    public static final class PronPlayerViewModelSetModule {
        @Provides
        @dagger.multibindings.LazyClassKey(PronPlayerViewModel.class)
        @IntoMap
        @HiltViewModelMap.KeySet
        public static boolean provideViewModelFlag() {
            return true;
        }
    }
}
