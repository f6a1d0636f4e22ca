/*
 * Provides PopulateRecentWordsUseCase instances assembled from a dispatcher provider and a
 * TorroLioRepository provider. get() resolves both on demand and hands them to newInstance().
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
 * No scope in the metadata means nothing is cached. The recorded qualifier is the IoDispatcher
 * one, applied to the dispatcher parameter.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class PopulateRecentWordsUseCase_Factory implements Factory<PopulateRecentWordsUseCase> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<TorroLioRepository> torroLioRepositoryProvider;

  public PopulateRecentWordsUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public PopulateRecentWordsUseCase get() {
    // The dispatcher is resolved first, then the repository, so if the first lookup throws, the
    // second provider is never asked.
    return newInstance(dispatcherProvider.get(), torroLioRepositoryProvider.get());
  }

  public static PopulateRecentWordsUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    // Static equivalent of the constructor; the providers are held unresolved.
    return new PopulateRecentWordsUseCase_Factory(dispatcherProvider, torroLioRepositoryProvider);
  }

  public static PopulateRecentWordsUseCase newInstance(CoroutineDispatcher dispatcher,
      TorroLioRepository torroLioRepository) {
    return new PopulateRecentWordsUseCase(dispatcher, torroLioRepository);
  }
}
