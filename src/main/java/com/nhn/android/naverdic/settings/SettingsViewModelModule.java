package com.nhn.android.naverdic.settings;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import s30.h_2;
import s30.i_2;

import u30.e_2;

import z40.d_2;
import z40.f_2;

@i40.a_2(
    topLevelClass = SettingViewModel.class
)
public final class SettingsViewModelModule {
  @h_2
  @e_2(w30.f_2.class)
  public abstract static class ViewModelBindingModule {
    /**
     * Puts SettingViewModel into Hilt's view model map under its class key.
     */
    @s30.a_2
    @d_2
    @f_2(SettingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(SettingViewModel vm);
  }

  @h_2
  @e_2(w30.b_2.class)
  public static final class ViewModelKeySetModule {
    @i_2
    @d_2
    @f_2(SettingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEnabled() {
      // Returning true adds SettingViewModel's key to Hilt's key set, which marks it as an
      // injectable view model.
      return true;
    }
  }
}
