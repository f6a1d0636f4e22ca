/*
 * Supplies GetShouldCloseTopNoticeUseCase objects for Dagger, built from an IoDispatcher-qualified
 * CoroutineDispatcher and a HomeRepository. The two providers are held from construction on and
 * are queried only when get() runs. get() then hands their values to newInstance.
 */
package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces GetShouldCloseTopNoticeUseCase. The matching setter comes from
 * SetShouldCloseTopNoticeUseCase_Factory.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class GetShouldCloseTopNoticeUseCase_Factory implements dagger.internal.Factory<GetShouldCloseTopNoticeUseCase> {
  /**
   * Queried on every get(). Whether the same dispatcher comes back each time depends only on this
   * provider.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HomeRepository> repositoryProvider;

  public GetShouldCloseTopNoticeUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetShouldCloseTopNoticeUseCase get() {
    // Nothing is cached: two get() calls yield two distinct use case objects, even if both receive
    // the same dispatcher and repository.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Only wraps the two providers, and no value is looked up here.
   */
  public static GetShouldCloseTopNoticeUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    return new GetShouldCloseTopNoticeUseCase_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Bypasses both providers. Callers must pass the dispatcher first and the repository second.
   */
  public static GetShouldCloseTopNoticeUseCase newInstance(CoroutineDispatcher ioDispatcher,
      HomeRepository homeRepository) {
    return new GetShouldCloseTopNoticeUseCase(ioDispatcher, homeRepository);
  }
}
