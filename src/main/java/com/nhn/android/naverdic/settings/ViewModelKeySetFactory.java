package com.nhn.android.naverdic.settings;

import x40.e_2;
import x40.h_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class ViewModelKeySetFactory implements h_2<Boolean> {
  /**
   * Always the same instance; the holder class creates it on first use.
   */
  public static ViewModelKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean getKeySetEnabled() {
    return SettingsViewModelModule.ViewModelKeySetModule.provideKeySetEnabled();
  }

  @Override
  public Boolean get() {
    // Boxes the static value on each call; there is no state to keep.
    return getKeySetEnabled();
  }

  public static final class InstanceHolder {
    public static final ViewModelKeySetFactory INSTANCE = new ViewModelKeySetFactory();
  }
}
