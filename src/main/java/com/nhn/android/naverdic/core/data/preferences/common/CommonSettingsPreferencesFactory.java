/*
 * Produces CommonSettingsStore objects from an application Context: create wraps the Context
 * provider, get resolves it, and newInstance builds the store.
 */
package com.nhn.android.naverdic.core.data.preferences.common;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class CommonSettingsPreferencesFactory implements Factory<CommonSettingsStore> {
  /**
   * The provider is held rather than resolved in the constructor, so the Context is looked up only
   * when get runs, once per call.
   */
  public final Provider<Context> contextProvider;

  public CommonSettingsPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CommonSettingsStore get() {
    return newInstance(contextProvider.get());
  }

  public static CommonSettingsPreferencesFactory create(Provider<Context> contextProvider) {
    return new CommonSettingsPreferencesFactory(contextProvider);
  }

  public static CommonSettingsStore newInstance(Context context) {
    return new CommonSettingsStore(context);
  }
}
