package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.n0_2;

import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetGlobalTodayListensUseCase, a getter despite the "Load" in this class name. Every
 * get() builds a new one.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class HomeLoadUseCaseFactory implements x40.h_2<GetGlobalTodayListensUseCase> {
  public final t_2<n0_2> dispatcherProvider;

  public final t_2<HomeRepository> repositoryProvider;

  public HomeLoadUseCaseFactory(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetGlobalTodayListensUseCase get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static HomeLoadUseCaseFactory create(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    return new HomeLoadUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  /**
   * The dispatcher comes first and the repository second, matching the
   * GetGlobalTodayListensUseCase constructor.
   */
  public static GetGlobalTodayListensUseCase newInstance(n0_2 ioDispatcher,
      HomeRepository homeRepository) {
    return new GetGlobalTodayListensUseCase(ioDispatcher, homeRepository);
  }
}
