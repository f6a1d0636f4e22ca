/*
 * Dagger factory that builds AgeSignalsManager from four providers: the application context, the
 * default coroutine dispatcher, the common preferences and the Play age signals client. The
 * constructor and create() only store the providers, so nothing is resolved until get() pulls each
 * one and hands the values to newInstance, which calls the manager's constructor.
 */
package com.nhn.android.naverdic.agesignals;

import android.content.Context;

import com.nhn.android.naverdic.core.data.preferences.common.CommonPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The singleton scope is recorded only as metadata; this factory builds a new manager on every
 * get(), so keeping one instance is up to whatever holds the factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.nhn.android.naverdic.core.common.di.DefaultDispatcher"
})
@DaggerGenerated
public final class AgeSignalsClientFactory implements Factory<AgeSignalsManager> {
  public final Provider<Context> contextProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<CommonPreferences> preferencesProvider;

  // Written fully qualified because its simple name clashes with this package's own
  // AgeSignalsManager, which is the type this factory produces.
  public final Provider<com.google.android.play.agesignals.AgeSignalsManager> clientProvider;

  public AgeSignalsClientFactory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CommonPreferences> preferencesProvider,
      Provider<com.google.android.play.agesignals.AgeSignalsManager> clientProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.preferencesProvider = preferencesProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public AgeSignalsManager get() {
    // Providers are resolved anew on each call, in the same order as the constructor arguments.
    return newInstance(contextProvider.get(), dispatcherProvider.get(), preferencesProvider.get(), clientProvider.get());
  }

  public static AgeSignalsClientFactory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CommonPreferences> preferencesProvider,
      Provider<com.google.android.play.agesignals.AgeSignalsManager> clientProvider) {
    return new AgeSignalsClientFactory(contextProvider, dispatcherProvider, preferencesProvider, clientProvider);
  }

  public static AgeSignalsManager newInstance(Context context, CoroutineDispatcher dispatcher,
      CommonPreferences preferences, com.google.android.play.agesignals.AgeSignalsManager client) {
    return new AgeSignalsManager(context, dispatcher, preferences, client);
  }
}
