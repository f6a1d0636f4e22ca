package com.nhn.android.naverdic.core.data.repository.pronplayer;

import config.ApiConfig;
import pronapi.PronPlayerServices;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2
@x_2
public final class PronPlayerRepositoryFactory implements h_2<PronunciationRepositoryImpl> {
  public final t_2<ApiConfig> apiConfigProvider;

  public final t_2<PronPlayerServices> servicesProvider;

  public PronPlayerRepositoryFactory(t_2<ApiConfig> apiConfigProvider,
      t_2<PronPlayerServices> servicesProvider) {
    this.apiConfigProvider = apiConfigProvider;
    this.servicesProvider = servicesProvider;
  }

  /**
   * Resolves config, then services, on every call, so each call yields a distinct
   * PronunciationRepositoryImpl.
   */
  @Override
  public PronunciationRepositoryImpl get() {
    return newInstance(apiConfigProvider.get(), servicesProvider.get());
  }

  public static PronPlayerRepositoryFactory create(t_2<ApiConfig> apiConfigProvider,
      t_2<PronPlayerServices> servicesProvider) {
    return new PronPlayerRepositoryFactory(apiConfigProvider, servicesProvider);
  }

  /**
   * The produced type is PronunciationRepositoryImpl, not a class named after this factory; both
   * arguments pass through unchecked.
   */
  public static PronunciationRepositoryImpl newInstance(ApiConfig apiConfig,
      PronPlayerServices services) {
    return new PronunciationRepositoryImpl(apiConfig, services);
  }
}
