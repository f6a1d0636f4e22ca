/*
 * Supplies GetWordbookListUseCase objects: get() asks the dispatcher provider and then the
 * repository provider, and hands both values to newInstance(), which calls the use case
 * constructor with the dispatcher first. create() is only a static shortcut for the constructor,
 * so both paths yield a factory holding the same two providers.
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
 * Creates a GetWordbookListUseCase from the IO-qualified dispatcher and a WordbookRepository. The scope
 * metadata is empty, so each get() call builds a new instance.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class WordbookFactory implements Factory<GetWordbookListUseCase> {
  public final Provider<CoroutineDispatcher> ioDispatcher;

  public final Provider<WordbookRepository> wordbookRepository;

  public WordbookFactory(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<WordbookRepository> wordbookRepository) {
    this.ioDispatcher = ioDispatcher;
    this.wordbookRepository = wordbookRepository;
  }

  @Override
  public GetWordbookListUseCase get() {
    // No caching happens here; ten calls to get() mean ten lookups from each provider and ten
    // distinct use cases.
    return newInstance(ioDispatcher.get(), wordbookRepository.get());
  }

  public static WordbookFactory create(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<WordbookRepository> wordbookRepository) {
    return new WordbookFactory(ioDispatcher, wordbookRepository);
  }

  public static GetWordbookListUseCase newInstance(CoroutineDispatcher ioDispatcher,
      WordbookRepository wordbookRepository) {
    return new GetWordbookListUseCase(ioDispatcher, wordbookRepository);
  }
}
