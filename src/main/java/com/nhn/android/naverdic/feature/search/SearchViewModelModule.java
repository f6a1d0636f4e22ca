/*
 * Registers SearchViewModel with Hilt through two nested modules that share the SearchViewModel
 * class key. The binding module, in ViewModelComponent, puts the injected view model into the view
 * model map. The flag module, in ActivityRetainedComponent, puts a boolean into the key-set map.
 */
package com.nhn.android.naverdic.feature.search;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = SearchViewModel.class)
public final class SearchViewModelModule {

    @dagger.Module
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class SearchViewModelBindingModule {
        @dagger.Binds
        @dagger.multibindings.IntoMap
        @dagger.multibindings.LazyClassKey(SearchViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindSearchViewModel(SearchViewModel searchViewModel);
    }

    @dagger.Module
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class SearchFlagModule {
        @Provides
        @dagger.multibindings.IntoMap
        @dagger.multibindings.LazyClassKey(SearchViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideSearchEnabled() {
            // SearchKeySetProvider calls this method directly, so its value also reaches callers
            // outside Dagger.
            return true;
        }
    }
}
