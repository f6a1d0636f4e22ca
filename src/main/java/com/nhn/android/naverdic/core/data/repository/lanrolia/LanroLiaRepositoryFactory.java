package com.nhn.android.naverdic.core.data.repository.lanrolia;

import unsnoticeapi.LanroLiaService;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Builds a new LanroLiaRepositoryImpl on each get() call from whatever serviceProvider returns at
 * that moment.
 */
@e_2
@w_2
@x_2
public final class LanroLiaRepositoryFactory implements h_2<LanroLiaRepositoryImpl> {
  public final t_2<LanroLiaService> serviceProvider;

  public LanroLiaRepositoryFactory(t_2<LanroLiaService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LanroLiaRepositoryImpl get() {
    return newInstance(serviceProvider.get());
  }

  /**
   * A null provider is accepted here. It only fails later, when get() is called.
   */
  public static LanroLiaRepositoryFactory create(t_2<LanroLiaService> serviceProvider) {
    return new LanroLiaRepositoryFactory(serviceProvider);
  }

  public static LanroLiaRepositoryImpl newInstance(LanroLiaService service) {
    return new LanroLiaRepositoryImpl(service);
  }
}
