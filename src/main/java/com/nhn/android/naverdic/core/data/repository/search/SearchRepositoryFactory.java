/*
 * Supplies SearchRepositoryImpl instances to Dagger from three providers: an AutoCompleteApi, a
 * SearchDataStore and a VeltaTorDatabase. create stores the providers, and every get() asks each
 * one for a value and hands all three to newInstance. Nothing is cached here, so each call yields
 * a fresh repository.
 */
package com.nhn.android.naverdic.core.data.repository.search;

import com.nhn.android.naverdic.core.data.preferences.search.SearchDataStore;
import app.veltator.VeltaTorDatabase;
import app.autocomplete2.AutoCompleteApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SearchRepositoryFactory implements Factory<SearchRepositoryImpl> {
  public final Provider<AutoCompleteApi> serviceProvider;

  public final Provider<SearchDataStore> searchDataStoreProvider;

  public final Provider<VeltaTorDatabase> veltaTorDBManagerProvider;

  public SearchRepositoryFactory(Provider<AutoCompleteApi> serviceProvider,
      Provider<SearchDataStore> searchDataStoreProvider,
      Provider<VeltaTorDatabase> veltaTorDBManagerProvider) {
    this.serviceProvider = serviceProvider;
    this.searchDataStoreProvider = searchDataStoreProvider;
    this.veltaTorDBManagerProvider = veltaTorDBManagerProvider;
  }

  @Override
  public SearchRepositoryImpl get() {
    // Java evaluates these three get() calls left to right, so the service provider is asked first
    // and the database provider last; if any of them throws, the constructor is never reached.
    return newInstance(serviceProvider.get(), searchDataStoreProvider.get(), veltaTorDBManagerProvider.get());
  }

  public static SearchRepositoryFactory create(Provider<AutoCompleteApi> serviceProvider,
      Provider<SearchDataStore> searchDataStoreProvider,
      Provider<VeltaTorDatabase> veltaTorDBManagerProvider) {
    return new SearchRepositoryFactory(serviceProvider, searchDataStoreProvider, veltaTorDBManagerProvider);
  }

  /**
   * Takes dependencies that are already resolved, so code outside the provider graph can build the
   * repository exactly as get() does.
   */
  public static SearchRepositoryImpl newInstance(AutoCompleteApi service,
      SearchDataStore searchDataStore, VeltaTorDatabase veltaTorDBManager) {
    return new SearchRepositoryImpl(service, searchDataStore, veltaTorDBManager);
  }
}
