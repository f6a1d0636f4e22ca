package com.nhn.android.naverdic.core.data.repository.wordbook;

import com.nhn.android.naverdic.core.data.preferences.wordbook.WordbookDataStore;
import wordbookapi.WordbookService;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Each get() call asks both providers again and builds a fresh WordbookRepositoryImpl, so nothing
 * is cached here.
 */
@e_2
@w_2
@x_2
public final class WordbookRepositoryFactory implements h_2<WordbookRepositoryImpl> {
  public final t_2<WordbookService> serviceProvider;

  public final t_2<WordbookDataStore> dataStoreProvider;

  public WordbookRepositoryFactory(t_2<WordbookService> serviceProvider,
      t_2<WordbookDataStore> dataStoreProvider) {
    this.serviceProvider = serviceProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public WordbookRepositoryImpl get() {
    // The service provider is called before the data store provider. If the service provider
    // throws, the data store is never requested.
    return newInstance(serviceProvider.get(), dataStoreProvider.get());
  }

  public static WordbookRepositoryFactory create(t_2<WordbookService> serviceProvider,
      t_2<WordbookDataStore> dataStoreProvider) {
    return new WordbookRepositoryFactory(serviceProvider, dataStoreProvider);
  }

  public static WordbookRepositoryImpl newInstance(WordbookService service,
      WordbookDataStore dataStore) {
    return new WordbookRepositoryImpl(service, dataStore);
  }
}
