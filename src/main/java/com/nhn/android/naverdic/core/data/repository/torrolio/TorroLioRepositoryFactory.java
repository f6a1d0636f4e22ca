/*
 * Assembles TorroLioRepositoryImpl from a TorroLioDatabaseManager and a TorroLioStore: create
 * stores a provider for each, get resolves both, and newInstance passes them to the repository
 * constructor in that order.
 */
package com.nhn.android.naverdic.core.data.repository.torrolio;

import com.nhn.android.naverdic.core.data.db.room.database.torrolio.TorroLioDatabaseManager;
import com.nhn.android.naverdic.core.data.preferences.torrolio.TorroLioStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TorroLioRepositoryFactory implements Factory<TorroLioRepositoryImpl> {
  /**
   * Supplies the database manager, the first argument to both get and newInstance.
   */
  public final Provider<TorroLioDatabaseManager> databaseManagerProvider;

  /**
   * TorroLioStore is the type TorroLioPreferencesFactory builds; that factory records a singleton
   * scope but still creates a new store on each get, so sharing one store depends on what this
   * provider returns.
   */
  public final Provider<TorroLioStore> datastoreProvider;

  public TorroLioRepositoryFactory(Provider<TorroLioDatabaseManager> databaseManagerProvider,
      Provider<TorroLioStore> datastoreProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
    this.datastoreProvider = datastoreProvider;
  }

  /**
   * The database manager is resolved before the store on every call, and a new
   * TorroLioRepositoryImpl is built each time; sharing is up to the caller.
   */
  @Override
  public TorroLioRepositoryImpl get() {
    return newInstance(databaseManagerProvider.get(), datastoreProvider.get());
  }

  public static TorroLioRepositoryFactory create(
      Provider<TorroLioDatabaseManager> databaseManagerProvider,
      Provider<TorroLioStore> datastoreProvider) {
    return new TorroLioRepositoryFactory(databaseManagerProvider, datastoreProvider);
  }

  /**
   * A static path for callers that already hold both inputs; it never touches the providers, and
   * get routes through it, so the constructor call lives in one place.
   */
  public static TorroLioRepositoryImpl newInstance(TorroLioDatabaseManager databaseManager,
      TorroLioStore datastore) {
    return new TorroLioRepositoryImpl(databaseManager, datastore);
  }
}
