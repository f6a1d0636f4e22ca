package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.n0_2;

import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetShouldShowThesaurusTooltipUseCase. The matching setter comes from
 * HomeClearUseCaseFactory.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class HomeSyncUseCaseFactory implements x40.h_2<GetShouldShowThesaurusTooltipUseCase> {
  public final t_2<n0_2> dispatcherProvider;

  public final t_2<HomeRepository> repositoryProvider;

  public HomeSyncUseCaseFactory(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetShouldShowThesaurusTooltipUseCase get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Keeps the providers without calling them, so a null one only fails later, at get().
   */
  public static HomeSyncUseCaseFactory create(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    return new HomeSyncUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  public static GetShouldShowThesaurusTooltipUseCase newInstance(n0_2 ioDispatcher,
      HomeRepository homeRepository) {
    return new GetShouldShowThesaurusTooltipUseCase(ioDispatcher, homeRepository);
  }
}
