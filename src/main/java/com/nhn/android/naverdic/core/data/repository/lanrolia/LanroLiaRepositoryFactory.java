/*
 * Lets Dagger obtain LanroLiaRepositoryImpl through a single LanroLiaService provider: create
 * wraps the provider in a factory, get() resolves it, and newInstance holds the one constructor
 * call that both get() and direct callers share.
 */
package com.nhn.android.naverdic.core.data.repository.lanrolia;

import unsnoticeapi.LanroLiaService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Builds a new LanroLiaRepositoryImpl on each get() call from whatever serviceProvider returns at
 * that moment.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class LanroLiaRepositoryFactory implements Factory<LanroLiaRepositoryImpl> {
  /**
   * Fixed at construction and asked again on every get(), so whether repositories share one
   * service depends on how that provider's own binding is scoped.
   */
  public final Provider<LanroLiaService> serviceProvider;

  public LanroLiaRepositoryFactory(Provider<LanroLiaService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LanroLiaRepositoryImpl get() {
    return newInstance(serviceProvider.get());
  }

  public static LanroLiaRepositoryFactory create(Provider<LanroLiaService> serviceProvider) {
    return new LanroLiaRepositoryFactory(serviceProvider);
  }

  public static LanroLiaRepositoryImpl newInstance(LanroLiaService service) {
    return new LanroLiaRepositoryImpl(service);
  }
}
