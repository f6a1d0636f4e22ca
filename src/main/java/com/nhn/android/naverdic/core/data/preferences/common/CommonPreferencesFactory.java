package com.nhn.android.naverdic.core.data.preferences.common;

import android.content.Context;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class CommonPreferencesFactory implements h_2<CommonPreferences> {
  public final t_2<Context> contextProvider;

  public CommonPreferencesFactory(t_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Calls the provider each time, so every get() yields a new CommonPreferences; no caching
   * happens here.
   */
  @Override
  public CommonPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static CommonPreferencesFactory create(t_2<Context> contextProvider) {
    return new CommonPreferencesFactory(contextProvider);
  }

  /**
   * Builds directly from a given context, bypassing the provider.
   */
  public static CommonPreferences newInstance(Context context) {
    return new CommonPreferences(context);
  }
}
