/*
 * Turns a dispatcher provider and a MenuPreferences provider into new GetShouldShowGuideUseCase
 * objects. Construction is split in two: create() only wraps the providers, and get() resolves
 * them in argument order, dispatcher then preferences, before calling newInstance().
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu;

import kotlinx.coroutines.CoroutineDispatcher;

import menudata.MenuPreferences;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces GetShouldShowGuideUseCase from the IoDispatcher-qualified dispatcher and
 * MenuPreferences.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class GetShouldShowGuideUseCase_Factory implements Factory<GetShouldShowGuideUseCase> {
  /**
   * Read once per get(); the qualifier metadata names IoDispatcher as the binding it should come
   * from.
   */
  public final Provider<CoroutineDispatcher> ioDispatcher;

  public final Provider<MenuPreferences> repository;

  public GetShouldShowGuideUseCase_Factory(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<MenuPreferences> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  @Override
  public GetShouldShowGuideUseCase get() {
    // Both holders are read again on every call, so callers never share a use case built here.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  /**
   * Same as calling the constructor; no provider is called here.
   */
  public static GetShouldShowGuideUseCase_Factory create(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<MenuPreferences> repository) {
    return new GetShouldShowGuideUseCase_Factory(ioDispatcher, repository);
  }

  /**
   * An exception from the use case constructor surfaces through here and through get() alike.
   */
  public static GetShouldShowGuideUseCase newInstance(CoroutineDispatcher ioDispatcher,
      MenuPreferences repository) {
    return new GetShouldShowGuideUseCase(ioDispatcher, repository);
  }
}
