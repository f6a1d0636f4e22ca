/*
 * Supplies WordbookRepositoryImpl instances to Dagger by pairing a WordbookService with a
 * WordbookDataStore. Both providers are fixed when create builds the factory, and each get() draws
 * one value from each and passes them to newInstance, giving a new repository per call.
 */
package com.nhn.android.naverdic.core.data.repository.wordbook;

import com.nhn.android.naverdic.core.data.preferences.wordbook.WordbookDataStore;
import service.WordbookService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class WordbookRepositoryFactory implements Factory<WordbookRepositoryImpl> {
  public final Provider<WordbookService> serviceProvider;

  public final Provider<WordbookDataStore> dataStoreProvider;

  public WordbookRepositoryFactory(Provider<WordbookService> serviceProvider,
      Provider<WordbookDataStore> dataStoreProvider) {
    this.serviceProvider = serviceProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public WordbookRepositoryImpl get() {
    // The service is fetched before the data store; if either provider throws, no repository is
    // built.
    return newInstance(serviceProvider.get(), dataStoreProvider.get());
  }

  public static WordbookRepositoryFactory create(Provider<WordbookService> serviceProvider,
      Provider<WordbookDataStore> dataStoreProvider) {
    return new WordbookRepositoryFactory(serviceProvider, dataStoreProvider);
  }

  /**
   * Shared by get() and by any caller that already holds both dependencies.
   */
  public static WordbookRepositoryImpl newInstance(WordbookService service,
      WordbookDataStore dataStore) {
    return new WordbookRepositoryImpl(service, dataStore);
  }
}
