/*
 * Builds an InsertTorroLioUseCase from an IoDispatcher-qualified CoroutineDispatcher and a
 * TorroLioRepository. The factory keeps the two providers and resolves them only in get(). The
 * results go straight to newInstance(), which calls the use case constructor.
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
 * The dispatcher must be bound under the IoDispatcher qualifier; the repository needs none. With
 * no scope declared, InsertTorroLioUseCase instances are not shared.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class InsertTorroLioUseCase_Factory implements Factory<InsertTorroLioUseCase> {
  /**
   * Stored as given; the constructor accepts any value, including null, without checking.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<TorroLioRepository> torroLioRepositoryProvider;

  public InsertTorroLioUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.torroLioRepositoryProvider = torroLioRepositoryProvider;
  }

  @Override
  public InsertTorroLioUseCase get() {
    // If either provider throws, the exception passes through and no use case is built.
    return newInstance(dispatcherProvider.get(), torroLioRepositoryProvider.get());
  }

  public static InsertTorroLioUseCase_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TorroLioRepository> torroLioRepositoryProvider) {
    return new InsertTorroLioUseCase_Factory(dispatcherProvider, torroLioRepositoryProvider);
  }

  /**
   * Arguments go to the constructor in the same order: dispatcher first, repository second.
   */
  public static InsertTorroLioUseCase newInstance(CoroutineDispatcher dispatcher,
      TorroLioRepository torroLioRepository) {
    return new InsertTorroLioUseCase(dispatcher, torroLioRepository);
  }
}
