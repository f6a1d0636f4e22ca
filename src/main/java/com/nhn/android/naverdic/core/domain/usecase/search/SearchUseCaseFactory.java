package com.nhn.android.naverdic.core.domain.usecase.search;

import kotlinx.coroutines.n0_2;

import searchdata.SearchRepository;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetAutoCompleteUseCase from the dispatcher qualified by the IoDispatcher name above and
 * a SearchRepository.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class SearchUseCaseFactory
      implements h_2<GetAutoCompleteUseCase> {

  public final t_2<n0_2> ioDispatcher;

  public final t_2<SearchRepository> repository;

  public SearchUseCaseFactory(t_2<n0_2> ioDispatcher,
      t_2<SearchRepository> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  @Override
  public GetAutoCompleteUseCase get() {
    // Both holders are read again on every call, so each call returns a separate use case
    // instance.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static SearchUseCaseFactory create(
      t_2<n0_2> ioDispatcher,
      t_2<SearchRepository> repository) {
    return new SearchUseCaseFactory(ioDispatcher, repository);
  }

  public static GetAutoCompleteUseCase newInstance(n0_2 ioDispatcher,
      SearchRepository repository) {
    return new GetAutoCompleteUseCase(ioDispatcher, repository);
  }
}
