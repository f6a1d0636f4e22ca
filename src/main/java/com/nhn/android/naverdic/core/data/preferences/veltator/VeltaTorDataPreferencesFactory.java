package com.nhn.android.naverdic.core.data.preferences.veltator;

import android.content.Context;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class VeltaTorDataPreferencesFactory implements h_2<VeltaTorSharedPref> {
  public final t_2<Context> contextProvider;

  public VeltaTorDataPreferencesFactory(t_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Every call resolves the context and returns a newly built VeltaTorSharedPref, never a
   * cached one.
   */
  @Override
  public VeltaTorSharedPref get() {
    return newInstance(contextProvider.get());
  }

  public static VeltaTorDataPreferencesFactory create(t_2<Context> contextProvider) {
    return new VeltaTorDataPreferencesFactory(contextProvider);
  }

  /**
   * Static constructor shortcut; no checks on the context here.
   */
  public static VeltaTorSharedPref newInstance(Context context) {
    return new VeltaTorSharedPref(context);
  }
}
