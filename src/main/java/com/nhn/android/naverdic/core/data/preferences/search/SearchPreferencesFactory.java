package com.nhn.android.naverdic.core.data.preferences.search;

import android.content.Context;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2("javax.inject.Singleton")
public final class SearchPreferencesFactory implements h_2<SearchDataStore> {
  public final t_2<Context> contextProvider;

  public SearchPreferencesFactory(t_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a fresh SearchDataStore per call; holding one shared instance is left to whoever calls
   * this.
   */
  @Override
  public SearchDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static SearchPreferencesFactory create(t_2<Context> contextProvider) {
    return new SearchPreferencesFactory(contextProvider);
  }

  /**
   * Constructs directly from a supplied context.
   */
  public static SearchDataStore newInstance(Context context) {
    return new SearchDataStore(context);
  }
}
