/*
 * Fills a HomeFragment's i18nStringManager and fontSizeManager fields from two providers.
 * injectMembers() fetches a value from each provider and writes it through the matching static
 * helper. Each helper assigns the field directly, so those fields must stay visible within this
 * package. The static helpers can also be called on their own with ready-made values.
 */
package com.nhn.android.naverdic.feature.home;

import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSizeManager;
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager;

import dagger.MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HomeFragmentMembersInjector implements MembersInjector<HomeFragment> {
  public final Provider<I18nStringManager> i18nManagerProvider;

  public final Provider<FontSizeManager> fontSizeManagerProvider;

  public HomeFragmentMembersInjector(Provider<I18nStringManager> i18nManagerProvider,
      Provider<FontSizeManager> fontSizeManagerProvider) {
    this.i18nManagerProvider = i18nManagerProvider;
    this.fontSizeManagerProvider = fontSizeManagerProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<I18nStringManager> i18nManagerProvider,
      Provider<FontSizeManager> fontSizeManagerProvider) {
    return new HomeFragmentMembersInjector(i18nManagerProvider, fontSizeManagerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The string manager is fetched and set before the font size manager. Each get() happens once
    // per injectMembers() call, so a fragment receives whatever the providers hand out at that
    // moment.
    injectI18nStringManager(instance, i18nManagerProvider.get());
    injectFontSizeManager(instance, fontSizeManagerProvider.get());
  }

  @InjectedFieldSignature("com.nhn.android.naverdic.feature.home.HomeFragment.fontSizeManager")
  public static void injectFontSizeManager(HomeFragment instance, FontSizeManager fontSizeManager) {
    instance.fontSizeManager = fontSizeManager;
  }

  @InjectedFieldSignature("com.nhn.android.naverdic.feature.home.HomeFragment.i18nStringManager")
  public static void injectI18nStringManager(HomeFragment instance,
      I18nStringManager i18nStringManager) {
    instance.i18nStringManager = i18nStringManager;
  }
}
