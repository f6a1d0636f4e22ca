package veltator;

import app.veltator.VeltaTorDatabase;

import service.OfflineDictService;

import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorSharedPref;
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorStore;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2
@x_2("javax.inject.Singleton")
public final class VeltaTorFactory implements h_2<VeltaTorRepository> {
  public final t_2<OfflineDictService> veltaTorServiceProvider;

  public final t_2<VeltaTorDatabase> veltaTorDbManagerProvider;

  public final t_2<VeltaTorSharedPref> veltaTorSharedPrefProvider;

  public final t_2<VeltaTorStore> offlineDataStoreProvider;

  /**
   * Only stores the providers. None is resolved before get() is called.
   */
  public VeltaTorFactory(t_2<OfflineDictService> veltaTorServiceProvider,
      t_2<VeltaTorDatabase> veltaTorDBManagerProvider,
      t_2<VeltaTorSharedPref> veltaTorSharedPrefProvider,
      t_2<VeltaTorStore> offlineDataStoreProvider) {
    this.veltaTorServiceProvider = veltaTorServiceProvider;
    // The DBManager-named provider supplies an VeltaTorDatabase.
    this.veltaTorDbManagerProvider = veltaTorDBManagerProvider;
    this.veltaTorSharedPrefProvider = veltaTorSharedPrefProvider;
    this.offlineDataStoreProvider = offlineDataStoreProvider;
  }

  public static VeltaTorFactory create(t_2<OfflineDictService> veltaTorServiceProvider,
      t_2<VeltaTorDatabase> veltaTorDBManagerProvider,
      t_2<VeltaTorSharedPref> veltaTorSharedPrefProvider,
      t_2<VeltaTorStore> offlineDataStoreProvider) {
    return new VeltaTorFactory(veltaTorServiceProvider, veltaTorDBManagerProvider, veltaTorSharedPrefProvider, offlineDataStoreProvider);
  }

  /**
   * Arguments pass straight through in the repository constructor's order: service, database,
   * shared preferences, store.
   */
  public static VeltaTorRepository newInstance(OfflineDictService veltaTorService,
      VeltaTorDatabase veltaTorDBManager, VeltaTorSharedPref veltaTorSharedPref,
      VeltaTorStore offlineDataStore) {
    return new VeltaTorRepository(veltaTorService, veltaTorDBManager, veltaTorSharedPref, offlineDataStore);
  }

  @Override
  public VeltaTorRepository get() {
    // Each call resolves all four providers and returns a new repository. Any sharing must come
    // from the providers themselves.
    return newInstance(veltaTorServiceProvider.get(), veltaTorDbManagerProvider.get(), veltaTorSharedPrefProvider.get(), offlineDataStoreProvider.get());
  }
}
