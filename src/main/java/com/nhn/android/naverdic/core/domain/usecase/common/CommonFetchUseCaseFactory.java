/*
 * Supplies GetServiceSettingUseCase instances to Dagger, built from a coroutine dispatcher and a
 * CommonRepository. The class-level qualifier metadata names IoDispatcher, so the dispatcher
 * provider passed to create is the one bound under that qualifier. Each get() reads both providers
 * and calls newInstance, yielding a new use case every time.
 */
package com.nhn.android.naverdic.core.domain.usecase.common;

import commonrepository.CommonRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class CommonFetchUseCaseFactory implements Factory<GetServiceSettingUseCase> {
  /**
   * Holds the dispatcher qualified as IoDispatcher; newInstance passes it on as ioDispatcher.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<CommonRepository> repositoryProvider;

  public CommonFetchUseCaseFactory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CommonRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetServiceSettingUseCase get() {
    // The dispatcher is read before the repository, and nothing is kept between calls.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static CommonFetchUseCaseFactory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CommonRepository> repositoryProvider) {
    return new CommonFetchUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  public static GetServiceSettingUseCase newInstance(CoroutineDispatcher ioDispatcher,
      CommonRepository commonRepository) {
    return new GetServiceSettingUseCase(ioDispatcher, commonRepository);
  }
}
