/*
 * Builds SetOfflineModeEnabledUseCase objects from a CoroutineDispatcher provider and a
 * VeltaTorRepository provider. The factory keeps both providers and resolves them only when get()
 * runs. It then passes the pair to newInstance().
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import offlinedictrepository.VeltaTorRepository;

/**
 * The scope metadata is empty, so the binding is unscoped. The listed qualifier ties the
 * dispatcher to the IoDispatcher binding.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class SetOfflineModeEnabledUseCase_Factory implements Factory<SetOfflineModeEnabledUseCase> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<VeltaTorRepository> dataSourceProvider;

  public SetOfflineModeEnabledUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VeltaTorRepository> dataSourceProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SetOfflineModeEnabledUseCase get() {
    // Two calls yield two distinct use cases, each built from whatever the providers return at
    // that moment.
    return newInstance(dispatcherProvider.get(), dataSourceProvider.get());
  }

  public static SetOfflineModeEnabledUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VeltaTorRepository> dataSourceProvider) {
    return new SetOfflineModeEnabledUseCase_Factory(dispatcherProvider, dataSourceProvider);
  }

  /**
   * Dispatcher first, repository second, as in the use case constructor.
   */
  public static SetOfflineModeEnabledUseCase newInstance(CoroutineDispatcher dispatcher,
      VeltaTorRepository dataSource) {
    return new SetOfflineModeEnabledUseCase(dispatcher, dataSource);
  }
}
