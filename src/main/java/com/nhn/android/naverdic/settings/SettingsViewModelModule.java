/*
 * Registers SettingViewModel with Hilt in two parts. The binding module puts the instance into the
 * view-model map of the view-model component under its class key. The key-set module records that
 * class key in the activity-retained component, so the Hilt factory treats SettingViewModel as one
 * it must create.
 */
package com.nhn.android.naverdic.settings;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = SettingViewModel.class
)
public final class SettingsViewModelModule {
  @Module
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class ViewModelBindingModule {
    @dagger.Binds
    @IntoMap
    @LazyClassKey(SettingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(SettingViewModel vm);
  }

  @Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ViewModelKeySetModule {
    @Provides
    @IntoMap
    @LazyClassKey(SettingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEnabled() {
      // Only the presence of the class key is used; the value is a constant true.
      return true;
    }
  }
}
