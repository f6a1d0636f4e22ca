package com.nhn.android.naverdic.core.data.preferences.lanrolia;

import android.content.Context;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class LanroLiaPreferencesFactory implements h_2<LanroLiaPreferences> {
  public final t_2<Context> contextProvider;

  public LanroLiaPreferencesFactory(t_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * No caching: every call looks up the context and builds a new LanroLiaPreferences.
   */
  @Override
  public LanroLiaPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static LanroLiaPreferencesFactory create(t_2<Context> contextProvider) {
    return new LanroLiaPreferencesFactory(contextProvider);
  }

  /**
   * Static path for callers that already hold a context; nothing is validated here.
   */
  public static LanroLiaPreferences newInstance(Context context) {
    return new LanroLiaPreferences(context);
  }
}
