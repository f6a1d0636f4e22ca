package com.nhn.android.naverdic.core.domain.usecase.lanrolia;

import kotlinx.coroutines.n0_2;

import noticedata.UnsNoticeRepository;
import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetLatestNoticeUseCase from the IoDispatcher-qualified dispatcher and an
 * UnsNoticeRepository.
 */
@e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class LanroLiaUseCaseFactory
      implements h_2<GetLatestNoticeUseCase> {
  public final t_2<n0_2> ioDispatcher;

  public final t_2<UnsNoticeRepository> repository;

  public LanroLiaUseCaseFactory(t_2<n0_2> ioDispatcher,
      t_2<UnsNoticeRepository> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  @Override
  public GetLatestNoticeUseCase get() {
    // Both holders are read again on every call, so each call returns a separate use case
    // instance.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static LanroLiaUseCaseFactory create(
      t_2<n0_2> ioDispatcher,
      t_2<UnsNoticeRepository> repository) {
    return new LanroLiaUseCaseFactory(ioDispatcher, repository);
  }

  /**
   * The dispatcher goes first, then the repository, in the same order as the use case constructor.
   */
  public static GetLatestNoticeUseCase newInstance(n0_2 ioDispatcher,
      UnsNoticeRepository repository) {
    return new GetLatestNoticeUseCase(ioDispatcher, repository);
  }
}
