package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.n0_2;

import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetGlobalTodayWordQuizUseCase, a getter despite the "Save" in this class name. Each
 * get() returns a fresh instance.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class HomeSaveUseCaseFactory implements x40.h_2<GetGlobalTodayWordQuizUseCase> {
  public final t_2<n0_2> dispatcherProvider;

  public final t_2<HomeRepository> repositoryProvider;

  public HomeSaveUseCaseFactory(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetGlobalTodayWordQuizUseCase get() {
    // Both providers are called again on each get(), so any sharing depends only on what they
    // return.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static HomeSaveUseCaseFactory create(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    return new HomeSaveUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  public static GetGlobalTodayWordQuizUseCase newInstance(n0_2 ioDispatcher,
      HomeRepository homeRepository) {
    return new GetGlobalTodayWordQuizUseCase(ioDispatcher, homeRepository);
  }
}
