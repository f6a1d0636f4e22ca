/*
 * Builds LoadRecentWordsUseCase objects from a single TorroLioRepository provider. get() resolves
 * the provider on each call, and newInstance() does the construction.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import torrolio.TorroLioRepository;

/**
 * No scope and no qualifier: only an TorroLioRepository is needed, and no dispatcher is supplied here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoadRecentWordsUseCase_Factory implements Factory<LoadRecentWordsUseCase> {
  /**
   * The only dependency, stored at construction and first read in get().
   */
  public final Provider<TorroLioRepository> torroLioRepositoryProvider;

  public LoadRecentWordsUseCase_Factory(Provider<TorroLioRepository> torroLioRepositoryProvider) {
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public LoadRecentWordsUseCase get() {
    // Creates a new LoadRecentWordsUseCase per call, even when the repository provider returns the
    // same instance each time.
    return newInstance(torroLioRepositoryProvider.get());
  }

  public static LoadRecentWordsUseCase_Factory create(
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    return new LoadRecentWordsUseCase_Factory(torroLioRepositoryProvider);
  }

  /**
   * Lets a caller that already has a repository bypass the provider.
   */
  public static LoadRecentWordsUseCase newInstance(TorroLioRepository torroLioRepository) {
    return new LoadRecentWordsUseCase(torroLioRepository);
  }
}
