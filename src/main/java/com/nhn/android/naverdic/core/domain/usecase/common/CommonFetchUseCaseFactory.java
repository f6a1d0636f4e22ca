package com.nhn.android.naverdic.core.domain.usecase.common;

import commonrepository.CommonRepository;
import kotlinx.coroutines.n0_2;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetServiceSettingUseCase, whatever the factory name suggests. Each get() builds a new
 * one.
 */
@e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class CommonFetchUseCaseFactory implements h_2<GetServiceSettingUseCase> {
  public final t_2<n0_2> dispatcherProvider;

  public final t_2<CommonRepository> repositoryProvider;

  public CommonFetchUseCaseFactory(t_2<n0_2> dispatcherProvider,
      t_2<CommonRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetServiceSettingUseCase get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static CommonFetchUseCaseFactory create(t_2<n0_2> dispatcherProvider,
      t_2<CommonRepository> repositoryProvider) {
    return new CommonFetchUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  /**
   * The dispatcher goes first and the repository second, matching the use case constructor. These
   * are plain instances, not providers.
   */
  public static GetServiceSettingUseCase newInstance(n0_2 ioDispatcher,
      CommonRepository commonRepository) {
    return new GetServiceSettingUseCase(ioDispatcher, commonRepository);
  }
}
