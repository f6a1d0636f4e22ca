package com.nhn.android.naverdic.core.data.preferences.wordbook;

import android.content.Context;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class WordbookPreferencesFactory implements h_2<WordbookDataStore> {
  public final t_2<Context> contextProvider;

  public WordbookPreferencesFactory(t_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call makes a new WordbookDataStore from a freshly resolved context.
   */
  @Override
  public WordbookDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static WordbookPreferencesFactory create(t_2<Context> contextProvider) {
    return new WordbookPreferencesFactory(contextProvider);
  }

  /**
   * Builds directly, skipping the provider. The context is not checked.
   */
  public static WordbookDataStore newInstance(Context context) {
    return new WordbookDataStore(context);
  }
}
