package com.nhn.android.naverdic.core.domain.usecase.torrolio;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import torrolio.TorroLioRepository;

/**
 * No scope and no qualifier; the only dependency is an TorroLioRepository, with no dispatcher.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoadTorroLioHistoryUseCase_Factory implements Factory<LoadTorroLioHistoryUseCase> {
  public final Provider<TorroLioRepository> torroLioRepositoryProvider;

  public LoadTorroLioHistoryUseCase_Factory(Provider<TorroLioRepository> torroLioRepositoryProvider) {
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public LoadTorroLioHistoryUseCase get() {
    // Pulls the repository on every call and wraps it in a new LoadTorroLioHistoryUseCase.
    return newInstance(torroLioRepositoryProvider.get());
  }

  public static LoadTorroLioHistoryUseCase_Factory create(
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    return new LoadTorroLioHistoryUseCase_Factory(torroLioRepositoryProvider);
  }

  public static LoadTorroLioHistoryUseCase newInstance(TorroLioRepository torroLioRepository) {
    return new LoadTorroLioHistoryUseCase(torroLioRepository);
  }
}
