package com.nhn.android.naverdic.core.domain.usecase.search;

import kotlinx.coroutines.n0_2;

import searchdata.SearchRepository;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces SetSearchConfigUseCase from the IoDispatcher-qualified dispatcher and a
 * SearchRepository.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class SearchHistoryUseCaseFactory
      implements h_2<SetSearchConfigUseCase> {

  public final t_2<n0_2> ioDispatcher;

  public final t_2<SearchRepository> repository;

  public SearchHistoryUseCaseFactory(t_2<n0_2> ioDispatcher,
      t_2<SearchRepository> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  @Override
  public SetSearchConfigUseCase get() {
    // Each call reads both holders again and builds a new use case; nothing is cached in this
    // factory.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static SearchHistoryUseCaseFactory create(
      t_2<n0_2> ioDispatcher,
      t_2<SearchRepository> repository) {
    return new SearchHistoryUseCaseFactory(ioDispatcher, repository);
  }

  public static SetSearchConfigUseCase newInstance(n0_2 ioDispatcher,
      SearchRepository repository) {
    return new SetSearchConfigUseCase(ioDispatcher, repository);
  }
}
