package com.nhn.android.naverdic.core.domain.usecase.dst;

import dstrepository.DstRepository;
import kotlinx.coroutines.n0_2;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetBannerDataUseCase from the dispatcher and DstRepository providers, one new instance
 * per get() call.
 */
@e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class DstUseCaseFactory implements h_2<GetBannerDataUseCase> {
  public final t_2<n0_2> dispatcherProvider;

  public final t_2<DstRepository> repositoryProvider;

  public DstUseCaseFactory(t_2<n0_2> dispatcherProvider,
      t_2<DstRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetBannerDataUseCase get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Stores the providers without calling them. A null one therefore shows up only as a
   * NullPointerException from get().
   */
  public static DstUseCaseFactory create(t_2<n0_2> dispatcherProvider,
      t_2<DstRepository> repositoryProvider) {
    return new DstUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  public static GetBannerDataUseCase newInstance(n0_2 ioDispatcher,
      DstRepository dstRepository) {
    return new GetBannerDataUseCase(ioDispatcher, dstRepository);
  }
}
