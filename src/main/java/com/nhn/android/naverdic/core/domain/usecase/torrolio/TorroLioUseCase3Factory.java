package com.nhn.android.naverdic.core.domain.usecase.torrolio;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import data.repository.ItemRepository;

/**
 * No scope and no qualifier: only an ItemRepository is needed, and no dispatcher is supplied here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TorroLioUseCase3Factory implements Factory<LoadRecentWordsUseCase> {
  public final Provider<ItemRepository> torroLioRepositoryProvider;

  public TorroLioUseCase3Factory(Provider<ItemRepository> torroLioRepositoryProvider) {
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public LoadRecentWordsUseCase get() {
    // Each call fetches the repository again and returns a new LoadRecentWordsUseCase.
    return newInstance(torroLioRepositoryProvider.get());
  }

  public static TorroLioUseCase3Factory create(
      Provider<ItemRepository> torroLioRepositoryProvider) {
    return new TorroLioUseCase3Factory(torroLioRepositoryProvider);
  }

  public static LoadRecentWordsUseCase newInstance(ItemRepository torroLioRepository) {
    return new LoadRecentWordsUseCase(torroLioRepository);
  }
}
