package com.nhn.android.naverdic.core.data.preferences.threelinemenu;

import android.content.Context;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class ThreeLineMenuPreferencesFactory implements h_2<ThreeLineMenuDataStore> {
  public final t_2<Context> contextProvider;

  public ThreeLineMenuPreferencesFactory(t_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * The provider is consulted on each call, giving a separate ThreeLineMenuDataStore every time.
   */
  @Override
  public ThreeLineMenuDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static ThreeLineMenuPreferencesFactory create(t_2<Context> contextProvider) {
    return new ThreeLineMenuPreferencesFactory(contextProvider);
  }

  /**
   * Same construction without a provider; the context is passed through as is.
   */
  public static ThreeLineMenuDataStore newInstance(Context context) {
    return new ThreeLineMenuDataStore(context);
  }
}
