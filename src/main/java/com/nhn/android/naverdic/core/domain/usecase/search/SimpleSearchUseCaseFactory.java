/*
 * Supplies GetDictionaryConfigUseCase instances built from a single SearchRepository provider;
 * unlike the neighbouring factories it takes no dispatcher and declares no qualifier. get resolves
 * the provider and passes the repository to newInstance, and with no scope each call returns a new
 * use case.
 */
package com.nhn.android.naverdic.core.domain.usecase.search;

import searchdata.SearchRepository;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SimpleSearchUseCaseFactory
      implements Factory<GetDictionaryConfigUseCase> {

  public final Provider<SearchRepository> repository;

  public SimpleSearchUseCaseFactory(Provider<SearchRepository> repository) {
    this.repository = repository;
  }

  @Override
  public GetDictionaryConfigUseCase get() {
    return newInstance(repository.get());
  }

  public static SimpleSearchUseCaseFactory create(
      Provider<SearchRepository> repository) {
    return new SimpleSearchUseCaseFactory(repository);
  }

  public static GetDictionaryConfigUseCase newInstance(
      SearchRepository repository) {
    return new GetDictionaryConfigUseCase(repository);
  }
}
