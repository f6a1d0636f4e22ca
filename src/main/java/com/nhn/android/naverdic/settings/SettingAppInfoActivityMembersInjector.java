/*
 * Dagger members injector for SettingAppInfoActivity that holds a SettingHelper provider;
 * injectMembers fetches one instance from it and assigns it to the activity's settingHelper field.
 * It can be built through create or the constructor alike.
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
public final class SettingAppInfoActivityMembersInjector implements MembersInjector<SettingAppInfoActivity> {
  public final Provider<SettingHelper> settingHelperProvider;

  public SettingAppInfoActivityMembersInjector(Provider<SettingHelper> settingHelperProvider) {
    this.settingHelperProvider = settingHelperProvider;
  }

  public static MembersInjector<SettingAppInfoActivity> create(
      Provider<SettingHelper> settingHelperProvider) {
    return new SettingAppInfoActivityMembersInjector(settingHelperProvider);
  }

  @Override
  public void injectMembers(SettingAppInfoActivity instance) {
    // Each call asks the provider again; reuse of the helper depends on the provider's scope.
    injectSettingHelper(instance, settingHelperProvider.get());
  }

  @InjectedFieldSignature("com.nhn.android.naverdic.settings.SettingAppInfoActivity.settingHelper")
  public static void injectSettingHelper(SettingAppInfoActivity instance,
      SettingHelper settingHelper) {
    // A direct field write, so settingHelper must stay visible to this package.
    instance.settingHelper = settingHelper;
  }
}
