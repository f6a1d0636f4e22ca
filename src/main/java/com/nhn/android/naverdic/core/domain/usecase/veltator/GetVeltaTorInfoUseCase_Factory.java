/*
 * Supplies GetVeltaTorInfoUseCase objects built around a VeltaTorRepository that get() pulls from
 * a stored provider on every call.
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import offlinedictrepository.VeltaTorRepository;

/**
 * Unscoped factory for GetVeltaTorInfoUseCase; nothing is cached here between requests.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetVeltaTorInfoUseCase_Factory implements Factory<GetVeltaTorInfoUseCase> {
  /**
   * Unqualified dependency, held as a provider rather than a resolved repository.
   */
  public final Provider<VeltaTorRepository> dataSourceProvider;

  public GetVeltaTorInfoUseCase_Factory(Provider<VeltaTorRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public GetVeltaTorInfoUseCase get() {
    // If the provider throws, no use case is created and the exception propagates.
    return newInstance(dataSourceProvider.get());
  }

  public static GetVeltaTorInfoUseCase_Factory create(
      Provider<VeltaTorRepository> dataSourceProvider) {
    // The provider is stored, not invoked.
    return new GetVeltaTorInfoUseCase_Factory(dataSourceProvider);
  }

  /**
   * Builds the use case directly from an existing repository.
   */
  public static GetVeltaTorInfoUseCase newInstance(VeltaTorRepository dataSource) {
    return new GetVeltaTorInfoUseCase(dataSource);
  }
}
