/*
 * Supplies GetBannerDataUseCase instances to Dagger, pairing the IoDispatcher-qualified coroutine
 * dispatcher with a DstRepository. The providers are captured once through create; get() pulls a
 * dispatcher and a repository on every call and builds a fresh use case through newInstance.
 */
package com.nhn.android.naverdic.core.domain.usecase.dst;

import dstrepository.DstRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class DstUseCaseFactory implements Factory<GetBannerDataUseCase> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DstRepository> repositoryProvider;

  public DstUseCaseFactory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DstRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetBannerDataUseCase get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static DstUseCaseFactory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DstRepository> repositoryProvider) {
    return new DstUseCaseFactory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Takes dependencies that are already resolved, so callers outside the provider graph can build
   * the use case the same way get() does; the dispatcher comes first, matching the constructor.
   */
  public static GetBannerDataUseCase newInstance(CoroutineDispatcher ioDispatcher,
      DstRepository dstRepository) {
    return new GetBannerDataUseCase(ioDispatcher, dstRepository);
  }
}
