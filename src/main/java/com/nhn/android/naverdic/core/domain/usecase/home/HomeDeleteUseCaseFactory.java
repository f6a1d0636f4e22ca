package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.n0_2;

import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces SetShouldCloseTopNoticeUseCase, the setter that pairs with HomeFetchUseCaseFactory's
 * getter.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class HomeDeleteUseCaseFactory implements x40.h_2<SetShouldCloseTopNoticeUseCase> {
  public final t_2<n0_2> dispatcherProvider;

  public final t_2<HomeRepository> repositoryProvider;

  public HomeDeleteUseCaseFactory(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetShouldCloseTopNoticeUseCase get() {
    // A new use case is built on every call. If the dispatcher provider throws, the repository
    // provider is never called.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static HomeDeleteUseCaseFactory create(t_2<n0_2> dispatcherProvider,
      t_2<HomeRepository> repositoryProvider) {
    return new HomeDeleteUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  public static SetShouldCloseTopNoticeUseCase newInstance(n0_2 ioDispatcher,
      HomeRepository homeRepository) {
    return new SetShouldCloseTopNoticeUseCase(ioDispatcher, homeRepository);
  }
}
