package com.nhn.android.naverdic.feature.veltator.downloader;

import app.offline.storage.VeltaTorStorage;

import com.nhn.android.naverdic.core.domain.usecase.veltator.DownloadVeltaTorUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorPathUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.UpdateVeltaTorFileUseCase;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Unscoped: every get() builds a new VeltaTorDownloader from new provider values. The
 * dispatcher is expected under the IoDispatcher qualifier.
 */
@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@DaggerGenerated
public final class DownloaderFactory implements Factory<VeltaTorDownloader> {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<VeltaTorStorage> storageProvider;

  public final Provider<DownloadVeltaTorUseCase> fileStoreProvider;

  /**
   * Holds a GetVeltaTorPathUseCase. Field names here do not match their types, so wire by type
   * and position.
   */
  public final Provider<GetVeltaTorPathUseCase> networkClientProvider;

  public final Provider<UpdateVeltaTorFileUseCase> veltaTorUseCaseProvider;

  public DownloaderFactory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<VeltaTorStorage> storageProvider,
      Provider<DownloadVeltaTorUseCase> fileStoreProvider,
      Provider<GetVeltaTorPathUseCase> networkClientProvider,
      Provider<UpdateVeltaTorFileUseCase> veltaTorUseCaseProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.storageProvider = storageProvider;
    this.fileStoreProvider = fileStoreProvider;
    this.networkClientProvider = networkClientProvider;
    this.veltaTorUseCaseProvider = veltaTorUseCaseProvider;
  }

  @Override
  public VeltaTorDownloader get() {
    // All five providers are resolved in declaration order on each call.
    return newInstance(ioDispatcherProvider.get(), storageProvider.get(), fileStoreProvider.get(), networkClientProvider.get(), veltaTorUseCaseProvider.get());
  }

  public static DownloaderFactory create(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<VeltaTorStorage> storageProvider,
      Provider<DownloadVeltaTorUseCase> fileStoreProvider,
      Provider<GetVeltaTorPathUseCase> networkClientProvider,
      Provider<UpdateVeltaTorFileUseCase> veltaTorUseCaseProvider) {
    // Stores providers only; nothing resolves until get().
    return new DownloaderFactory(ioDispatcherProvider, storageProvider, fileStoreProvider, networkClientProvider, veltaTorUseCaseProvider);
  }

  public static VeltaTorDownloader newInstance(CoroutineDispatcher ioDispatcher,
      VeltaTorStorage storage, DownloadVeltaTorUseCase fileStore,
      GetVeltaTorPathUseCase networkClient, UpdateVeltaTorFileUseCase veltaTorUseCase) {
    // Arguments are positional, each of a distinct type. Keep this order equal to the
    // VeltaTorDownloader constructor and to the call in get().
    return new VeltaTorDownloader(ioDispatcher, storage, fileStore, networkClient, veltaTorUseCase);
  }
}
