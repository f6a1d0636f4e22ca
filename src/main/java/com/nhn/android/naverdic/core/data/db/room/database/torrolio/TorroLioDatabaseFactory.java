/*
 * Dagger factory that builds a TorroLioDatabaseManager from the application context. The
 * constructor and create() only store the context provider; every get() resolves the context and
 * constructs a fresh manager via newInstance. The Singleton scope is recorded only as metadata, so
 * reusing one manager depends on whatever caches this factory's output.
 */
package com.nhn.android.naverdic.core.data.db.room.database.torrolio;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TorroLioDatabaseFactory implements Factory<TorroLioDatabaseManager> {
  public final Provider<Context> contextProvider;

  public TorroLioDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TorroLioDatabaseManager get() {
    return newInstance(contextProvider.get());
  }

  public static TorroLioDatabaseFactory create(Provider<Context> contextProvider) {
    return new TorroLioDatabaseFactory(contextProvider);
  }

  public static TorroLioDatabaseManager newInstance(Context context) {
    return new TorroLioDatabaseManager(context);
  }
}
