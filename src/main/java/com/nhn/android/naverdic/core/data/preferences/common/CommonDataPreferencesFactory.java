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
public final class CommonDataPreferencesFactory implements h_2<HomeDataStore> {
  public final t_2<Context> contextProvider;

  public CommonDataPreferencesFactory(t_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call asks the provider again and constructs a fresh HomeDataStore; callers wanting one
   * shared store must keep it.
   */
  @Override
  public HomeDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static CommonDataPreferencesFactory create(t_2<Context> contextProvider) {
    return new CommonDataPreferencesFactory(contextProvider);
  }

  /**
   * Passes the context through unchecked.
   */
  public static HomeDataStore newInstance(Context context) {
    return new HomeDataStore(context);
  }
}
