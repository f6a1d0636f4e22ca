/*
 * Supplies CommonPreferences instances: create stores a Context provider, and get resolves it and
 * hands the Context to the static newInstance, which does the construction on both paths.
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
public final class CommonPreferencesFactory implements Factory<CommonPreferences> {
  public final Provider<Context> contextProvider;

  public CommonPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CommonPreferences get() {
    // No instance is kept here, so two get calls ask the provider twice and return two separate
    // CommonPreferences objects.
    return newInstance(contextProvider.get());
  }

  public static CommonPreferencesFactory create(Provider<Context> contextProvider) {
    return new CommonPreferencesFactory(contextProvider);
  }

  public static CommonPreferences newInstance(Context context) {
    return new CommonPreferences(context);
  }
}
