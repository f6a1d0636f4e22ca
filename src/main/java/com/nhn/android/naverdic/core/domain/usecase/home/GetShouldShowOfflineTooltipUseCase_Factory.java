/*
 * Supplies GetShouldShowOfflineTooltipUseCase objects for Dagger. It holds providers for an
 * IoDispatcher-qualified CoroutineDispatcher and a HomeRepository, and on get() it passes their
 * current values to newInstance, which calls the use case constructor in the same argument order.
 */
package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces GetShouldShowOfflineTooltipUseCase. The matching setter comes from
 * SetShouldShowOfflineTooltipUseCase_Factory.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class GetShouldShowOfflineTooltipUseCase_Factory implements dagger.internal.Factory<GetShouldShowOfflineTooltipUseCase> {
  /**
   * Final and public, so other code can read the provider but cannot replace it after
   * construction.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HomeRepository> repositoryProvider;

  /**
   * There is no null check here, so a null provider surfaces as a NullPointerException on the
   * first get().
   */
  public GetShouldShowOfflineTooltipUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetShouldShowOfflineTooltipUseCase get() {
    // Each call yields a new instance, and the dispatcher is fetched before the repository.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, and neither provider is called here.
   */
  public static GetShouldShowOfflineTooltipUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    return new GetShouldShowOfflineTooltipUseCase_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Both arguments are passed through unchanged, and this method does not check them for null.
   */
  public static GetShouldShowOfflineTooltipUseCase newInstance(CoroutineDispatcher ioDispatcher,
      HomeRepository homeRepository) {
    return new GetShouldShowOfflineTooltipUseCase(ioDispatcher, homeRepository);
  }
}
