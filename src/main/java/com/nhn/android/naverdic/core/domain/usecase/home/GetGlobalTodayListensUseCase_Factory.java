/*
 * Builds GetGlobalTodayListensUseCase objects for Dagger from two providers: a CoroutineDispatcher
 * bound under the IoDispatcher qualifier, and a HomeRepository. create only stores the providers.
 * get asks each provider for a value and passes both to newInstance, which calls the use case
 * constructor.
 */
package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces GetGlobalTodayListensUseCase, a getter despite the "Load" in this class name. Every
 * get() builds a new one.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class GetGlobalTodayListensUseCase_Factory implements dagger.internal.Factory<GetGlobalTodayListensUseCase> {
  /**
   * Set once in the constructor and read on every get().
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HomeRepository> repositoryProvider;

  public GetGlobalTodayListensUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetGlobalTodayListensUseCase get() {
    // Arguments are evaluated left to right, so the dispatcher is obtained first. An exception
    // from it skips the repository lookup.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Equivalent to the constructor, and no provider is queried yet.
   */
  public static GetGlobalTodayListensUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    return new GetGlobalTodayListensUseCase_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * The dispatcher comes first and the repository second, matching the
   * GetGlobalTodayListensUseCase constructor.
   */
  public static GetGlobalTodayListensUseCase newInstance(CoroutineDispatcher ioDispatcher,
      HomeRepository homeRepository) {
    return new GetGlobalTodayListensUseCase(ioDispatcher, homeRepository);
  }
}
