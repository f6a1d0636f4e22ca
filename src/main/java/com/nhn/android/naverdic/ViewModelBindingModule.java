/*
 * Registers MainViewModel with Hilt's view-model lookup in two parts: a binds module in
 * ViewModelComponent that places the instance into the view-model map, and a provides module in
 * ActivityRetainedComponent that adds the same lazy class key to the key set.
 */
package com.nhn.android.naverdic;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = MainViewModel.class
)
public final class ViewModelBindingModule {
  @InstallIn(ViewModelComponent.class)
  @Module
  public static abstract class ViewModelBindsModule {
    /**
     * Binds MainViewModel into the Hilt view model map under a lazy class key, within
     * ViewModelComponent.
     */
    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public abstract ViewModel bindViewModel(MainViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class AlwaysEnabledModule {
    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public static boolean isEnabled() {
      // The value is a fixed true on every call; the entry's key, MainViewModel, is what the key
      // set records.
      return true;
    }
  }
}
