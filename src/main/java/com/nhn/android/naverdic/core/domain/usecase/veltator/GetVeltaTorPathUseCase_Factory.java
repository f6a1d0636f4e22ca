/*
 * Creates GetVeltaTorPathUseCase objects from a VeltaTorRepository provider, deferring the
 * repository lookup until get() is called.
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import offlinedictrepository.VeltaTorRepository;

/**
 * No scope is declared, so GetVeltaTorPathUseCase is never cached here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetVeltaTorPathUseCase_Factory implements Factory<GetVeltaTorPathUseCase> {
  /**
   * Set once by the constructor, with no null check.
   */
  public final Provider<VeltaTorRepository> dataSourceProvider;

  public GetVeltaTorPathUseCase_Factory(Provider<VeltaTorRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public GetVeltaTorPathUseCase get() {
    // Each call resolves the repository and wraps it in a new use case.
    return newInstance(dataSourceProvider.get());
  }

  public static GetVeltaTorPathUseCase_Factory create(
      Provider<VeltaTorRepository> dataSourceProvider) {
    // Same as the constructor; lets callers build the factory from just the provider.
    return new GetVeltaTorPathUseCase_Factory(dataSourceProvider);
  }

  public static GetVeltaTorPathUseCase newInstance(VeltaTorRepository dataSource) {
    return new GetVeltaTorPathUseCase(dataSource);
  }
}
