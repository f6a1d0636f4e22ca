/*
 * Constructs UpdateVeltaTorFileUseCase objects from a VeltaTorRepository provider that is stored
 * at construction and resolved inside get().
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import offlinedictrepository.VeltaTorRepository;

/**
 * No scope is declared; every get() yields a separate UpdateVeltaTorFileUseCase.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UpdateVeltaTorFileUseCase_Factory implements Factory<UpdateVeltaTorFileUseCase> {
  /**
   * Plain VeltaTorRepository binding with no qualifier.
   */
  public final Provider<VeltaTorRepository> dataSourceProvider;

  public UpdateVeltaTorFileUseCase_Factory(Provider<VeltaTorRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public UpdateVeltaTorFileUseCase get() {
    // The provider is asked for a repository on every call, and then newInstance() builds the use
    // case.
    return newInstance(dataSourceProvider.get());
  }

  public static UpdateVeltaTorFileUseCase_Factory create(
      Provider<VeltaTorRepository> dataSourceProvider) {
    // Creates a factory around the given provider without calling it.
    return new UpdateVeltaTorFileUseCase_Factory(dataSourceProvider);
  }

  /**
   * Usable without a provider when a repository is already at hand.
   */
  public static UpdateVeltaTorFileUseCase newInstance(VeltaTorRepository dataSource) {
    return new UpdateVeltaTorFileUseCase(dataSource);
  }
}
