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
public final class CommonSettingsPreferencesFactory implements h_2<CommonSettingsStore> {
  public final t_2<Context> contextProvider;

  public CommonSettingsPreferencesFactory(t_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * A new CommonSettingsStore per call; the context is fetched anew from the provider every time.
   */
  @Override
  public CommonSettingsStore get() {
    return newInstance(contextProvider.get());
  }

  public static CommonSettingsPreferencesFactory create(t_2<Context> contextProvider) {
    return new CommonSettingsPreferencesFactory(contextProvider);
  }

  /**
   * Usable without a provider; the context goes straight to the constructor.
   */
  public static CommonSettingsStore newInstance(Context context) {
    return new CommonSettingsStore(context);
  }
}
