package com.nhn.android.naverdic.core.data.repository.dst;

import config.ApiConfig;
import dstapi.DstService;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2
@x_2
public final class DstRepositoryFactory implements h_2<DstRepositoryImpl> {
  public final t_2<ApiConfig> apiConfigProvider;

  public final t_2<DstService> dstServiceProvider;

  public DstRepositoryFactory(t_2<ApiConfig> apiConfigProvider,
      t_2<DstService> dstServiceProvider) {
    this.apiConfigProvider = apiConfigProvider;
    this.dstServiceProvider = dstServiceProvider;
  }

  /**
   * Config is resolved before the service, since Java evaluates arguments left to right; each call
   * returns a new DstRepositoryImpl.
   */
  @Override
  public DstRepositoryImpl get() {
    return newInstance(apiConfigProvider.get(), dstServiceProvider.get());
  }

  public static DstRepositoryFactory create(t_2<ApiConfig> apiConfigProvider,
      t_2<DstService> dstServiceProvider) {
    return new DstRepositoryFactory(apiConfigProvider, dstServiceProvider);
  }

  /**
   * Argument order must match the DstRepositoryImpl constructor: config first, then service.
   */
  public static DstRepositoryImpl newInstance(ApiConfig apiConfig, DstService dstService) {
    return new DstRepositoryImpl(apiConfig, dstService);
  }
}
