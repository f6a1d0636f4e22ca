/*
 * Supplies GetShouldShowThesaurusTooltipUseCase objects for Dagger. The factory stores a provider
 * for an IoDispatcher-qualified CoroutineDispatcher and one for HomeRepository. On get() it takes
 * one value from each and passes them to newInstance, which forwards them, dispatcher first, to
 * the use case constructor.
 */
package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces GetShouldShowThesaurusTooltipUseCase. The matching setter comes from
 * SetShouldShowThesaurusTooltipUseCase_Factory.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class GetShouldShowThesaurusTooltipUseCase_Factory implements dagger.internal.Factory<GetShouldShowThesaurusTooltipUseCase> {
  /**
   * Read on every get(), so a provider that returns a new dispatcher each time gives each use case
   * its own.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HomeRepository> repositoryProvider;

  public GetShouldShowThesaurusTooltipUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetShouldShowThesaurusTooltipUseCase get() {
    // A fresh use case is built on every call, and no earlier result is kept.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Keeps the providers without calling them, so a null one only fails later, at get().
   */
  public static GetShouldShowThesaurusTooltipUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    return new GetShouldShowThesaurusTooltipUseCase_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Bypasses both providers: the dispatcher and repository given here go straight into the use
   * case constructor.
   */
  public static GetShouldShowThesaurusTooltipUseCase newInstance(CoroutineDispatcher ioDispatcher,
      HomeRepository homeRepository) {
    return new GetShouldShowThesaurusTooltipUseCase(ioDispatcher, homeRepository);
  }
}
