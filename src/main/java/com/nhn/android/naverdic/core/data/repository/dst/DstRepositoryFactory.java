/*
 * Builds DstRepositoryImpl from two inputs, an ApiConfig and a DstService: create stores a
 * provider for each, get resolves both and passes them to newInstance, and newInstance hands them
 * to the repository constructor in that order.
 */
package com.nhn.android.naverdic.core.data.repository.dst;

import api.ApiConfig;
import dstapi.DstService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Empty qualifier metadata means both inputs come from plain, unqualified bindings, unlike the
 * preference factories, which take an ApplicationContext.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DstRepositoryFactory implements Factory<DstRepositoryImpl> {
  public final Provider<ApiConfig> apiConfigProvider;

  public final Provider<DstService> dstServiceProvider;

  public DstRepositoryFactory(Provider<ApiConfig> apiConfigProvider,
      Provider<DstService> dstServiceProvider) {
    this.apiConfigProvider = apiConfigProvider;
    this.dstServiceProvider = dstServiceProvider;
  }

  @Override
  public DstRepositoryImpl get() {
    // ApiConfig is resolved before DstService, matching the parameter order of newInstance; if
    // either provider throws, no repository is built.
    return newInstance(apiConfigProvider.get(), dstServiceProvider.get());
  }

  public static DstRepositoryFactory create(Provider<ApiConfig> apiConfigProvider,
      Provider<DstService> dstServiceProvider) {
    return new DstRepositoryFactory(apiConfigProvider, dstServiceProvider);
  }

  public static DstRepositoryImpl newInstance(ApiConfig apiConfig, DstService dstService) {
    return new DstRepositoryImpl(apiConfig, dstService);
  }
}
