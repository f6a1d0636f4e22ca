package com.nhn.android.naverdic.core.domain.usecase.common;

import commonrepository.CommonRepository;
import kotlinx.coroutines.n0_2;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces SaveServiceSettingUseCase. Nothing is cached, so every get() returns a separate
 * instance built from fresh provider calls.
 */
@e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class CommonSaveUseCaseFactory implements h_2<SaveServiceSettingUseCase> {
  public final t_2<n0_2> dispatcherProvider;

  public final t_2<CommonRepository> repositoryProvider;

  public CommonSaveUseCaseFactory(t_2<n0_2> dispatcherProvider,
      t_2<CommonRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SaveServiceSettingUseCase get() {
    // The dispatcher is requested before the repository. If it throws, the repository provider is
    // never called.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static CommonSaveUseCaseFactory create(t_2<n0_2> dispatcherProvider,
      t_2<CommonRepository> repositoryProvider) {
    return new CommonSaveUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  public static SaveServiceSettingUseCase newInstance(n0_2 ioDispatcher,
      CommonRepository commonRepository) {
    return new SaveServiceSettingUseCase(ioDispatcher, commonRepository);
  }
}
