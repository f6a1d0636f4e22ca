/*
 * Builds ThreeLineMenuDataStore objects: create stores a Context provider, get resolves that
 * provider on each call, and newInstance constructs the store from the Context it receives.
 */
package com.nhn.android.naverdic.core.data.preferences.threelinemenu;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ThreeLineMenuPreferencesFactory implements Factory<ThreeLineMenuDataStore> {
  public final Provider<Context> contextProvider;

  public ThreeLineMenuPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ThreeLineMenuDataStore get() {
    // Each call makes a fresh provider lookup and returns a new ThreeLineMenuDataStore; with empty
    // scope metadata above, nothing here makes repeated calls share one store.
    return newInstance(contextProvider.get());
  }

  public static ThreeLineMenuPreferencesFactory create(Provider<Context> contextProvider) {
    return new ThreeLineMenuPreferencesFactory(contextProvider);
  }

  public static ThreeLineMenuDataStore newInstance(Context context) {
    return new ThreeLineMenuDataStore(context);
  }
}
