package com.nhn.android.naverdic.core.domain.usecase.threelinemenu;

import kotlinx.coroutines.n0_2;

import menudata.MenuPreferences;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces GetShouldShowGuideUseCase from the IoDispatcher-qualified dispatcher and
 * MenuPreferences.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class ThreeLineMenuFourFactory implements h_2<GetShouldShowGuideUseCase> {
  public final t_2<n0_2> ioDispatcher;

  public final t_2<MenuPreferences> repository;

  public ThreeLineMenuFourFactory(t_2<n0_2> ioDispatcher,
      t_2<MenuPreferences> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  @Override
  public GetShouldShowGuideUseCase get() {
    // Both holders are read again on every call, so callers never share a use case built here.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static ThreeLineMenuFourFactory create(t_2<n0_2> ioDispatcher,
      t_2<MenuPreferences> repository) {
    return new ThreeLineMenuFourFactory(ioDispatcher, repository);
  }

  public static GetShouldShowGuideUseCase newInstance(n0_2 ioDispatcher,
      MenuPreferences repository) {
    return new GetShouldShowGuideUseCase(ioDispatcher, repository);
  }
}
