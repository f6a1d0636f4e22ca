/*
 * Builds PronunciationRepositoryImpl from an ApiConfig and a PronPlayerServices object: create
 * wraps a provider for each, get resolves both, and newInstance passes them to the repository
 * constructor.
 */
package com.nhn.android.naverdic.core.data.repository.pronplayer;

import api.ApiConfig;
import network.PronPlayerServices;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PronPlayerRepositoryFactory implements Factory<PronunciationRepositoryImpl> {
  public final Provider<ApiConfig> apiConfigProvider;

  /**
   * This provider supplies the PronPlayerServices input; it is resolved on every get call, right
   * after the ApiConfig provider.
   */
  public final Provider<PronPlayerServices> servicesProvider;

  public PronPlayerRepositoryFactory(Provider<ApiConfig> apiConfigProvider,
      Provider<PronPlayerServices> servicesProvider) {
    this.apiConfigProvider = apiConfigProvider;
    this.servicesProvider = servicesProvider;
  }

  @Override
  public PronunciationRepositoryImpl get() {
    // Nothing is cached, so each call resolves both providers again and returns a separate
    // PronunciationRepositoryImpl.
    return newInstance(apiConfigProvider.get(), servicesProvider.get());
  }

  public static PronPlayerRepositoryFactory create(Provider<ApiConfig> apiConfigProvider,
      Provider<PronPlayerServices> servicesProvider) {
    return new PronPlayerRepositoryFactory(apiConfigProvider, servicesProvider);
  }

  public static PronunciationRepositoryImpl newInstance(ApiConfig apiConfig,
      PronPlayerServices services) {
    return new PronunciationRepositoryImpl(apiConfig, services);
  }
}
