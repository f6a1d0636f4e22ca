/*
 * Assembles SetTorroLioConfigUseCase objects from a CoroutineDispatcher and a TorroLioRepository,
 * each obtained through a provider the factory keeps. The constructor and create() only store the
 * providers. get() resolves them per call, and newInstance() performs the actual construction.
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
 * The dispatcher has to come from the IoDispatcher-qualified binding; the TorroLioRepository is
 * unqualified. Unscoped, so every get() yields a separate SetTorroLioConfigUseCase.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class SetTorroLioConfigUseCase_Factory implements Factory<SetTorroLioConfigUseCase> {
  /**
   * Read only through get(); the factory never keeps a resolved dispatcher.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<TorroLioRepository> torroLioRepositoryProvider;

  /**
   * No validation is done; both providers are stored as passed.
   */
  public SetTorroLioConfigUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public SetTorroLioConfigUseCase get() {
    // Two get() calls return two different use case objects.
    return newInstance(dispatcherProvider.get(), torroLioRepositoryProvider.get());
  }

  public static SetTorroLioConfigUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    return new SetTorroLioConfigUseCase_Factory(dispatcherProvider, torroLioRepositoryProvider);
  }

  /**
   * Parameter order matches the use case constructor and the order in which get() resolves the
   * providers.
   */
  public static SetTorroLioConfigUseCase newInstance(CoroutineDispatcher dispatcher,
      TorroLioRepository torroLioRepository) {
    return new SetTorroLioConfigUseCase(dispatcher, torroLioRepository);
  }
}
