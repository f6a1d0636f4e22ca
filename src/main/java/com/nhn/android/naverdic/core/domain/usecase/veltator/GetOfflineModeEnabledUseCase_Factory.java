/*
 * Builds GetOfflineModeEnabledUseCase objects from a dispatcher provider and a VeltaTorRepository
 * provider. Both are held unresolved and looked up in get(), which forwards the two values to
 * newInstance().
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
 * Unscoped binding. The qualifier metadata names IoDispatcher for the dispatcher dependency, while
 * the repository is unqualified.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class GetOfflineModeEnabledUseCase_Factory implements Factory<GetOfflineModeEnabledUseCase> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Looked up once per get() call, after the dispatcher.
   */
  public final Provider<VeltaTorRepository> dataSourceProvider;

  public GetOfflineModeEnabledUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VeltaTorRepository> dataSourceProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public GetOfflineModeEnabledUseCase get() {
    // Resolution order is dispatcher, then repository, matching newInstance's parameters.
    return newInstance(dispatcherProvider.get(), dataSourceProvider.get());
  }

  public static GetOfflineModeEnabledUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VeltaTorRepository> dataSourceProvider) {
    // Equivalent to the constructor; nothing is resolved at this point.
    return new GetOfflineModeEnabledUseCase_Factory(dispatcherProvider, dataSourceProvider);
  }

  public static GetOfflineModeEnabledUseCase newInstance(CoroutineDispatcher dispatcher,
      VeltaTorRepository dataSource) {
    return new GetOfflineModeEnabledUseCase(dispatcher, dataSource);
  }
}
