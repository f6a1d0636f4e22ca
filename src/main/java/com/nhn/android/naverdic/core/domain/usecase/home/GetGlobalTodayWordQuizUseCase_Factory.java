/*
 * Supplies GetGlobalTodayWordQuizUseCase instances to Dagger from the IoDispatcher-qualified
 * coroutine dispatcher and a HomeRepository. create keeps both providers, and each get() resolves
 * them in order, dispatcher first and then repository, before building a new use case through
 * newInstance without caching it.
 */
package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class GetGlobalTodayWordQuizUseCase_Factory implements dagger.internal.Factory<GetGlobalTodayWordQuizUseCase> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Resolved again on each get(), so whether use cases share one repository depends on how that
   * repository's own binding is scoped.
   */
  public final Provider<HomeRepository> repositoryProvider;

  public GetGlobalTodayWordQuizUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetGlobalTodayWordQuizUseCase get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static GetGlobalTodayWordQuizUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    return new GetGlobalTodayWordQuizUseCase_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * A plain constructor call that get() delegates to.
   */
  public static GetGlobalTodayWordQuizUseCase newInstance(CoroutineDispatcher ioDispatcher,
      HomeRepository homeRepository) {
    return new GetGlobalTodayWordQuizUseCase(ioDispatcher, homeRepository);
  }
}
