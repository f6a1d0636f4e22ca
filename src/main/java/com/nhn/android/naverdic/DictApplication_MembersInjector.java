/*
 * Injects the application's two fields: the logging tree neloTree and globalSetting. injectMembers
 * asks each provider once and assigns the result through the static per-field methods, neloTree
 * first. The fields are written directly, so they must stay non-private on DictApplication. create
 * wraps the two providers in a new injector.
 */
package com.nhn.android.naverdic;

import com.nhn.android.naverdic.timber.NeloTree;
import di.GlobalSetting;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class DictApplication_MembersInjector implements MembersInjector<DictApplication> {
  public final Provider<NeloTree> neloTreeProvider;

  public final Provider<GlobalSetting> globalSettingProvider;

  public DictApplication_MembersInjector(Provider<NeloTree> neloTreeProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    this.neloTreeProvider = neloTreeProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  public static MembersInjector<DictApplication> create(Provider<NeloTree> neloTreeProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    return new DictApplication_MembersInjector(neloTreeProvider, globalSettingProvider);
  }

  @InjectedFieldSignature("com.nhn.android.naverdic.DictApplication.neloTree")
  public static void injectNeloTree(DictApplication instance, NeloTree neloTree) {
    // Stores the provider's result directly, with no null check.
    instance.neloTree = neloTree;
  }

  @InjectedFieldSignature("com.nhn.android.naverdic.DictApplication.globalSetting")
  public static void injectGlobalSetting(DictApplication instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  @Override
  public void injectMembers(DictApplication instance) {
    // Runs for each injectDictApplication call on the singleton component, which
    // InjectableBaseApplication makes once per process.
    injectNeloTree(instance, neloTreeProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
  }
}
