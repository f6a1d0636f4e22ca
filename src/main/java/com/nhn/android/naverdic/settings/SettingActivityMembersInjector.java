package com.nhn.android.naverdic.settings;

import com.nhn.android.naverdic.model.SettingHelper;

import s30.g_2;

import x40.e_2;
import x40.k_2;
import x40.t_2;
import x40.w_2;

@e_2
@w_2
public final class SettingActivityMembersInjector implements g_2<SettingActivity> {
  public final t_2<SettingHelper> settingHelperProvider;

  public SettingActivityMembersInjector(t_2<SettingHelper> settingHelperProvider) {
    this.settingHelperProvider = settingHelperProvider;
  }

  public static g_2<SettingActivity> create(
      t_2<SettingHelper> settingHelperProvider) {
    return new SettingActivityMembersInjector(settingHelperProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    // Takes a SettingHelper from the provider on every injection; whether that is a shared
    // instance depends on its binding.
    injectSettingHelper(instance, settingHelperProvider.get());
  }

  @k_2("com.nhn.android.naverdic.settings.SettingActivity.settingHelper")
  public static void injectSettingHelper(SettingActivity instance, SettingHelper settingHelper) {
    // Assigns the field directly, so SettingActivity.settingHelper must stay visible to this
    // package.
    instance.settingHelper = settingHelper;
  }
}
