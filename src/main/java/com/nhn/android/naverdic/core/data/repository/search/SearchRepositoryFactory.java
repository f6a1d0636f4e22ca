package com.nhn.android.naverdic.core.data.repository.search;

import com.nhn.android.naverdic.core.data.preferences.search.SearchDataStore;
import app.veltator.VeltaTorDatabase;
import app.autocomplete2.AutoCompleteApi;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Builds a new SearchRepositoryImpl on every get() call. The constructor only stores the three
 * providers, so none of them is called until get().
 */
@e_2
@w_2
@x_2
public final class SearchRepositoryFactory implements h_2<SearchRepositoryImpl> {
  public final t_2<AutoCompleteApi> serviceProvider;

  public final t_2<SearchDataStore> searchDataStoreProvider;

  public final t_2<VeltaTorDatabase> veltaTorDBManagerProvider;

  public SearchRepositoryFactory(t_2<AutoCompleteApi> serviceProvider,
      t_2<SearchDataStore> searchDataStoreProvider,
      t_2<VeltaTorDatabase> veltaTorDBManagerProvider) {
    this.serviceProvider = serviceProvider;
    this.searchDataStoreProvider = searchDataStoreProvider;
    this.veltaTorDBManagerProvider = veltaTorDBManagerProvider;
  }

  @Override
  public SearchRepositoryImpl get() {
    // Java evaluates arguments left to right, so if an earlier provider throws, the later ones are
    // never called and no repository is built.
    return newInstance(serviceProvider.get(), searchDataStoreProvider.get(), veltaTorDBManagerProvider.get());
  }

  public static SearchRepositoryFactory create(t_2<AutoCompleteApi> serviceProvider,
      t_2<SearchDataStore> searchDataStoreProvider,
      t_2<VeltaTorDatabase> veltaTorDBManagerProvider) {
    return new SearchRepositoryFactory(serviceProvider, searchDataStoreProvider, veltaTorDBManagerProvider);
  }

  /**
   * Takes ready instances and bypasses the providers. The argument order must match the
   * SearchRepositoryImpl constructor.
   */
  public static SearchRepositoryImpl newInstance(AutoCompleteApi service,
      SearchDataStore searchDataStore, VeltaTorDatabase veltaTorDBManager) {
    return new SearchRepositoryImpl(service, searchDataStore, veltaTorDBManager);
  }
}
