/*
 * Supplies VeltaTorStore objects: create wraps a Context provider, and get resolves it and
 * delegates to newInstance, which builds the store from that Context.
 */
package com.nhn.android.naverdic.core.data.preferences.veltator;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class VeltaTorPreferencesFactory implements Factory<VeltaTorStore> {
  /**
   * The only state the factory holds; it is final and set once in the constructor, so every get
   * call draws from the same provider.
   */
  public final Provider<Context> contextProvider;

  public VeltaTorPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Not memoized: two calls give two VeltaTorStore objects, each from a fresh provider lookup.
   */
  @Override
  public VeltaTorStore get() {
    return newInstance(contextProvider.get());
  }

  public static VeltaTorPreferencesFactory create(Provider<Context> contextProvider) {
    return new VeltaTorPreferencesFactory(contextProvider);
  }

  /**
   * Takes an already resolved Context, so this static path never touches contextProvider and works
   * without creating a factory at all.
   */
  public static VeltaTorStore newInstance(Context context) {
    return new VeltaTorStore(context);
  }
}
