/*
 * Supplies the Boolean registered under the HiltViewModelMap.KeySet qualifier by delegating to
 * ViewModelFlagModule.provideEnabled(), which returns true. The factory has no state, so create()
 * always hands back the one shared instance held in InstanceHolder.
 */
package com.nhn.android.naverdic.feature.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class HiltViewModelKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isEnabled();
  }

  public static HiltViewModelKeySetProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return HomeViewModelModule.ViewModelFlagModule.provideEnabled();
  }

  public static final class InstanceHolder {
    public static final HiltViewModelKeySetProvider INSTANCE = new HiltViewModelKeySetProvider();
  }
}
