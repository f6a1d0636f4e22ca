package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.n0_2;

import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetShouldShowOfflineTooltipUseCase. The matching setter comes from
 * HomeSearchUseCaseFactory.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class HomeUpdateUseCaseFactory implements x40.h_2<GetShouldShowOfflineTooltipUseCase> {
  public final t_2<n0_2> dispatcherProvider;

  public final t_2<HomeRepository> repositoryProvider;

  public HomeUpdateUseCaseFactory(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetShouldShowOfflineTooltipUseCase get() {
    // Each call yields a new instance, and the dispatcher is fetched before the repository.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static HomeUpdateUseCaseFactory create(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    return new HomeUpdateUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  public static GetShouldShowOfflineTooltipUseCase newInstance(n0_2 ioDispatcher,
      HomeRepository homeRepository) {
    return new GetShouldShowOfflineTooltipUseCase(ioDispatcher, homeRepository);
  }
}
