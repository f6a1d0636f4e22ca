package com.nhn.android.naverdic.settings;

import com.nhn.android.naverdic.feature.lanrolia.NoticeManager;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2
@x_2
public final class LanroLiaViewModelFactory implements h_2<SettingViewModel> {
  public final t_2<NoticeManager> repositoryProvider;

  public LanroLiaViewModelFactory(t_2<NoticeManager> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SettingViewModel get() {
    // Each get() builds a new SettingViewModel around the NoticeManager the provider returns at
    // that moment.
    return newInstance(repositoryProvider.get());
  }

  public static LanroLiaViewModelFactory create(t_2<NoticeManager> repositoryProvider) {
    return new LanroLiaViewModelFactory(repositoryProvider);
  }

  /**
   * Static, so a view model can be built from a NoticeManager without a provider.
   */
  public static SettingViewModel newInstance(NoticeManager repository) {
    return new SettingViewModel(repository);
  }
}
