package com.nhn.android.naverdic.core.domain.usecase.search;

import searchdata.SearchRepository;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetDictionaryConfigUseCase from a SearchRepository alone; unlike the other factories
 * here it takes no dispatcher.
 */
@x40.e_2
@w_2
@x_2
public final class SimpleSearchUseCaseFactory
      implements h_2<GetDictionaryConfigUseCase> {

  public final t_2<SearchRepository> repository;

  public SimpleSearchUseCaseFactory(t_2<SearchRepository> repository) {
    this.repository = repository;
  }

  @Override
  public GetDictionaryConfigUseCase get() {
    // Each call reads the holder again and builds a new use case.
    return newInstance(repository.get());
  }

  public static SimpleSearchUseCaseFactory create(
      t_2<SearchRepository> repository) {
    return new SimpleSearchUseCaseFactory(repository);
  }

  public static GetDictionaryConfigUseCase newInstance(
      SearchRepository repository) {
    return new GetDictionaryConfigUseCase(repository);
  }
}
