/*
 * Produces SetSearchConfigUseCase objects from an IoDispatcher-qualified CoroutineDispatcher and a
 * SearchRepository. The providers held in the two final fields are set once by the constructor or
 * create and read only in get, which forwards the resolved values to newInstance. Because the
 * class carries no scope, repeated get calls never reuse a previous use case.
 */
package com.nhn.android.naverdic.core.domain.usecase.search;

import kotlinx.coroutines.CoroutineDispatcher;

import searchdata.SearchRepository;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class SearchHistoryUseCaseFactory
      implements Factory<SetSearchConfigUseCase> {

  public final Provider<CoroutineDispatcher> ioDispatcher;

  public final Provider<SearchRepository> repository;

  public SearchHistoryUseCaseFactory(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<SearchRepository> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  @Override
  public SetSearchConfigUseCase get() {
    // Both dependencies are resolved at call time rather than at construction, so the providers
    // are consulted again on every get.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static SearchHistoryUseCaseFactory create(
      Provider<CoroutineDispatcher> ioDispatcher,
      Provider<SearchRepository> repository) {
    return new SearchHistoryUseCaseFactory(ioDispatcher, repository);
  }

  public static SetSearchConfigUseCase newInstance(CoroutineDispatcher ioDispatcher,
      SearchRepository repository) {
    return new SetSearchConfigUseCase(ioDispatcher, repository);
  }
}
