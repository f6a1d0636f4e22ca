/*
 * Creates GetTorroLioSignatureUseCase values from a dispatcher provider and a repository provider
 * kept as fields. Construction goes through newInstance(), which get() calls with freshly resolved
 * dependencies. Resolution therefore happens per request, not when the factory is made.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import torrolio.TorroLioRepository;

/**
 * The IoDispatcher qualifier applies to the dispatcher only. Unscoped, so each get() creates a
 * separate GetTorroLioSignatureUseCase.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class GetTorroLioSignatureUseCase_Factory implements Factory<GetTorroLioSignatureUseCase> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Resolved once per get() call, never at construction.
   */
  public final Provider<TorroLioRepository> torroLioRepositoryProvider;

  public GetTorroLioSignatureUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public GetTorroLioSignatureUseCase get() {
    // Each call constructs a new use case, so two calls give two distinct objects even if the
    // providers return the same dispatcher and repository.
    return newInstance(dispatcherProvider.get(), torroLioRepositoryProvider.get());
  }

  public static GetTorroLioSignatureUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    return new GetTorroLioSignatureUseCase_Factory(dispatcherProvider, torroLioRepositoryProvider);
  }

  /**
   * Direct construction path with no provider lookup.
   */
  public static GetTorroLioSignatureUseCase newInstance(CoroutineDispatcher dispatcher,
      TorroLioRepository torroLioRepository) {
    return new GetTorroLioSignatureUseCase(dispatcher, torroLioRepository);
  }
}
