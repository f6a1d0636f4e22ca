/*
 * Creates LanroLiaPreferences from an application Context for the injector: the factory keeps only
 * a Context provider, and get passes the resolved Context to newInstance, where the object is
 * actually built.
 */
package com.nhn.android.naverdic.core.data.preferences.lanrolia;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class LanroLiaPreferencesFactory implements Factory<LanroLiaPreferences> {
  public final Provider<Context> contextProvider;

  public LanroLiaPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * No caching: every call looks up the context and builds a new LanroLiaPreferences.
   */
  @Override
  public LanroLiaPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static LanroLiaPreferencesFactory create(Provider<Context> contextProvider) {
    return new LanroLiaPreferencesFactory(contextProvider);
  }

  /**
   * Static so a caller that already holds a Context can build the object without a provider; get
   * goes through this same method, so both paths construct LanroLiaPreferences identically.
   */
  public static LanroLiaPreferences newInstance(Context context) {
    return new LanroLiaPreferences(context);
  }
}
