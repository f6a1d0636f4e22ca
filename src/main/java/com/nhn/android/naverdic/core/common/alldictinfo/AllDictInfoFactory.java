/*
 * Dagger factory that makes an AllDictInfoRepository from the application context. The constructor
 * and create() only keep the provider; each get() reads the context at that moment and builds a
 * new repository through newInstance, while the singleton scope is recorded only as metadata.
 */
package com.nhn.android.naverdic.core.common.alldictinfo;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AllDictInfoFactory implements Factory<AllDictInfoRepository> {
  public final Provider<Context> contextProvider;

  public AllDictInfoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AllDictInfoRepository get() {
    return newInstance(contextProvider.get());
  }

  public static AllDictInfoFactory create(Provider<Context> contextProvider) {
    return new AllDictInfoFactory(contextProvider);
  }

  public static AllDictInfoRepository newInstance(Context context) {
    return new AllDictInfoRepository(context);
  }
}
