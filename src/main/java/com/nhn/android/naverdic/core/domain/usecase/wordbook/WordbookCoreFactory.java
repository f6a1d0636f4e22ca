/*
 * Builds ValidateUserAgreementUseCase objects by pulling a dispatcher and a WordbookRepository
 * from two providers and passing them, in that order, to the use case's constructor. create()
 * wraps the providers in a factory for injection graphs. newInstance() lets callers that already
 * hold the values skip providers entirely. get() simply chains the two.
 */
package com.nhn.android.naverdic.core.domain.usecase.wordbook;

import app.history.WordbookRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Creates a ValidateUserAgreementUseCase from the same inputs as WordbookFactory: the IO-qualified
 * dispatcher and a WordbookRepository. It is unscoped, so every get() returns a fresh use case.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class WordbookCoreFactory implements Factory<ValidateUserAgreementUseCase> {
  public final Provider<CoroutineDispatcher> ioDispatcher;

  public final Provider<WordbookRepository> wordbookRepository;

  public WordbookCoreFactory(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<WordbookRepository> wordbookRepository) {
    this.ioDispatcher = ioDispatcher;
    this.wordbookRepository = wordbookRepository;
  }

  @Override
  public ValidateUserAgreementUseCase get() {
    // Both providers are asked anew on every call, and whatever they return goes straight into a
    // new use case; nothing is kept between calls.
    return newInstance(ioDispatcher.get(), wordbookRepository.get());
  }

  public static WordbookCoreFactory create(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<WordbookRepository> wordbookRepository) {
    return new WordbookCoreFactory(ioDispatcher, wordbookRepository);
  }

  public static ValidateUserAgreementUseCase newInstance(CoroutineDispatcher ioDispatcher,
      WordbookRepository wordbookRepository) {
    return new ValidateUserAgreementUseCase(ioDispatcher, wordbookRepository);
  }
}
