/*
 * Registers MelveZaMainModel with Hilt's view-model support through two modules. One binds the
 * model into the view-model map in the view-model component; the other marks its class as present
 * in the key set in the activity-retained component. Both use the same lazy class key, so the two
 * entries line up.
 */
package com.nhn.android.naverdic.module.melveza.models;

import androidx.lifecycle.ViewModel;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement (topLevelClass = MelveZaMainModel.class)
public final class HiltViewModelModule {

    @Module
    @InstallIn (ViewModelComponent.class)
    public static abstract class ViewModelBindingModule {
        // Puts MelveZaMainModel into the view-model map, keyed lazily by its class.
        @Binds
        @HiltViewModelMap
        @IntoMap
        @LazyClassKey (MelveZaMainModel.class)
        public abstract ViewModel bindViewModel(MelveZaMainModel viewModel);

    }

    @Module
    @InstallIn (ActivityRetainedComponent.class)
    public static final class ViewModelKeyModule {
        // The true returned here is also what HiltViewModelKeySetProvider hands out.
        @Provides
        @HiltViewModelMap.KeySet
        @IntoMap
        @LazyClassKey (MelveZaMainModel.class)
        public static boolean provideEnabled() {
            return true;
        }
    }
}
