package com.nhn.android.naverdic.core.domain.usecase.threelinemenu;

import kotlinx.coroutines.n0_2;

import menudata.MenuPreferences;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Produces SetLearnLanguagesUseCase from the IoDispatcher-qualified dispatcher and
 * MenuPreferences.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class ThreeLineMenuFiveFactory implements h_2<SetLearnLanguagesUseCase> {
  public final t_2<n0_2> ioDispatcher;

  public final t_2<MenuPreferences> repository;

  public ThreeLineMenuFiveFactory(t_2<n0_2> ioDispatcher,
      t_2<MenuPreferences> repository) {
    this.ioDispatcher = ioDispatcher;
    this.repository = repository;
  }

  @Override
  public SetLearnLanguagesUseCase get() {
    // Both holders are read again on every call, so callers never share a use case built here.
    return newInstance(ioDispatcher.get(), repository.get());
  }

  public static ThreeLineMenuFiveFactory create(t_2<n0_2> ioDispatcher,
      t_2<MenuPreferences> repository) {
    return new ThreeLineMenuFiveFactory(ioDispatcher, repository);
  }

  public static SetLearnLanguagesUseCase newInstance(n0_2 ioDispatcher,
      MenuPreferences repository) {
    return new SetLearnLanguagesUseCase(ioDispatcher, repository);
  }
}
