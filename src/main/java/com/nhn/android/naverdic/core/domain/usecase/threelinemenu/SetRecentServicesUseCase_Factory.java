/*
 * Makes a new SetRecentServicesUseCase for each request. get() resolves the stored dispatcher and
 * MenuPreferences providers and delegates to newInstance(), which calls the constructor. The two
 * final provider fields are the whole state, so one factory can serve many get() calls.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu;

import kotlinx.coroutines.CoroutineDispatcher;

import menudata.MenuPreferences;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces SetRecentServicesUseCase from the IoDispatcher-qualified dispatcher and
 * MenuPreferences.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class SetRecentServicesUseCase_Factory implements Factory<SetRecentServicesUseCase> {
  /**
   * Expected to supply the IoDispatcher-qualified dispatcher named in the class metadata.
   */
  public final Provider<CoroutineDispatcher> ioDispatcher;

  public final Provider<MenuPreferences> repository;

  public SetRecentServicesUseCase_Factory(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<MenuPreferences> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  /**
   * Resolution order is dispatcher, then preferences.
   */
  @Override
  public SetRecentServicesUseCase get() {
    // Both holders are read again on every call, so callers never share a use case built here.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  /**
   * Wraps the providers in a new factory without resolving either one.
   */
  public static SetRecentServicesUseCase_Factory create(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<MenuPreferences> repository) {
    return new SetRecentServicesUseCase_Factory(ioDispatcher, repository);
  }

  public static SetRecentServicesUseCase newInstance(CoroutineDispatcher ioDispatcher,
      MenuPreferences repository) {
    return new SetRecentServicesUseCase(ioDispatcher, repository);
  }
}
