package com.nhn.android.naverdic.core.data.preferences.torrolio;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class TorroLioPreferencesFactory implements Factory<TorroLioStore> {
  public final Provider<Context> contextProvider;

  public TorroLioPreferencesFactory(Provider<Context> contextProvider) {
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

  public static TorroLioPreferencesFactory create(Provider<Context> contextProvider) {
    return new TorroLioPreferencesFactory(contextProvider);
  }

  public static TorroLioStore newInstance(Context context) {
    return new TorroLioStore(context);
  }
}
