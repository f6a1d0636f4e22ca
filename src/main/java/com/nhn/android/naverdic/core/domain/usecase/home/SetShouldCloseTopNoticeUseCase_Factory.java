/*
 * Supplies SetShouldCloseTopNoticeUseCase objects for Dagger. It keeps providers for an
 * IoDispatcher-qualified CoroutineDispatcher and a HomeRepository. Its get() fetches one value
 * from each and passes them to newInstance, which calls the setter use case's constructor with the
 * dispatcher first and the repository second.
 */
package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces SetShouldCloseTopNoticeUseCase, the setter that pairs with GetShouldCloseTopNoticeUseCase_Factory's
 * getter.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class SetShouldCloseTopNoticeUseCase_Factory implements dagger.internal.Factory<SetShouldCloseTopNoticeUseCase> {
  /**
   * Assigned once in the constructor and read at each get(), never earlier.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HomeRepository> repositoryProvider;

  public SetShouldCloseTopNoticeUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetShouldCloseTopNoticeUseCase get() {
    // A new use case is built on every call. If the dispatcher provider throws, the repository
    // provider is never called.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Only wraps the given providers in a new factory. Nothing is fetched until get() is called.
   */
  public static SetShouldCloseTopNoticeUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    return new SetShouldCloseTopNoticeUseCase_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Takes ready-made values instead of providers and passes them to the use case constructor in
   * the same order.
   */
  public static SetShouldCloseTopNoticeUseCase newInstance(CoroutineDispatcher ioDispatcher,
      HomeRepository homeRepository) {
    return new SetShouldCloseTopNoticeUseCase(ioDispatcher, homeRepository);
  }
}
