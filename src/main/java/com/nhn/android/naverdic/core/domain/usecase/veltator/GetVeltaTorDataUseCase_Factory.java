/*
 * Produces GetVeltaTorDataUseCase objects from one VeltaTorRepository provider. get() resolves it,
 * and newInstance() calls the use case constructor.
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import offlinedictrepository.VeltaTorRepository;

/**
 * Unscoped: nothing here caches GetVeltaTorDataUseCase, so each get() returns a distinct
 * object.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetVeltaTorDataUseCase_Factory implements Factory<GetVeltaTorDataUseCase> {
  /**
   * Public final field, assigned only in the constructor.
   */
  public final Provider<VeltaTorRepository> dataSourceProvider;

  public GetVeltaTorDataUseCase_Factory(Provider<VeltaTorRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public GetVeltaTorDataUseCase get() {
    // The repository is resolved here, not when the factory is created.
    return newInstance(dataSourceProvider.get());
  }

  public static GetVeltaTorDataUseCase_Factory create(
      Provider<VeltaTorRepository> dataSourceProvider) {
    // Static alternative to the constructor, with the same effect.
    return new GetVeltaTorDataUseCase_Factory(dataSourceProvider);
  }

  /**
   * Skips the provider lookup when a repository is already available.
   */
  public static GetVeltaTorDataUseCase newInstance(VeltaTorRepository dataSource) {
    return new GetVeltaTorDataUseCase(dataSource);
  }
}
