package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces SetShouldShowOfflineTooltipUseCase, the setter that pairs with
 * HomeUpdateUseCaseFactory's getter.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class HomeSearchUseCaseFactory implements dagger.internal.Factory<SetShouldShowOfflineTooltipUseCase> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HomeRepository> repositoryProvider;

  public HomeSearchUseCaseFactory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetShouldShowOfflineTooltipUseCase get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static HomeSearchUseCaseFactory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    return new HomeSearchUseCaseFactory(dispatcherProvider, repositoryProvider);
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
