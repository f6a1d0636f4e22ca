/*
 * Supplies DeleteRecentWordsUseCase instances, each built from an I/O-qualified
 * CoroutineDispatcher provider and a TorroLioRepository provider held by this factory. get()
 * resolves both and leaves construction to newInstance().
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
 * Empty scope metadata marks the binding unscoped, and the qualifier metadata records that the
 * dispatcher dependency is the IoDispatcher-qualified one.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class DeleteRecentWordsUseCase_Factory implements Factory<DeleteRecentWordsUseCase> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<TorroLioRepository> torroLioRepositoryProvider;

  public DeleteRecentWordsUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public DeleteRecentWordsUseCase get() {
    // Both providers are resolved on each call, so whether the dispatcher or repository is shared
    // is decided by their own bindings, not here.
    return newInstance(dispatcherProvider.get(), torroLioRepositoryProvider.get());
  }

  public static DeleteRecentWordsUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    return new DeleteRecentWordsUseCase_Factory(dispatcherProvider, torroLioRepositoryProvider);
  }

  public static DeleteRecentWordsUseCase newInstance(CoroutineDispatcher dispatcher,
      TorroLioRepository torroLioRepository) {
    return new DeleteRecentWordsUseCase(dispatcher, torroLioRepository);
  }
}
