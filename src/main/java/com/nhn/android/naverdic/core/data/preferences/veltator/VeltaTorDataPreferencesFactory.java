/*
 * Builds VeltaTorSharedPref objects from an application Context; the factory's only state is the
 * Context provider, which get resolves before passing the Context to newInstance for construction.
 */
package com.nhn.android.naverdic.core.data.preferences.veltator;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The ApplicationContext qualifier selects which Context binding the provider supplies, and the
 * empty scope metadata marks the binding as unscoped.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class VeltaTorDataPreferencesFactory implements Factory<VeltaTorSharedPref> {
  public final Provider<Context> contextProvider;

  public VeltaTorDataPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Every call resolves the context and returns a newly built VeltaTorSharedPref, never a
   * cached one.
   */
  @Override
  public VeltaTorSharedPref get() {
    return newInstance(contextProvider.get());
  }

  public static VeltaTorDataPreferencesFactory create(Provider<Context> contextProvider) {
    return new VeltaTorDataPreferencesFactory(contextProvider);
  }

  /**
   * Get delegates here, so any change to how VeltaTorSharedPref is constructed applies to both the
   * injected path and direct calls.
   */
  public static VeltaTorSharedPref newInstance(Context context) {
    return new VeltaTorSharedPref(context);
  }
}
