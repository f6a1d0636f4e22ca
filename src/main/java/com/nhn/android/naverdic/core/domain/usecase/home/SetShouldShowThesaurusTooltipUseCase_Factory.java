/*
 * Supplies SetShouldShowThesaurusTooltipUseCase objects for Dagger. It holds a provider for an
 * IoDispatcher-qualified CoroutineDispatcher and one for HomeRepository. Each get() pulls one
 * value from both and passes them through newInstance to the use case constructor, so every
 * returned setter uses whatever the providers yield at that moment.
 */
package com.nhn.android.naverdic.core.domain.usecase.home;

import homerepository.HomeRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces SetShouldShowThesaurusTooltipUseCase, the setter that pairs with
 * GetShouldShowThesaurusTooltipUseCase_Factory's getter.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class SetShouldShowThesaurusTooltipUseCase_Factory implements dagger.internal.Factory<SetShouldShowThesaurusTooltipUseCase> {
  /**
   * Final and set only by the constructor. This provider is asked for a dispatcher each time get()
   * runs.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HomeRepository> repositoryProvider;

  public SetShouldShowThesaurusTooltipUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetShouldShowThesaurusTooltipUseCase get() {
    // The dispatcher is obtained before the repository, and a new use case object results from
    // every call.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Creates a factory around the two providers, and neither is called until get().
   */
  public static SetShouldShowThesaurusTooltipUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeRepository> repositoryProvider) {
    return new SetShouldShowThesaurusTooltipUseCase_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Bypasses both providers. The dispatcher must come before the repository, as in the use case
   * constructor.
   */
  public static SetShouldShowThesaurusTooltipUseCase newInstance(CoroutineDispatcher ioDispatcher,
      HomeRepository homeRepository) {
    return new SetShouldShowThesaurusTooltipUseCase(ioDispatcher, homeRepository);
  }
}
