/*
 * Registers ThreeLineMenuViewModel with Hilt through two modules keyed by the same class.
 * ViewModelBindsModule, in ActivityRetainedComponent, puts the view model into the
 * HiltViewModelMap. ViewModelFlagModule, in SingletonComponent, puts a true flag into the
 * HiltViewModelMap.KeySet map. Both use LazyClassKey.
 */
package com.nhn.android.naverdic.feature.threelinemenu;

import androidx.lifecycle.ViewModel;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.components.SingletonComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = ThreeLineMenuViewModel.class
)
public final class ThreeLineMenuViewModelModule {

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public abstract static class ViewModelBindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ThreeLineMenuViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModelFactory(ThreeLineMenuViewModel vm);
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class ViewModelFlagModule {
    @Provides
    @IntoMap
    @LazyClassKey(ThreeLineMenuViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      // Fixed value. ThreeLineMenuViewModelKeySetFactory calls this method to provide the key-set
      // entry.
      return true;
    }
  }
}
