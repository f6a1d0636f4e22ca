package com.nhn.android.naverdic.core.data.repository.torrolio;

import com.nhn.android.naverdic.core.data.db.room.database.torrolio.TorroLioDatabaseManager;
import com.nhn.android.naverdic.core.data.preferences.torrolio.TorroLioStore;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2
@x_2
public final class TorroLioRepositoryFactory implements h_2<TorroLioRepositoryImpl> {
  public final t_2<TorroLioDatabaseManager> databaseManagerProvider;

  public final t_2<TorroLioStore> datastoreProvider;

  public TorroLioRepositoryFactory(t_2<TorroLioDatabaseManager> databaseManagerProvider,
      t_2<TorroLioStore> datastoreProvider) {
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
      t_2<TorroLioDatabaseManager> databaseManagerProvider,
      t_2<TorroLioStore> datastoreProvider) {
    return new TorroLioRepositoryFactory(databaseManagerProvider, datastoreProvider);
  }

  /**
   * Direct construction from dependencies the caller already holds: manager first, store second,
   * in the order the constructor takes them.
   */
  public static TorroLioRepositoryImpl newInstance(TorroLioDatabaseManager databaseManager,
      TorroLioStore datastore) {
    return new TorroLioRepositoryImpl(databaseManager, datastore);
  }
}
