/*
 * Dagger factory for the key-set entry of SettingsViewModelModule; get and getKeySetEnabled both
 * return provideKeySetEnabled's result, which is always true.
 */
package com.nhn.android.naverdic.settings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySetFactory implements Factory<Boolean> {
  public static ViewModelKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean getKeySetEnabled() {
    return SettingsViewModelModule.ViewModelKeySetModule.provideKeySetEnabled();
  }

  @Override
  public Boolean get() {
    return getKeySetEnabled();
  }

  /**
   * The single factory is created when create first touches this holder class.
   */
  public static final class InstanceHolder {
    public static final ViewModelKeySetFactory INSTANCE = new ViewModelKeySetFactory();
  }
}
