/*
 * Supplies SaveServiceSettingUseCase instances to Dagger from a coroutine dispatcher and a
 * CommonRepository. The qualifier metadata on the class ties the dispatcher input to IoDispatcher.
 * create captures both providers, and each get() takes one value from each and forwards them
 * through newInstance, so every call returns a separate use case.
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
public final class CommonSaveUseCaseFactory implements Factory<SaveServiceSettingUseCase> {
  /**
   * Provider for the IoDispatcher-qualified dispatcher, which the use case receives as its first
   * constructor argument.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<CommonRepository> repositoryProvider;

  public CommonSaveUseCaseFactory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CommonRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SaveServiceSettingUseCase get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static CommonSaveUseCaseFactory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CommonRepository> repositoryProvider) {
    return new CommonSaveUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  public static SaveServiceSettingUseCase newInstance(CoroutineDispatcher ioDispatcher,
      CommonRepository commonRepository) {
    return new SaveServiceSettingUseCase(ioDispatcher, commonRepository);
  }
}
