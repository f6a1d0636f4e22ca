package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.n0_2;

import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetShouldCloseTopNoticeUseCase. The matching setter comes from
 * HomeDeleteUseCaseFactory.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class HomeFetchUseCaseFactory implements x40.h_2<GetShouldCloseTopNoticeUseCase> {
  public final t_2<n0_2> dispatcherProvider;

  public final t_2<HomeRepository> repositoryProvider;

  public HomeFetchUseCaseFactory(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetShouldCloseTopNoticeUseCase get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static HomeFetchUseCaseFactory create(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    return new HomeFetchUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Bypasses both providers. Callers must pass the dispatcher first and the repository second.
   */
  public static GetShouldCloseTopNoticeUseCase newInstance(n0_2 ioDispatcher,
      HomeRepository homeRepository) {
    return new GetShouldCloseTopNoticeUseCase(ioDispatcher, homeRepository);
  }
}
