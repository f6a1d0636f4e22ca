/*
 * Supplies SetShouldShowOfflineTooltipUseCase objects for Dagger. It holds a provider for an
 * IoDispatcher-qualified CoroutineDispatcher and one for HomeRepository. Each get() takes one
 * value from both and passes them through newInstance to the use case constructor, so every
 * returned setter gets whatever the providers yield at that moment.
 */
package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces SetShouldShowOfflineTooltipUseCase, the setter that pairs with
 * GetShouldShowOfflineTooltipUseCase_Factory's getter.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class SetShouldShowOfflineTooltipUseCase_Factory implements dagger.internal.Factory<SetShouldShowOfflineTooltipUseCase> {
  /**
   * Final, so the factory always asks the same provider. Which dispatcher comes back is up to the
   * provider.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HomeRepository> repositoryProvider;

  public SetShouldShowOfflineTooltipUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetShouldShowOfflineTooltipUseCase get() {
    // Each call queries both providers again and returns a separate use case; nothing from an
    // earlier call is reused.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Stores the providers without calling them, so building the factory has no side effects on
   * either dependency.
   */
  public static SetShouldShowOfflineTooltipUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    return new SetShouldShowOfflineTooltipUseCase_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Bypasses both providers. The dispatcher must come before the repository, as in the use case
   * constructor.
   */
  public static SetShouldShowOfflineTooltipUseCase newInstance(CoroutineDispatcher ioDispatcher,
      HomeRepository homeRepository) {
    return new SetShouldShowOfflineTooltipUseCase(ioDispatcher, homeRepository);
  }
}
