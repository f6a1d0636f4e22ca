/*
 * Dagger factory for SettingViewModel: get pulls a NoticeManager from its provider and passes it
 * to newInstance, which calls the constructor, so each get returns a new view model.
 */
package com.nhn.android.naverdic.settings;

import com.nhn.android.naverdic.feature.lanrolia.NoticeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  public final Provider<NoticeManager> repositoryProvider;

  public SettingViewModel_Factory(Provider<NoticeManager> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SettingViewModel get() {
    // Nothing is cached here; any scoping comes from whatever wraps this factory.
    return newInstance(repositoryProvider.get());
  }

  public static SettingViewModel_Factory create(Provider<NoticeManager> repositoryProvider) {
    return new SettingViewModel_Factory(repositoryProvider);
  }

  /**
   * Static so generated code can build the view model without a factory instance.
   */
  public static SettingViewModel newInstance(NoticeManager repository) {
    return new SettingViewModel(repository);
  }
}
