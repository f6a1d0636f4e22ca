/*
 * Dagger members injector for SettingActivity: it keeps a SettingHelper provider, and
 * injectMembers asks that provider for an instance and writes it into the activity's settingHelper
 * field. The create method and the constructor build the same thing.
 */
package com.nhn.android.naverdic.settings;

import com.nhn.android.naverdic.model.SettingHelper;

import dagger.MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class SettingActivityMembersInjector implements MembersInjector<SettingActivity> {
  public final Provider<SettingHelper> settingHelperProvider;

  public SettingActivityMembersInjector(Provider<SettingHelper> settingHelperProvider) {
    this.settingHelperProvider = settingHelperProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<SettingHelper> settingHelperProvider) {
    return new SettingActivityMembersInjector(settingHelperProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    // A value is fetched on each call; whether it is shared depends on the provider's scope.
    injectSettingHelper(instance, settingHelperProvider.get());
  }

  @InjectedFieldSignature("com.nhn.android.naverdic.settings.SettingActivity.settingHelper")
  public static void injectSettingHelper(SettingActivity instance, SettingHelper settingHelper) {
    instance.settingHelper = settingHelper;
  }
}
