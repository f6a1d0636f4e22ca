/*
 * Builds VeltaTorManager objects for dependency injection from eight providers: an IO dispatcher,
 * a VeltaTorRepository, a VeltaTorStorage, a VeltaTorDownloader and four VeltaTor use cases. The
 * constructor and create store the providers unchanged. get() then resolves each provider and
 * hands the values, by position, to newInstance, which calls the VeltaTorManager constructor.
 * Several field names, such as dataSourceProvider and checkUseCaseProvider, do not describe their
 * types, so the types decide what goes where.
 */
package com.nhn.android.naverdic.feature.veltator;

import app.offline.storage.VeltaTorStorage;

import com.nhn.android.naverdic.core.domain.usecase.veltator.DeleteVeltaTorFileUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorDataUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorInfoUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorPathUseCase;
import com.nhn.android.naverdic.feature.veltator.downloader.VeltaTorDownloader;

import kotlinx.coroutines.CoroutineDispatcher;

import offlinedictrepository.VeltaTorRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Unscoped: each get() builds a new VeltaTorManager and asks every provider again. The
 * dispatcher is expected to be bound under the IoDispatcher qualifier.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class VeltaTorFactory implements Factory<VeltaTorManager> {
  /**
   * Supplies the IO dispatcher. It is asked again on every get().
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Supplies the VeltaTorRepository, which is passed second to VeltaTorManager.
   */
  public final Provider<VeltaTorRepository> dataSourceProvider;

  public final Provider<VeltaTorStorage> storageProvider;

  public final Provider<VeltaTorDownloader> downloaderProvider;

  /**
   * Holds a GetVeltaTorPathUseCase, which is handed to VeltaTorManager in fifth place.
   */
  public final Provider<GetVeltaTorPathUseCase> veltaTorUseCaseProvider;

  public final Provider<DeleteVeltaTorFileUseCase> deleteUseCaseProvider;

  /**
   * Holds a GetVeltaTorInfoUseCase whatever the field name says. Wiring goes by type and
   * position, not by field name.
   */
  public final Provider<GetVeltaTorInfoUseCase> updateUseCaseProvider;

  /**
   * Holds a GetVeltaTorDataUseCase despite its name. It becomes the last VeltaTorManager argument.
   */
  public final Provider<GetVeltaTorDataUseCase> checkUseCaseProvider;

  public VeltaTorFactory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<VeltaTorRepository> dataSourceProvider,
      Provider<VeltaTorStorage> storageProvider,
      Provider<VeltaTorDownloader> downloaderProvider,
      Provider<GetVeltaTorPathUseCase> veltaTorUseCaseProvider,
      Provider<DeleteVeltaTorFileUseCase> deleteUseCaseProvider,
      Provider<GetVeltaTorInfoUseCase> updateUseCaseProvider,
      Provider<GetVeltaTorDataUseCase> checkUseCaseProvider) {
    // The providers are only stored here. None is asked for a value until get() runs, so building
    // the factory creates no dependency.
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.storageProvider = storageProvider;
    this.downloaderProvider = downloaderProvider;
    this.veltaTorUseCaseProvider = veltaTorUseCaseProvider;
    this.deleteUseCaseProvider = deleteUseCaseProvider;
    this.updateUseCaseProvider = updateUseCaseProvider;
    this.checkUseCaseProvider = checkUseCaseProvider;
  }

  @Override
  public VeltaTorManager get() {
    // Java evaluates arguments left to right, so the providers are asked in field order,
    // dispatcher first. If one throws, the later providers are never asked and no manager is
    // built.
    return newInstance(ioDispatcherProvider.get(), dataSourceProvider.get(), storageProvider.get(), downloaderProvider.get(), veltaTorUseCaseProvider.get(), deleteUseCaseProvider.get(), updateUseCaseProvider.get(), checkUseCaseProvider.get());
  }

  /**
   * A static entry point equal to the constructor. It adds no caching and no checks.
   */
  public static VeltaTorFactory create(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<VeltaTorRepository> dataSourceProvider,
      Provider<VeltaTorStorage> storageProvider,
      Provider<VeltaTorDownloader> downloaderProvider,
      Provider<GetVeltaTorPathUseCase> veltaTorUseCaseProvider,
      Provider<DeleteVeltaTorFileUseCase> deleteUseCaseProvider,
      Provider<GetVeltaTorInfoUseCase> updateUseCaseProvider,
      Provider<GetVeltaTorDataUseCase> checkUseCaseProvider) {
    return new VeltaTorFactory(ioDispatcherProvider, dataSourceProvider, storageProvider, downloaderProvider, veltaTorUseCaseProvider, deleteUseCaseProvider, updateUseCaseProvider, checkUseCaseProvider);
  }

  public static VeltaTorManager newInstance(CoroutineDispatcher ioDispatcher,
      VeltaTorRepository dataSource, VeltaTorStorage storage,
      VeltaTorDownloader downloader, GetVeltaTorPathUseCase veltaTorUseCase,
      DeleteVeltaTorFileUseCase deleteUseCase, GetVeltaTorInfoUseCase updateUseCase,
      GetVeltaTorDataUseCase checkUseCase) {
    // Arguments are positional. Keep this order equal to the VeltaTorManager constructor and to
    // the call in get().
    return new VeltaTorManager(ioDispatcher, dataSource, storage, downloader, veltaTorUseCase, deleteUseCase, updateUseCase, checkUseCase);
  }
}
