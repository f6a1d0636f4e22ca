/*
 * Dagger factory for VeltaTorRepository, which is built from an offline dictionary service, a
 * database, a shared-preferences wrapper and a store. The Singleton scope is only declared in
 * metadata; this class does no caching, and each get() builds a new repository. create stores the
 * providers without calling them. newInstance skips providers and takes ready objects.
 */
package veltator;

import app.veltator.VeltaTorDatabase;

import service.OfflineDictService;

import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorSharedPref;
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class VeltaTorFactory implements Factory<VeltaTorRepository> {
  public final Provider<OfflineDictService> veltaTorServiceProvider;

  public final Provider<VeltaTorDatabase> veltaTorDbManagerProvider;

  public final Provider<VeltaTorSharedPref> veltaTorSharedPrefProvider;

  public final Provider<VeltaTorStore> offlineDataStoreProvider;

  public VeltaTorFactory(Provider<OfflineDictService> veltaTorServiceProvider,
      Provider<VeltaTorDatabase> veltaTorDBManagerProvider,
      Provider<VeltaTorSharedPref> veltaTorSharedPrefProvider,
      Provider<VeltaTorStore> offlineDataStoreProvider) {
    this.veltaTorServiceProvider = veltaTorServiceProvider;
    // The DBManager-named provider supplies an VeltaTorDatabase.
    this.veltaTorDbManagerProvider = veltaTorDBManagerProvider;
    this.veltaTorSharedPrefProvider = veltaTorSharedPrefProvider;
    this.offlineDataStoreProvider = offlineDataStoreProvider;
  }

  /**
   * Only wraps the providers. No dependency is created until get() runs.
   */
  public static VeltaTorFactory create(Provider<OfflineDictService> veltaTorServiceProvider,
      Provider<VeltaTorDatabase> veltaTorDBManagerProvider,
      Provider<VeltaTorSharedPref> veltaTorSharedPrefProvider,
      Provider<VeltaTorStore> offlineDataStoreProvider) {
    return new VeltaTorFactory(veltaTorServiceProvider, veltaTorDBManagerProvider, veltaTorSharedPrefProvider, offlineDataStoreProvider);
  }

  public static VeltaTorRepository newInstance(OfflineDictService veltaTorService,
      VeltaTorDatabase veltaTorDBManager, VeltaTorSharedPref veltaTorSharedPref,
      VeltaTorStore offlineDataStore) {
    // The arguments follow the repository constructor order. All four types differ, so a swap
    // fails to compile instead of wiring the wrong object.
    return new VeltaTorRepository(veltaTorService, veltaTorDBManager, veltaTorSharedPref, offlineDataStore);
  }

  @Override
  public VeltaTorRepository get() {
    // Each call reads every provider once, in order: service, database, shared pref, then store.
    return newInstance(veltaTorServiceProvider.get(), veltaTorDbManagerProvider.get(), veltaTorSharedPrefProvider.get(), offlineDataStoreProvider.get());
  }
}
