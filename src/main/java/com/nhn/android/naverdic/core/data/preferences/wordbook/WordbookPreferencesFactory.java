/*
 * Creates WordbookDataStore objects from an application Context: create keeps a Context provider,
 * get resolves it, and newInstance builds the store.
 */
package com.nhn.android.naverdic.core.data.preferences.wordbook;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class WordbookPreferencesFactory implements Factory<WordbookDataStore> {
  public final Provider<Context> contextProvider;

  public WordbookPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WordbookDataStore get() {
    // The provider is consulted on each call and nothing is cached, so repeated calls return
    // distinct WordbookDataStore objects.
    return newInstance(contextProvider.get());
  }

  public static WordbookPreferencesFactory create(Provider<Context> contextProvider) {
    return new WordbookPreferencesFactory(contextProvider);
  }

  public static WordbookDataStore newInstance(Context context) {
    return new WordbookDataStore(context);
  }
}
