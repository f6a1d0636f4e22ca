package com.nhn.android.naverdic.feature.veltator;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Each get() creates a new VeltaTorViewModel and asks dependencyProvider again, since nothing is cached here.
 * Context comes from the ApplicationContext qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class VeltaTorViewModel_Factory implements Factory<VeltaTorViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<VeltaTorManager> dependencyProvider;

  public VeltaTorViewModel_Factory(Provider<Context> contextProvider,
      Provider<VeltaTorManager> dependencyProvider) {
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public VeltaTorViewModel get() {
    return newInstance(contextProvider.get(), dependencyProvider.get());
  }

  public static VeltaTorViewModel_Factory create(Provider<Context> contextProvider,
      Provider<VeltaTorManager> dependencyProvider) {
    return new VeltaTorViewModel_Factory(contextProvider, dependencyProvider);
  }

  public static VeltaTorViewModel newInstance(Context context,
      VeltaTorManager dependency) {
    // Argument order follows the VeltaTorViewModel constructor, Context first.
    return new VeltaTorViewModel(context, dependency);
  }
}
