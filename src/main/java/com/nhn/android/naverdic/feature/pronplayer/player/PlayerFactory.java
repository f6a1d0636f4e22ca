/*
 * Builds PronPlayer objects for dependency injection, passing the dispatcher bound under the
 * DefaultDispatcher qualifier to the PronPlayer constructor.
 */
package com.nhn.android.naverdic.feature.pronplayer.player;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.DefaultDispatcher")
@DaggerGenerated
public final class PlayerFactory implements Factory<PronPlayer> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public PlayerFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PronPlayer get() {
    // Nothing is cached here. Each call asks the provider for a dispatcher again and builds a new
    // PronPlayer, so sharing one player is left to whoever holds this factory.
    return newInstance(dispatcherProvider.get());
  }

  public static PlayerFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
    return new PlayerFactory(dispatcherProvider);
  }

  public static PronPlayer newInstance(CoroutineDispatcher dispatcher) {
    return new PronPlayer(dispatcher);
  }
}
