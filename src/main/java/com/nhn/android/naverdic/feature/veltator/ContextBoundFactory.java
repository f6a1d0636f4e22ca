package com.nhn.android.naverdic.feature.veltator;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Each get() creates a new f_2 and asks dependencyProvider again, since nothing is cached here.
 * Context comes from the ApplicationContext qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ContextBoundFactory implements Factory<f_2> {
  public final Provider<Context> contextProvider;

  public final Provider<VeltaTorManager> dependencyProvider;

  public ContextBoundFactory(Provider<Context> contextProvider,
      Provider<VeltaTorManager> dependencyProvider) {
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public f_2 get() {
    return newInstance(contextProvider.get(), dependencyProvider.get());
  }

  public static ContextBoundFactory create(Provider<Context> contextProvider,
      Provider<VeltaTorManager> dependencyProvider) {
    return new ContextBoundFactory(contextProvider, dependencyProvider);
  }

  public static f_2 newInstance(Context context,
      VeltaTorManager dependency) {
    // Argument order follows the f_2 constructor, Context first.
    return new f_2(context, dependency);
  }
}
