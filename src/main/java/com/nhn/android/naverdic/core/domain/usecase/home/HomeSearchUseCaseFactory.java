package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.n0_2;

import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces SetShouldShowOfflineTooltipUseCase, the setter that pairs with
 * HomeUpdateUseCaseFactory's getter.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class HomeSearchUseCaseFactory implements x40.h_2<SetShouldShowOfflineTooltipUseCase> {
  public final t_2<n0_2> dispatcherProvider;

  public final t_2<HomeRepository> repositoryProvider;

  public HomeSearchUseCaseFactory(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetShouldShowOfflineTooltipUseCase get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static HomeSearchUseCaseFactory create(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    return new HomeSearchUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Bypasses both providers. The dispatcher must come before the repository, as in the use case
   * constructor.
   */
  public static SetShouldShowOfflineTooltipUseCase newInstance(n0_2 ioDispatcher,
      HomeRepository homeRepository) {
    return new SetShouldShowOfflineTooltipUseCase(ioDispatcher, homeRepository);
  }
}
