/*
 * Supplies SearchDataStore objects built from an application Context: create wraps a Context
 * provider, and get resolves it and delegates construction to newInstance.
 */
package com.nhn.android.naverdic.core.data.preferences.search;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope metadata records javax.inject.Singleton, yet this class caches nothing and get builds
 * a new SearchDataStore on each call, so a single shared store depends on whoever holds the
 * result.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class SearchPreferencesFactory implements Factory<SearchDataStore> {
  public final Provider<Context> contextProvider;

  public SearchPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static SearchPreferencesFactory create(Provider<Context> contextProvider) {
    return new SearchPreferencesFactory(contextProvider);
  }

  public static SearchDataStore newInstance(Context context) {
    return new SearchDataStore(context);
  }
}
