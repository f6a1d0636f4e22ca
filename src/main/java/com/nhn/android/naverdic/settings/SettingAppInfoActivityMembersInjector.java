package com.nhn.android.naverdic.settings;

import com.nhn.android.naverdic.model.SettingHelper;

import s30.g_2;

import x40.e_2;
import x40.k_2;
import x40.t_2;
import x40.w_2;

@e_2
@w_2
public final class SettingAppInfoActivityMembersInjector implements g_2<SettingAppInfoActivity> {
  public final t_2<SettingHelper> settingHelperProvider;

  public SettingAppInfoActivityMembersInjector(t_2<SettingHelper> settingHelperProvider) {
    this.settingHelperProvider = settingHelperProvider;
  }

  public static g_2<SettingAppInfoActivity> create(
      t_2<SettingHelper> settingHelperProvider) {
    return new SettingAppInfoActivityMembersInjector(settingHelperProvider);
  }

  @Override
  public void injectMembers(SettingAppInfoActivity instance) {
    // Fetches a SettingHelper from the provider each time members are injected; sharing depends on
    // how the provider is bound.
    injectSettingHelper(instance, settingHelperProvider.get());
  }

  @k_2("com.nhn.android.naverdic.settings.SettingAppInfoActivity.settingHelper")
  public static void injectSettingHelper(SettingAppInfoActivity instance,
      SettingHelper settingHelper) {
    // Writes the field directly, so SettingAppInfoActivity.settingHelper must remain accessible
    // from this package.
    instance.settingHelper = settingHelper;
  }
}
