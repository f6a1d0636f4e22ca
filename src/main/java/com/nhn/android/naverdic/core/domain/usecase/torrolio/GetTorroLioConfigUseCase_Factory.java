/*
 * Produces GetTorroLioConfigUseCase objects by combining a CoroutineDispatcher and a
 * TorroLioRepository taken from providers. The two providers are fixed when the factory is built,
 * either directly or through create(). get() then feeds their current values to newInstance().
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
 * The dispatcher has to be the IoDispatcher-qualified binding, while the repository is
 * unqualified. No scope is declared, so GetTorroLioConfigUseCase is not cached here.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class GetTorroLioConfigUseCase_Factory implements Factory<GetTorroLioConfigUseCase> {
  /**
   * Public and final, set once in the constructor. A null here is not checked until get() calls it
   * and throws NullPointerException.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<TorroLioRepository> torroLioRepositoryProvider;

  public GetTorroLioConfigUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public GetTorroLioConfigUseCase get() {
    // Provider order is dispatcher then repository, matching newInstance's parameter order.
    return newInstance(dispatcherProvider.get(), torroLioRepositoryProvider.get());
  }

  public static GetTorroLioConfigUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    // Same result as calling the constructor, and no provider is invoked yet.
    return new GetTorroLioConfigUseCase_Factory(dispatcherProvider, torroLioRepositoryProvider);
  }

  public static GetTorroLioConfigUseCase newInstance(CoroutineDispatcher dispatcher,
      TorroLioRepository torroLioRepository) {
    return new GetTorroLioConfigUseCase(dispatcher, torroLioRepository);
  }
}
