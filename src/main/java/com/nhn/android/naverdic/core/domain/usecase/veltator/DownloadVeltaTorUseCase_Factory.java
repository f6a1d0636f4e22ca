/*
 * Makes DownloadVeltaTorUseCase objects from a single VeltaTorRepository provider. The constructor
 * or create() stores the provider, and it is resolved only inside get().
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import offlinedictrepository.VeltaTorRepository;

/**
 * No scope is declared, so each request for DownloadVeltaTorUseCase gets its own object.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownloadVeltaTorUseCase_Factory implements Factory<DownloadVeltaTorUseCase> {
  /**
   * Set once; a null provider passes unchecked and fails only when get() calls it.
   */
  public final Provider<VeltaTorRepository> dataSourceProvider;

  public DownloadVeltaTorUseCase_Factory(Provider<VeltaTorRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public DownloadVeltaTorUseCase get() {
    // One provider lookup and one new use case per call.
    return newInstance(dataSourceProvider.get());
  }

  public static DownloadVeltaTorUseCase_Factory create(
      Provider<VeltaTorRepository> dataSourceProvider) {
    return new DownloadVeltaTorUseCase_Factory(dataSourceProvider);
  }

  /**
   * Construction path shared by get() and by callers who build the use case directly.
   */
  public static DownloadVeltaTorUseCase newInstance(VeltaTorRepository dataSource) {
    return new DownloadVeltaTorUseCase(dataSource);
  }
}
