package com.nhn.android.naverdic.feature.veltator;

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

@OriginatingElement(topLevelClass = VeltaTorViewModel.class)
public final class VeltaTorHiltModule {
  /**
   * Adds VeltaTorViewModel to the Hilt ViewModel key set. It is keyed lazily by class, so VeltaTorViewModel is not loaded
   * until looked up.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class FeatureFlagModule {
    @Provides
    @IntoMap
    @LazyClassKey(VeltaTorViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindingModule {
    /**
     * Lets VeltaTorViewModel be requested as a ViewModel within ViewModelComponent, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VeltaTorViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(VeltaTorViewModel viewModel);
  }
}
