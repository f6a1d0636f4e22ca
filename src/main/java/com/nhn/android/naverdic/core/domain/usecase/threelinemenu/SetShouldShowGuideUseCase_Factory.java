/*
 * Creates SetShouldShowGuideUseCase objects from a dispatcher provider and a MenuPreferences
 * provider that are fixed when the factory is built. Each get() resolves both, dispatcher first by
 * Java argument order, then hands them to newInstance(); no result is cached.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu;

import kotlinx.coroutines.CoroutineDispatcher;

import menudata.MenuPreferences;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces SetShouldShowGuideUseCase from the IoDispatcher-qualified dispatcher and
 * MenuPreferences.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class SetShouldShowGuideUseCase_Factory implements Factory<SetShouldShowGuideUseCase> {
  public final Provider<CoroutineDispatcher> ioDispatcher;

  /**
   * Unqualified binding; its value is the second constructor argument.
   */
  public final Provider<MenuPreferences> repository;

  public SetShouldShowGuideUseCase_Factory(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<MenuPreferences> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  /**
   * An exception from either provider propagates out unchanged, and nothing is built.
   */
  @Override
  public SetShouldShowGuideUseCase get() {
    // Both holders are read again on every call, so callers never share a use case built here.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static SetShouldShowGuideUseCase_Factory create(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<MenuPreferences> repository) {
    return new SetShouldShowGuideUseCase_Factory(ioDispatcher, repository);
  }

  /**
   * Direct path for callers that already hold both objects, with no provider involved.
   */
  public static SetShouldShowGuideUseCase newInstance(CoroutineDispatcher ioDispatcher,
      MenuPreferences repository) {
    return new SetShouldShowGuideUseCase(ioDispatcher, repository);
  }
}
