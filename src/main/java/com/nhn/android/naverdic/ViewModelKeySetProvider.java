/*
 * Dagger factory that hands out the key-set flag from ViewModelBindingModule.AlwaysEnabledModule;
 * get() boxes that static boolean, and one shared instance comes from the holder class.
 */
package com.nhn.android.naverdic;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ViewModelKeySetProvider implements Factory<Boolean> {
  public static ViewModelKeySetProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public Boolean get() {
    return isViewModelKeyEnabled();
  }

  public static boolean isViewModelKeyEnabled() {
    return ViewModelBindingModule.AlwaysEnabledModule.isEnabled();
  }

  /**
   * INSTANCE is created when SingletonHolder is first touched, which is the first getInstance()
   * call.
   */
  public static final class SingletonHolder {
    public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
  }
}
