/*
 * Creates GetAutoCompleteUseCase instances, giving each an IoDispatcher-qualified
 * CoroutineDispatcher and a SearchRepository. create and the constructor only store the two
 * providers; get resolves them and delegates to newInstance, the single place the use case
 * constructor is called. Each get yields a separate object since no scope is declared.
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
public final class SearchUseCaseFactory
      implements Factory<GetAutoCompleteUseCase> {

  public final Provider<CoroutineDispatcher> ioDispatcher;

  public final Provider<SearchRepository> repository;

  public SearchUseCaseFactory(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<SearchRepository> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  @Override
  public GetAutoCompleteUseCase get() {
    // Resolution happens here, so a provider that fails to build its value throws from this call,
    // not when the factory is created.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static SearchUseCaseFactory create(
      Provider<CoroutineDispatcher> ioDispatcher,
      Provider<SearchRepository> repository) {
    return new SearchUseCaseFactory(ioDispatcher, repository);
  }

  public static GetAutoCompleteUseCase newInstance(CoroutineDispatcher ioDispatcher,
      SearchRepository repository) {
    return new GetAutoCompleteUseCase(ioDispatcher, repository);
  }
}
