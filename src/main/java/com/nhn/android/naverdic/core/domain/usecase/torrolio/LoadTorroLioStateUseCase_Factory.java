package com.nhn.android.naverdic.core.domain.usecase.torrolio;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import torrolio.TorroLioRepository;

/**
 * Unscoped, with a single unqualified TorroLioRepository dependency and no dispatcher.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoadTorroLioStateUseCase_Factory implements Factory<LoadTorroLioStateUseCase> {
  public final Provider<TorroLioRepository> torroLioRepositoryProvider;

  public LoadTorroLioStateUseCase_Factory(Provider<TorroLioRepository> torroLioRepositoryProvider) {
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public LoadTorroLioStateUseCase get() {
    // A new LoadTorroLioStateUseCase is built on every call, and the provider is consulted each
    // time.
    return newInstance(torroLioRepositoryProvider.get());
  }

  public static LoadTorroLioStateUseCase_Factory create(
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    return new LoadTorroLioStateUseCase_Factory(torroLioRepositoryProvider);
  }

  public static LoadTorroLioStateUseCase newInstance(TorroLioRepository torroLioRepository) {
    // Bypasses the provider when the repository is already at hand.
    return new LoadTorroLioStateUseCase(torroLioRepository);
  }
}
