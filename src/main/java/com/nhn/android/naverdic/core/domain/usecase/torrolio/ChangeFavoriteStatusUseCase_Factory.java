/*
 * Builds ChangeFavoriteStatusUseCase objects from two providers, a coroutine dispatcher and a
 * TorroLioRepository. The constructor or create() stores the providers without calling them. They
 * are first called in get(), which pulls one value from each and hands both to newInstance().
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import torrolio.TorroLioRepository;

/**
 * The dispatcher comes from the IoDispatcher-qualified binding; the TorroLioRepository is unqualified.
 * With no scope declared, each ChangeFavoriteStatusUseCase request gets a new object.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class ChangeFavoriteStatusUseCase_Factory implements Factory<ChangeFavoriteStatusUseCase> {
  /**
   * Held unresolved and read only inside get(), so each get() asks the binding again instead of
   * reusing an earlier dispatcher.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<TorroLioRepository> torroLioRepositoryProvider;

  public ChangeFavoriteStatusUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public ChangeFavoriteStatusUseCase get() {
    // The dispatcher is fetched before the repository, and the arguments must stay in the use case
    // constructor's order: dispatcher, then repository.
    return newInstance(dispatcherProvider.get(), torroLioRepositoryProvider.get());
  }

  public static ChangeFavoriteStatusUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    return new ChangeFavoriteStatusUseCase_Factory(dispatcherProvider, torroLioRepositoryProvider);
  }

  /**
   * Skips the providers, so a caller that already holds both dependencies can build the use case
   * directly.
   */
  public static ChangeFavoriteStatusUseCase newInstance(CoroutineDispatcher dispatcher,
      TorroLioRepository torroLioRepository) {
    return new ChangeFavoriteStatusUseCase(dispatcher, torroLioRepository);
  }
}
