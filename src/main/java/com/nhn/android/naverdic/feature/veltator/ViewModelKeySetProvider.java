/*
 * Supplies the Boolean that marks VeltaTorViewModel in the Hilt ViewModel key set. The value is
 * always true, taken from FeatureFlagModule.isEnabled.
 */
package com.nhn.android.naverdic.feature.veltator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  /**
   * The factory has no state, so create returns one shared instance from the holder class.
   */
  public static ViewModelKeySetProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return VeltaTorHiltModule.FeatureFlagModule.isEnabled();
  }

  public static final class InstanceHolder {
    public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
  }
}
