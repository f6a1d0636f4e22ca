/*
 * Builds HomeDataStore objects for the injector: create wraps a Context provider, and each get
 * call pulls a Context from it and passes it to newInstance, which callers holding a Context can
 * also use directly.
 */
package com.nhn.android.naverdic.core.data.preferences.common;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier metadata binds the Context input to Hilt's ApplicationContext, and the empty scope
 * metadata leaves the binding unscoped.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class CommonDataPreferencesFactory implements Factory<HomeDataStore> {
  public final Provider<Context> contextProvider;

  public CommonDataPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static CommonDataPreferencesFactory create(Provider<Context> contextProvider) {
    return new CommonDataPreferencesFactory(contextProvider);
  }

  public static HomeDataStore newInstance(Context context) {
    return new HomeDataStore(context);
  }
}
