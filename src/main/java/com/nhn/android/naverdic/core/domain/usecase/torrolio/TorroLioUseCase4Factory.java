package com.nhn.android.naverdic.core.domain.usecase.torrolio;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import data.repository.ItemRepository;

/**
 * Unscoped, with a single unqualified ItemRepository dependency and no dispatcher.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TorroLioUseCase4Factory implements Factory<LoadTorroLioStateUseCase> {
  public final Provider<ItemRepository> torroLioRepositoryProvider;

  public TorroLioUseCase4Factory(Provider<ItemRepository> torroLioRepositoryProvider) {
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public LoadTorroLioStateUseCase get() {
    // A new LoadTorroLioStateUseCase is built on every call, and the provider is consulted each
    // time.
    return newInstance(torroLioRepositoryProvider.get());
  }

  public static TorroLioUseCase4Factory create(
      Provider<ItemRepository> torroLioRepositoryProvider) {
    return new TorroLioUseCase4Factory(torroLioRepositoryProvider);
  }

  public static LoadTorroLioStateUseCase newInstance(ItemRepository torroLioRepository) {
    // Bypasses the provider when the repository is already at hand.
    return new LoadTorroLioStateUseCase(torroLioRepository);
  }
}
