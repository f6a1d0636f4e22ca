/*
 * Supplies GetRecentServicesUseCase objects. The factory holds a dispatcher provider and a
 * MenuPreferences provider, and each get() pulls one value from each and hands the pair to
 * newInstance() for construction. Nothing else is stored, so the only shared state is the two
 * final fields.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu;

import kotlinx.coroutines.CoroutineDispatcher;

import menudata.MenuPreferences;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Produces GetRecentServicesUseCase from the IoDispatcher-qualified dispatcher and
 * MenuPreferences.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class GetRecentServicesUseCase_Factory implements Factory<GetRecentServicesUseCase> {
  public final Provider<CoroutineDispatcher> ioDispatcher;

  /**
   * Unqualified, unlike the dispatcher; its value becomes the use case's repository argument.
   */
  public final Provider<MenuPreferences> repository;

  public GetRecentServicesUseCase_Factory(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<MenuPreferences> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  @Override
  public GetRecentServicesUseCase get() {
    // Both holders are read again on every call, so callers never share a use case built here.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static GetRecentServicesUseCase_Factory create(Provider<CoroutineDispatcher> ioDispatcher,
      Provider<MenuPreferences> repository) {
    return new GetRecentServicesUseCase_Factory(ioDispatcher, repository);
  }

  /**
   * Lets callers that already hold both objects build the use case without going through any
   * provider.
   */
  public static GetRecentServicesUseCase newInstance(CoroutineDispatcher ioDispatcher,
      MenuPreferences repository) {
    return new GetRecentServicesUseCase(ioDispatcher, repository);
  }
}
