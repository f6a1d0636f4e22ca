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
public final class VeltaTorPreferencesFactory implements h_2<VeltaTorStore> {
  public final t_2<Context> contextProvider;

  public VeltaTorPreferencesFactory(t_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Not memoized: two calls give two VeltaTorStore objects, each from a fresh provider lookup.
   */
  @Override
  public VeltaTorStore get() {
    return newInstance(contextProvider.get());
  }

  public static VeltaTorPreferencesFactory create(t_2<Context> contextProvider) {
    return new VeltaTorPreferencesFactory(contextProvider);
  }

  /**
   * Direct construction path with no provider involved.
   */
  public static VeltaTorStore newInstance(Context context) {
    return new VeltaTorStore(context);
  }
}
