/*
 * Creates GetNativeLanguagesUseCase instances on demand from two stored providers, one for a
 * coroutine dispatcher and one for MenuPreferences. get() resolves the providers and forwards the
 * results to newInstance(), which runs the constructor; no instance is kept.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu;

import kotlinx.coroutines.CoroutineDispatcher;

import menudata.MenuPreferences;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces GetNativeLanguagesUseCase from the IoDispatcher-qualified dispatcher and
 * MenuPreferences.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class GetNativeLanguagesUseCase_Factory implements Factory<GetNativeLanguagesUseCase> {
  public final Provider<CoroutineDispatcher> ioDispatcher;

  public final Provider<MenuPreferences> repository;

  /**
   * Holds the providers without calling them, so resolution waits until get() and building this
   * factory touches neither dependency.
   */
  public GetNativeLanguagesUseCase_Factory(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<MenuPreferences> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  /**
   * The dispatcher is fetched before the repository because Java evaluates arguments left to
   * right.
   */
  @Override
  public GetNativeLanguagesUseCase get() {
    // Both holders are read again on every call, so callers never share a use case built here.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static GetNativeLanguagesUseCase_Factory create(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<MenuPreferences> repository) {
    return new GetNativeLanguagesUseCase_Factory(ioDispatcher, repository);
  }

  public static GetNativeLanguagesUseCase newInstance(CoroutineDispatcher ioDispatcher,
      MenuPreferences repository) {
    return new GetNativeLanguagesUseCase(ioDispatcher, repository);
  }
}
