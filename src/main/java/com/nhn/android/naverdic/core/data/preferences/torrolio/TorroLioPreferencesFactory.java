package com.nhn.android.naverdic.core.data.preferences.torrolio;

import android.content.Context;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2("javax.inject.Singleton")
public final class TorroLioPreferencesFactory implements h_2<TorroLioStore> {
  public final t_2<Context> contextProvider;

  public TorroLioPreferencesFactory(t_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * This class keeps no instance: each call creates a new TorroLioStore, so a single shared
   * store depends on the caller holding it.
   */
  @Override
  public TorroLioStore get() {
    return newInstance(contextProvider.get());
  }

  public static TorroLioPreferencesFactory create(t_2<Context> contextProvider) {
    return new TorroLioPreferencesFactory(contextProvider);
  }

  public static TorroLioStore newInstance(Context context) {
    return new TorroLioStore(context);
  }
}
