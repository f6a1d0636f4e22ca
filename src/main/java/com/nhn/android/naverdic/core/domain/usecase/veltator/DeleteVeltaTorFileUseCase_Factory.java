/*
 * Constructs DeleteVeltaTorFileUseCase objects from a VeltaTorRepository provider. get() resolves
 * it on each call before passing the result to newInstance().
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import offlinedictrepository.VeltaTorRepository;

/**
 * No scope is declared, so nothing here caches a DeleteVeltaTorFileUseCase between requests.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeleteVeltaTorFileUseCase_Factory implements Factory<DeleteVeltaTorFileUseCase> {
  /**
   * No qualifier applies, so this is the plain VeltaTorRepository binding.
   */
  public final Provider<VeltaTorRepository> dataSourceProvider;

  public DeleteVeltaTorFileUseCase_Factory(Provider<VeltaTorRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public DeleteVeltaTorFileUseCase get() {
    // The repository is fetched again on every call, so whether it is shared depends on that
    // binding's own scope.
    return newInstance(dataSourceProvider.get());
  }

  public static DeleteVeltaTorFileUseCase_Factory create(
      Provider<VeltaTorRepository> dataSourceProvider) {
    return new DeleteVeltaTorFileUseCase_Factory(dataSourceProvider);
  }

  /**
   * Builds the use case directly from a repository, without any provider.
   */
  public static DeleteVeltaTorFileUseCase newInstance(VeltaTorRepository dataSource) {
    return new DeleteVeltaTorFileUseCase(dataSource);
  }
}
