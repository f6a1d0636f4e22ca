/*
 * Builds a GetPopupNoticesUseCase from a coroutine dispatcher and an UnsNoticeRepository, each
 * obtained from its own Provider. create wraps the constructor to store the two providers; get
 * resolves both and hands them to newInstance, which calls the use case constructor directly. The
 * dispatcher is marked with the IoDispatcher qualifier, and the empty scope metadata means no
 * instance is cached here.
 */
package com.nhn.android.naverdic.core.domain.usecase.lanrolia;

import kotlinx.coroutines.CoroutineDispatcher;

import noticedata.UnsNoticeRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class LanroLiaSimpleUseCaseFactory
      implements Factory<GetPopupNoticesUseCase> {
  public final Provider<CoroutineDispatcher> ioDispatcher;

  public final Provider<UnsNoticeRepository> repository;

  public LanroLiaSimpleUseCaseFactory(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<UnsNoticeRepository> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  @Override
  public GetPopupNoticesUseCase get() {
    // Each call resolves both providers, dispatcher first, and returns a fresh use case.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static LanroLiaSimpleUseCaseFactory create(
      Provider<CoroutineDispatcher> ioDispatcher,
      Provider<UnsNoticeRepository> repository) {
    return new LanroLiaSimpleUseCaseFactory(ioDispatcher, repository);
  }

  public static GetPopupNoticesUseCase newInstance(CoroutineDispatcher ioDispatcher,
      UnsNoticeRepository repository) {
    return new GetPopupNoticesUseCase(ioDispatcher, repository);
  }
}
